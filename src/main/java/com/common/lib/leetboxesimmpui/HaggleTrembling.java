/*
 * Account centre screen that shows which login methods the current user has bound and lets them
 * bind more, open customer service or the privacy page, or switch accounts. On create it reads the
 * saved session token and the UI language, then asks sdk/getBindState for the bind flags. The
 * reply sets each entry's label and a matching boolean that later blocks taps on bound entries.
 * setListener picks the login-type icon and the visible bind rows from the user's login channel.
 * Google and Facebook binding run their SDK sign-in, return through onActivityResult and post
 * sdk/bindThirdUser with the obtained token; mail, phone and platform binding hand off to other
 * screens.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.arreststakemmpbase.GameBaseCommonApi;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.lettuceridiculousimmpweb.WebLauncher;
import com.common.lib.lettuceridiculousimmpweb.SqueakyNod;
import com.common.lib.model.BindStateResponse;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.BeanParser;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestParams;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaggleTrembling extends BaseActivity {
    private LinearLayout customServiceLayout;
    private LinearLayout switchAccountLayout;
    private TextView userIdText;

    private TextView privacyProtocolText;
    private ImageView closeIcon;
    private RelativeLayout closeLayout;
    /**
     * Alias for the activity, used wherever a Context is needed, or an Activity after a cast.
     */
    Context context = this;
    /**
     * Login channel from the user info, compared with "1" to "5" in setListener; sent as
     * login_channel in bind requests and to the mail-binding screen.
     */
    String loginChannel;
    private TextView platformBindText;
    private TextView googleBindText;
    private TextView facebookBindText;
    private TextView mailBindText;
    private TextView phoneBindText;
    private ImageView loginTypeIcon;
    private View platformBindLayout;
    private View googleBindLayout;
    private View facebookBindLayout;
    private View mailBindLayout;
    private String language;
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set in setListener from the user info; passed as name to both bind requests and to the
     * mail-binding screen.
     */
    String userName;
    /**
     * Session token read from the "token" preference in loadBindState; FacebookLoginCallback also
     * reads it through its host reference.
     */
    String token;
    /**
     * Bind flags filled by the getBindState reply; they start false, so every bind entry reacts to
     * taps until that reply arrives.
     */
    private Boolean mailBound = false;
    private Boolean googleBound = false;
    private Boolean facebookBound = false;
    private Boolean platformBound = false;
    private Boolean phoneBound = false;


    @Override
    protected void loadViewLayout() {
        setContentView("franticallycontemptible");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind state is requested as soon as the activity is created; this call also sets token
        // and language, which the click handlers and status labels rely on.
        loadBindState();
    }

    @Override
    protected void findViewById() {
        customServiceLayout = (LinearLayout) findViewById("ll_custom_service");
        switchAccountLayout = (LinearLayout) findViewById("ll_switch_account");
        userIdText = (TextView) findViewById("tv_user_id");
        privacyProtocolText = (TextView) findViewById("tv_privace_protocol");
        closeIcon = (ImageView) findViewById("iv_close");
        platformBindText = (TextView) findViewById("tv_platform_bind");
        googleBindText = (TextView) findViewById("tv_google_bind");
        facebookBindText = (TextView) findViewById("tv_facebook_bind");
        mailBindText = (TextView) findViewById("tv_mail_bind");
        phoneBindText = (TextView) findViewById("tv_phone_bind");
        loginTypeIcon = (ImageView) findViewById("iv_login_type");
        platformBindLayout = findViewById("ll_platform_bind");
        facebookBindLayout = findViewById("ll_facebook_bind");
        googleBindLayout = findViewById("ll_google_bind");
        mailBindLayout = findViewById("ll_mail_bind");
        closeLayout = (RelativeLayout) findViewById("iv_close_rl");

        RelativeLayout websiteLayout = (RelativeLayout) findViewById("website_rl");
    }


    @Override
    protected void setListener() {
        customServiceLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        privacyProtocolText.setOnClickListener(this);
        mailBindText.setOnClickListener(this);
        platformBindText.setOnClickListener(this);
        facebookBindText.setOnClickListener(this);
        googleBindText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        phoneBindText.setOnClickListener(this);

        // Without user info, the name, icon and row visibility keep their layout defaults.
        if (LockMessage.getInstance().getUserInfo() != null) {
            userName = LockMessage.getInstance().getUserInfo().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                userIdText.setText(userName);
            }
            LockMessage.getInstance().getUserInfo().getAccountType();
            loginChannel = LockMessage.getInstance().getUserInfo().getLoginChannel();

            // Channels 1, 2 and 5 show only the platform-bind row. Channels 3 and 4 show the
            // Google and Facebook rows and leave the mail row as laid out. Any other value changes
            // no row.
            if ("1".equals(loginChannel)) {
                //google 登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_google"));
                googleBindLayout.setVisibility(View.GONE);
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);
                mailBindLayout.setVisibility(View.GONE);
            } else if ("2".equals(loginChannel)) {
                //facebook 登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_facebook"));
                googleBindLayout.setVisibility(View.GONE);
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);
                mailBindLayout.setVisibility(View.GONE);
            } else if ("3".equals(loginChannel)) {
                //账号登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "user_name"));
                googleBindLayout.setVisibility(View.VISIBLE);
                facebookBindLayout.setVisibility(View.VISIBLE);
                platformBindLayout.setVisibility(View.GONE);
            } else if ("4".equals(loginChannel)) {
                //游客登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_visitor"));
                googleBindLayout.setVisibility(View.VISIBLE);
                facebookBindLayout.setVisibility(View.VISIBLE);
                platformBindLayout.setVisibility(View.GONE);
            } else if ("5".equals(loginChannel)) {
                //huawei 登录
                loginTypeIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_huawei"));
                googleBindLayout.setVisibility(View.GONE);
                facebookBindLayout.setVisibility(View.GONE);
                platformBindLayout.setVisibility(View.VISIBLE);
                mailBindLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
        new BindStatePresenter(this);

    }

    @Override
    public void onClick(View v) {
        // No tap does anything until URL data has been loaded; the user is told to activate first.
        if (LockMessage.getInstance().getUrlData() == null) {
            Toast.makeText(context, R.string.please_active_first, Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ResourceUtil.getStringId(context,
                    "please_active_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each branch compares against an id looked up by name through ResourceUtil at click time.
        if (v.getId() == ResourceUtil.getViewId(context, "ll_vip_center")) {
            Logger.info("WebviewURL", LockMessage.getInstance().getUrlData().getVipCenterUrl());
            new WebLauncher.Builder().setContext(context).setUrl(RequestParams.buildUrl(LockMessage.getInstance().getUrlData().getVipCenterUrl(), context)).start();

        } else if (v.getId() == ResourceUtil.getViewId(context, "ll_recharge")) {
            //充值
            new WebLauncher.Builder().setContext(context).setUrl(RequestParams.buildUrl(LockMessage.getInstance().getUrlData().getRechargeUrl(), context)).start();

        } else if (v.getId() == ResourceUtil.getViewId(context, "ll_custom_service")) {
            //客服
            String workorder_url = LockMessage.getInstance().getUrlData().getWorkOrderUrl() + "&token=" + token;
            // The token is appended with "&", so the work-order URL must already carry a query.
            // The log masks it: a URL ending "&token=abc" is logged ending "&token=***".
            Logger.info("EightdRoughtMenuActivity", "onClick:workorderUrl   " + workorder_url.replace("token=" + token, "token=***"));
            Intent intent = new Intent(HaggleTrembling.this, SqueakyNod.class);
            intent.putExtra("url", workorder_url);
            // Request code 1009 is not matched in onActivityResult, which only forwards the result
            // to Facebook and checks RC_SIGN_IN.
            startActivityForResult(intent, 1009);
        } else if (v.getId() == ResourceUtil.getViewId(context, "ll_switch_account")) {
            //切换账号
            if (LockMessage.getInstance().getmFloatAccountChangeListner() != null) {
                // Lets the host app react to the account switch; the screen closes whether or not
                // a listener is registered.
                LockMessage.getInstance().getmFloatAccountChangeListner().onsuccess();
            }
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_privace_protocol")) {
            //隐私政策
            new WebLauncher.Builder().setContext(context).setUrl(LockMessage.getInstance().getUrlData().getPrivacyUrl() + "?language=" + language).start();
        } else if (v.getId() == ResourceUtil.getViewId(context, "iv_close") || v.getId() == ResourceUtil.getViewId(context, "iv_close_rl")) {
            //关闭
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_mail_bind")) {
            //邮箱绑定
            if (mailBound) {
                // A bound entry ignores the tap; the same guard comes first in each bind branch
                // below.
                return;
            }
            // Mail binding continues on EnormityKnowledge with the channel and name, and this
            // screen closes, so reopening it creates it again and fetches bind state afresh.
            Intent intent = new Intent(context, EnormityKnowledge.class);
            intent.putExtra("login_channel", loginChannel);
            intent.putExtra("name", userName);
            startActivity(intent);
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_google_bind")) {
            //谷歌绑定
            if (googleBound) {
                return;
            }
            // The Google client is rebuilt on every tap from the client id in LockMessage; it must
            // exist before startGoogleSignIn reads it.
            initGoogleSignIn(context);
            startGoogleSignIn();
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_facebook_bind")) {
            //facebook绑定
            if (facebookBound) {
                return;
            }
            loginWithFacebook();
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_platform_bind")) {
            //平台账号绑定
            if (platformBound) {
                return;
            }
            // Unlike mail and phone binding, this screen stays open underneath.
            AccompliceExtracted.launch((Activity) context);
        } else if (v.getId() == ResourceUtil.getViewId(context, "tv_phone_bind")) {

            //手机绑定
            if (phoneBound) {
                return;
            }
            // Phone binding hands off to TentsSweetmeats and closes this screen, as mail binding
            // does.
            TentsSweetmeats.start((Activity) context);
            finish();
        }
    }

    /**
     * Each attempt creates a new CallbackManager, which onActivityResult forwards results to and
     * which calls FacebookLoginCallback. Registering after starting the login works because the
     * login result arrives later, through onActivityResult.
     */
    private void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));
        //注册回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }


    public void initGoogleSignIn(Context context) {

        // Requests an ID token for the configured client id, which becomes id_token in the bind
        // request, along with the email scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(LockMessage.getInstance().getGoogleClientId())
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The request code must match the check in onActivityResult.
        startActivityForResult(signInIntent, GameBaseCommonApi.RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the Facebook CallbackManager whenever one exists. The Google
        // result is picked out by its own code, RC_SIGN_IN.
        super.onActivityResult(requestCode, resultCode, data);


        // Pass the activity result back to the Facebook SDK
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        if (requestCode == GameBaseCommonApi.RC_SIGN_IN) {
            handleGoogleSignInResult(data);
        }


    }


    /**
     * getResult throws ApiException when sign-in fails or is cancelled; the user then sees a toast
     * and any loading dialogs are dismissed.
     */
    private void handleGoogleSignInResult(Intent data) {
        //登录谷歌，通过token登录
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);


            String idToken = account.getIdToken();

            // Same request as the Facebook path, but with channel_id 1 and the Google ID token
            // instead of an access token.
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("id_token", idToken);
            params.put("name", userName);
            params.put("channel_id", "1");
            params.put("login_channel", loginChannel);
            HttpUtil.postSigned("sdk/bindThirdUser", params, new HttpCallbacks.ResponseListener() {
                @Override
                public void onFailureData(int errorCode, String errorData) {
                    Logger.info("请求结果", errorData);
                    ErrorHandler.showNetworkError(context);

                }

                @Override
                public void onResponseData(String data) {
                    Logger.debug("请求 返回  onGoogleLoginResult   -- >" + data);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // Code 1 stores the returned token only in the preference; the local
                        // variable hides the token field, which keeps its old value. Code 6 also
                        // closes the screen, while any other code leaves it open after showing
                        // msg.
                        if (code == 1) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            String token = dataObject.optString("token");
                            SpUtil.put(context, "token", token);
                            finish();
                        } else if (code == 6) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        } catch (ApiException e) {
            Toast.makeText(context, R.string.google_service_null, Toast.LENGTH_SHORT).show();
            LoadingDialogManager.dismissAllAnimated(3);
        }
    }


    private void loadBindState() {

        // Language falls back to DefaultLocale when none is stored. A stored "en" is normalised to
        // "en_US", the form the privacy URL and the status labels receive.
        if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))) {
            language = DefaultLocale.get();
        } else {
            language = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
            if (language.equals("en"))
                language = "en_US";
            Log.e("EightdRoughtMenuActivity", "post:language " + language);
        }

        Map<String, String> params = new HashMap<>();
        // The empty map is replaced by the base request parameters, to which the session token is
        // added.
        params = RequestParams.baseParams();
        token = (String) SpUtil.get(this, "token", "");
        params.put("token", token);

        HttpUtil.postSigned("sdk/getBindState", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int errorCode, String errorData) {
                Logger.info("请求结果", errorData);
                // A failed state request leaves every flag false and every label as laid out.
                ErrorHandler.showNetworkError(context);

            }

            @Override
            public void onResponseData(String data) {
                Logger.info("请求返回", data);
                BindStateResponse bindStateResponse = BeanParser.parseBindState(data);
                // A null reply, or one without data, changes nothing, so every entry stays
                // tappable and keeps its layout text.
                if (bindStateResponse != null && bindStateResponse.getData() != null) {
                    //平台绑定
                    if (bindStateResponse.getData().getPlatformBind() == 1) {
                        showBoundStatus(platformBindText);
                        platformBound = true;
                    } else {
                        showChangeAccountStatus(platformBindText);
                        platformBound = false;
                    }
                    //谷歌绑定
                    if (bindStateResponse.getData().getGoogleBind() == 1) {
                        showBoundStatus(googleBindText);
                        googleBound = true;
                    } else {
                        showUnboundStatus(googleBindText);
                        googleBound = false;
                    }
                    //facebook 绑定
                    if (bindStateResponse.getData().getFacebookBind() == 1) {
                        showBoundStatus(facebookBindText);
                        facebookBound = true;
                    } else {
                        showUnboundStatus(facebookBindText);
                        facebookBound = false;

                    }
                    //邮箱绑定
                    if (bindStateResponse.getData().getMailBind() == 1) {
                        showBoundStatus(mailBindText);
                        mailBound = true;
                    } else {
                        showUnboundStatus(mailBindText);
                        mailBound = false;
                    }
                    //手机绑定
                    if (bindStateResponse.getData().getPhoneBind() == 1) {
                        showBoundStatus(phoneBindText);
                        phoneBound = true;
                    } else {
                        showUnboundStatus(phoneBindText);
                        phoneBound = false;
                    }


                }

            }
        });

    }

    /**
     * 已绑定
     */
    private void showBoundStatus(TextView phoneBindText) {
        // Writes the already-bound string inside 【】 in gray. language must already be set, which
        // loadBindState does before sending its request.
        phoneBindText.setText((language.equals("zh_CN") ? ""
                : language.equals("zh_TW") ? ""
                : language.equals("en_US")
                || language.equals("en") ? "" : ""
        ) + "【" + context.getString(R.string.already_bind) + "】");
        phoneBindText.setTextColor(Color.parseColor("#6B6B6B"));
    }

    /**
     * 未绑定
     */
    private void showUnboundStatus(TextView phoneBindText) {
        // Writes the go-to-bind string inside 【】 in red, marking an entry whose tap starts
        // binding.
        phoneBindText.setText((language.equals("zh_CN") ? ""
                : language.equals("zh_TW") ? ""
                : language.equals("en_US")
                || language.equals("en") ? "" : ""
        ) + "【" + context.getString(R.string.Gotobind) + "】");
        phoneBindText.setTextColor(Color.parseColor("#FF0E38"));
    }

    /**
     * 切换账号
     */
    private void showChangeAccountStatus(TextView phoneBindText) {
        // Same red style as the unbound label but with the change-account text; only the platform
        // entry uses it.
        phoneBindText.setText((language.equals("zh_CN") ? ""
                : language.equals("zh_TW") ? ""
                : language.equals("en_US")
                || language.equals("en") ? "" : ""
        ) + "【" + context.getString(R.string.Change_account_link) + "】");
        phoneBindText.setTextColor(Color.parseColor("#FF0E38"));
    }
}
