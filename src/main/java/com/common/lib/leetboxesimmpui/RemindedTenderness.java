/*
 * Registers a new account from a name, a password and a confirmation. The user must tick the
 * protocol checkbox, after which checkInput validates the fields and register posts sdk/register.
 * On success it saves the login data to SpUtil and LockMessage, notifies the app login listener,
 * and returns the raw response JSON as result 1004. Once the loading dialog is dismissed, it may
 * open the popup or jump screens, requests the bind-mobile popup and comment submission, and then
 * closes both the login screen and itself. The back key is disabled, so leaving works only through
 * the back layout, which reopens ScribblingAltogether.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.antibearerspconfig.FingeringBelong;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.lettuceridiculousimmpweb.WebLauncher;
import com.common.lib.bean.ApiResponse;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.ActivityStack;
import com.common.lib.util.BeanParser;
import com.common.lib.util.BindMobilePopup;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.ErrorReporter;
import com.common.lib.util.FirebaseUtil;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.LoginInfoSaver;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestParams;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SessionStore;
import com.common.lib.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RemindedTenderness extends BaseActivity {

    private ImageView identifyCodeImage;
    private EditText confirmPasswordInput;
    private ImageView passwordVisibilityIcon;
    private EditText passwordInput;
    private TextView registerButton;
    private EditText nameInput;
    private String account;
    private String password;
    private String confirmPassword;
    private CheckBox protocolCheck;
    private TextView serviceProtocolText;
    private View randomGenerateView;
    private String languageCode;
    private RelativeLayout backLayout;
    private View selectView;


    public RemindedTenderness() {
        new ArrayList<>();
    }

    /**
     * Sends the account, password and confirmation fields that checkInput stored, so it must only
     * be called from checkInput after validation passes. Any exception thrown while building or
     * sending the request is reported under the "register" tag.
     */
    private void register() {
        try {
            LoadingDialogManager.showLoading(this);
            HashMap<String, String> params = new HashMap<>();
            params = RequestParams.create();
            params.put("name", this.account);
            params.put("password", this.password);
            params.put("password_2", this.confirmPassword);
            // The channel value "3" matches the login_type stored on success.
            params.put("channel_id", "3");

            HttpUtil.postSigned("sdk/register",
                    params,
                    new HttpCallbacks.ResponseListener() {
                        @Override
                        public void onResponseData(final String responseJson) {
                            Logger.debug("请求结果", responseJson);
                            final ApiResponse u = BeanParser.parseLoginResponse(responseJson);
                            // Success needs a parsed response, non-null user info and code 1.
                            // Anything else falls to the else branch.
                            if (u != null && u.getUserInfo() != null && u.getCode() ==1){
                                // 保存登录信息
                                LoginInfoSaver.save(mContext, u,password);
                                FirebaseUtil.logFirebaseToken(mContext, u.getUserInfo().getToken());

                                SpUtil.put(RemindedTenderness.this, "account", account);
                                SpUtil.put(RemindedTenderness.this, "login_type", "3");

                                // Marks the shared state as logged in before the listener is
                                // called, so listener code already sees the new user info.
                                LockMessage.getInstance().setLogin(true).setUserInfo(u.getUserInfo());
                                SpUtil.put(RemindedTenderness.this, "key_login_res", responseJson);
                                // The token is stored only when it is non-null, while token_expire
                                // is always written.
                                if (u.getUserInfo().getToken() != null) {
                                    SpUtil.put(RemindedTenderness.this, "token", u.getUserInfo().getToken());
                                }
                                SpUtil.put(RemindedTenderness.this, "token_expire", u.getUserInfo().getTokenExpire());
                                if (LockMessage.getInstance().getAppLoginListener() != null) {
                                    // The listener receives the token, the user ID and a fixed 0.
                                    LockMessage.getInstance().getAppLoginListener().onLoginSuccess(u.getUserInfo().getToken(), u.getUserInfo().getUserId(), 0);
                                }

                                FingeringBelong.getInstance().loginDay(mContext, u.getUserInfo().getLoginDay());
                                FingeringBelong.getInstance().complete_registration(mContext, "Platform");

                                // 返回登录结果 json 字符串
                                Intent intent = new Intent();
                                intent.putExtra("success_message_login", responseJson);
                                // Sets result code 1004 with the response JSON under
                                // "success_message_login" for the caller that launched this screen
                                // with request code 1002.
                                setResult(1004, intent);

                                // The follow-up screens and requests run only inside the dismiss
                                // callback, so they start after the loading dialog closes.
                                LoadingDialogManager.dismissAllWithCallback(2, new LoadingDialogManager.DismissCallback() {
                                    @Override
                                    public void dismiss() {

                                        if (!TextUtils.isEmpty(LockMessage.getInstance().getUrlData().getPopupUrl())) {
                                            InterpretationFair.launch(mContext);
                                        }

                                        // Reads the user info stored in LockMessage a few lines
                                        // above. A jumpFlag of 1 opens EasilyEncouragement.
                                        if (1 == LockMessage.getInstance().getUserInfo().getJumpFlag()) {
                                            EasilyEncouragement.start(mContext);
                                        }
                                        BindMobilePopup.requestBindMobilePopup(u.getUserInfo().getToken(),mContext);
                                        SessionStore.submitComment(mContext, u.getUserInfo().getToken());

                                        // Closes the login screen from the activity stack before
                                        // finishing itself, so the user does not return to it.
                                        ActivityStack.getInstance().finishActivity(ScribblingAltogether.class);
                                        finish();

                                    }
                                });

                            } else {
                                // A server reply that is not a success only dismisses the loading
                                // dialog and toasts its message. Unlike a network failure, it does
                                // not call onLoginFailed.
                                LoadingDialogManager.dismissAll();
                                if (u != null) {
                                    Toast.makeText(mContext, u.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailureData(int code, String errorMessage) {
                            // A network failure toasts the error text and forwards the code and
                            // message to the app listener's onLoginFailed.
                            LoadingDialogManager.dismissAllAnimated(3);
                            Logger.debug("请求结果", errorMessage);

                            Toast.makeText(RemindedTenderness.this, errorMessage, Toast.LENGTH_SHORT).show();
                            if (LockMessage.getInstance().getAppLoginListener() != null) {
                                LockMessage.getInstance().getAppLoginListener().onLoginFailed(code, errorMessage);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.submitError(e.getMessage(),"register");
        }
    }

    /**
     * Does nothing for a null activity. The caller is stored as the LockMessage context, which
     * getExtraParams later uses for the language lookup.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RemindedTenderness.class);
            LockMessage.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }


    /**
     * Checks run in a fixed order: empty account, empty password, account under 6 characters,
     * password under 6, empty confirmation, then a mismatch. Only the first failure is toasted.
     * For example, account "abc" with password "secret1" shows login_account_less6. register runs
     * only when every check passes, which leaves idRes at -1 and shows no toast.
     */
    private void checkInput() {
        int idRes = -1;
        // Every field is trimmed, so leading or trailing spaces neither count toward the
        // 6-character minimum nor reach the server.
        this.account = this.nameInput.getText().toString().trim();
        this.password = this.passwordInput.getText().toString().trim();
        this.confirmPassword = this.confirmPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(this.account)) {
            idRes = R.string.login_account_null;
        } else if (TextUtils.isEmpty(this.password)) {
            idRes = R.string.login_psd_null;
        } else if(this.account.length() < 6){
            idRes = R.string.login_account_less6;
        } else if(this.password.length() < 6){
            idRes = R.string.login_psd_less6;
        } else if (TextUtils.isEmpty(this.confirmPassword)) {
            // An empty confirmation reuses the empty-password message.
            idRes = R.string.login_psd_null;
        } else {
            if (this.password.equals(this.confirmPassword)) {
                // 执行注册逻辑
                register();

            } else {
                idRes = R.string.login_psd_not_equals;
            }

        }
        if (idRes != -1) {
            Toast.makeText(this, idRes, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void findViewById() {
        this.identifyCodeImage = (ImageView) findViewById("iv_identify_code");
        this.confirmPasswordInput = (EditText) findViewById("et_user_psd2");
        this.passwordVisibilityIcon = (ImageView) findViewById("iv_vpsd");
        this.passwordInput = (EditText) findViewById("et_user_psd");
        this.registerButton = (TextView) findViewById("tv_register");
        this.nameInput = (EditText) findViewById("et_user_name");
        this.protocolCheck = (CheckBox) findViewById("cb_protocol");
        this.serviceProtocolText = (TextView) findViewById("tv_service_protocol");
        this.randomGenerateView = findViewById("view_random_generate");
        findViewById("iv_login_back");
        this.backLayout = (RelativeLayout) findViewById("iv_login_back_rl");
        selectView = findViewById("fr_select");
    }

    /**
     * Falls back to DefaultLocale when no stored language exists and passes that value through
     * unchanged. A stored "en" becomes "en_US", and any other code is kept as it is.
     */
    @Override
    protected void getExtraParams() {
        //获取用户语言
        if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))){
            languageCode = DefaultLocale.getLanguage();
        } else {
            languageCode = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
            if (languageCode.equals("en")){
                languageCode = "en_US";
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView("offensivelyvarying");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        identifyCodeImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        randomGenerateView.setOnClickListener(this);
        serviceProtocolText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        selectView.setOnClickListener(this);
    }

    /**
     * Left empty so the back key never closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        /**
         * 注册按钮点击事件处理
         */
        if (v.getId() == ResourceUtil.getViewId(this, "tv_register")) {
            // The protocol checkbox must be ticked before any validation or request happens.
            if (protocolCheck.isChecked()){
                checkInput();
            } else {
                Toast.makeText(this,R.string.Please_agree_to_the_privacy_agreement,Toast.LENGTH_LONG).show();
            }
        }

        // The register check above is a separate if, so every click also runs this else-if chain.
        if (v.getId() == ResourceUtil.getViewId(this, "ll_login")) {
            ScribblingAltogether.launch((Activity)LockMessage.getInstance().getContext());
        } else if (v.getId() == ResourceUtil.getViewId(this, "view_random_generate")) {
        } else if (v.getId() == ResourceUtil.getViewId(this, "tv_service_protocol")) {
            // Appends the resolved language as a query parameter. For example, a stored "en" gives
            // "?language=en_US".
            new WebLauncher.Builder()
                    .setContext(mContext)
                    .setUrl(LockMessage.getInstance().getUrlData().getProtocolUrl() + "?language=" + languageCode)
                    .start();
        } else if (v.getId() == ResourceUtil.getViewId(mContext, "iv_login_back_rl")) {
            ScribblingAltogether.launch(this);
            // Passing 0 for both animations makes the switch back to the login screen happen
            // without a transition.
            overridePendingTransition(0, 0);
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(mContext, "fr_select")) {
            // Toggling the icon's selected state drives the password visibility. Only
            // passwordInput changes, and the confirmation field keeps its own transformation.
            passwordVisibilityIcon.setSelected(!passwordVisibilityIcon.isSelected());
            if (passwordVisibilityIcon.isSelected()) {
                //显示密码
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
