/*
 * Each button is matched by id in onClick. Guest login hands off to the SDK, while Google and
 * Facebook sign-ins come back through onActivityResult or facebookLoginCallback. The SDK then
 * exchanges them for a token, with loginCallback receiving the answer. On success loginCallback
 * stores the user in LockMessage, tells the game's login listener, opens follow-up screens and
 * finishes. A loading dialog opens just before each exchange, and both loginCallback branches
 * close it first.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.antibearerspconfig.FingeringBelong;
import com.common.lib.arreststakemmpbase.GameBaseCommonApi;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.bean.ApiResponse;
import com.common.lib.callback.FacebookLoginCallback;
import com.common.lib.callback.LoginCallback;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.util.BeanParser;
import com.common.lib.util.BindMobilePopup;
import com.common.lib.util.FirebaseUtil;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SessionStore;
import com.common.lib.util.SpUtil;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.landenia.sdk.AngrilyWasps;

/**
 * SDK 登录界面：游客、Google、Facebook 登录，注册和找回密码入口。
 */
public class ScribblingAltogether extends BaseActivity {

    private View guestLoginButton;
    private View googleLoginButton;
    private View facebookLoginButton;
    private View registerButton;
    private View forgetPasswordButton;
    // 游戏初始化过的实例，google/facebook 的客户端都在它上面
    private AngrilyWasps sdk;

    /**
     * Google/Facebook 换 token 的结果。tokenSign 不通知游戏，这里保存登录信息后通知并关闭界面。
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(String result) {
            Logger.debug("请求结果", result);
            // Dismissed before parsing, so the dialog opened before the token exchange closes on
            // every answer, good or bad.
            LoadingDialogManager.dismissAll();
            ApiResponse u = BeanParser.parseApiResponse(result);
            // Success needs code 1 and a data object. For {"code":0,"msg":"expired"} the user sees
            // the toast "expired" and the screen stays open for another try.
            if (u != null && u.getData() != null && u.getCode() == 1) {
                ApiResponse.UserInfo userInfo = u.getData();
                // token 等由 tokenSign 的 saveLoginResult 保存，这里先记下登录状态再通知游戏
                LockMessage.getInstance().setLogin(true).setUserInfo(userInfo);
                FirebaseUtil.logFirebaseToken(mContext, userInfo.getToken());
                if (LockMessage.getInstance().getAppLoginListener() != null) {
                    LockMessage.getInstance().getAppLoginListener().onLoginSuccess(userInfo.getToken(), userInfo.getUserId(), 0);
                }
                FingeringBelong.getInstance().loginDay(mContext, userInfo.getLoginDay());

                // A non-empty popup url in LockMessage's url data also launches
                // InterpretationFair.
                if (!TextUtils.isEmpty(LockMessage.getInstance().getUrlData().getPopupUrl())) {
                    InterpretationFair.launch(mContext);
                }
                // Only a jump flag of exactly 1 starts EasilyEncouragement; any other value skips
                // it.
                if (1 == userInfo.getJumpFlag()) {
                    EasilyEncouragement.start(mContext);
                }
                BindMobilePopup.requestBindMobilePopup(userInfo.getToken(), mContext);
                SessionStore.submitComment(mContext, userInfo.getToken());
                // finish comes last, after every follow-up screen and request above has been
                // started.
                finish();
            } else if (u != null) {
                Toast.makeText(mContext, u.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            Logger.debug("请求结果", message);
            // On failure the toast and listener run but finish is not called, so the login buttons
            // stay usable.
            LoadingDialogManager.dismissAll();
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            if (LockMessage.getInstance().getAppLoginListener() != null) {
                LockMessage.getInstance().getAppLoginListener().onLoginFailed(code, message);
            }
        }
    };

    private FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback() {
        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            // facebook 登录成功，再用 token 登录 SDK
            LoadingDialogManager.showLoading(mContext);
            // The loading dialog opened just before this call is closed by loginCallback when the
            // exchange answers.
            sdk.immpfbTokenSign(loginCallback, "2", "");
        }

        // Cancelling does nothing and keeps the screen; no dialog has been opened yet, so none
        // needs closing.
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 不关闭调用者（调用者是游戏界面）
     */
    public static void launch(Activity activity) {
        // A null caller is ignored and nothing starts.
        if (activity != null) {
            Intent intent = new Intent(activity, ScribblingAltogether.class);
            // With CLEAR_TOP, if this screen is already in the task, the activities above it are
            // finished instead of a second copy landing on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void getExtraParams() {
        // Every click branch and onActivityResult dereference sdk, so it must be set here before
        // any of them run.
        sdk = AngrilyWasps.getInstance();
    }

    @Override
    protected void loadViewLayout() {
        setContentView("lanternshrugging");
    }

    @Override
    protected void findViewById() {
        guestLoginButton = findViewById("tv_guest_login");
        googleLoginButton = findViewById("tv_google_login");
        facebookLoginButton = findViewById("tv_facebook_login");
        registerButton = findViewById("tv_to_register");
        forgetPasswordButton = findViewById("tv_forget_psd");
    }

    @Override
    protected void setListener() {
        guestLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared in turn, and the first match wins.
        if (v.getId() == ResourceUtil.getViewId(this, "tv_guest_login")) {
            // 游客登录，结果由 generateAccountPassword 自己通知游戏
            sdk.generateAccountPassword(this, "");
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(this, "tv_google_login")) {
            // The Google result comes back through onActivityResult under
            // GameBaseCommonApi.RC_SIGN_IN.
            sdk.googleLogin(this);
        } else if (v.getId() == ResourceUtil.getViewId(this, "tv_facebook_login")) {
            sdk.immpfacebookLogin(this, facebookLoginCallback);
        } else if (v.getId() == ResourceUtil.getViewId(this, "tv_to_register")) {
            RemindedTenderness.start(this);
        } else if (v.getId() == ResourceUtil.getViewId(this, "tv_forget_psd")) {
            Intent intent = new Intent(this, FindPasswordActivity.class);
            // Prefills the name with the saved "account" preference, or "" when none is stored.
            intent.putExtra("name", (String) SpUtil.get(this, "account", ""));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook handler first, whatever its request code, so
        // facebookLoginCallback can fire.
        sdk.onFacebookResult(requestCode, resultCode, data);
        if (requestCode == GameBaseCommonApi.RC_SIGN_IN) {
            try {
                // 取消或失败时 getResult 抛出 ApiException
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // The loading dialog opens only once an account was obtained; the catch path never
                // shows one.
                LoadingDialogManager.showLoading(mContext);
                sdk.immpfirebaseAuthWithGoogle(account, loginCallback, "1", "");
            } catch (ApiException e) {
                // Cancel and failure both land here with the same toast, and the game listener is
                // not called.
                Toast.makeText(mContext, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
