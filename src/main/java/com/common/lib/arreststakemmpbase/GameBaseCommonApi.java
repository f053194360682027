/*
 * Carries out the SDK's game-side operations. These are reading manifest configuration into the
 * shared LockMessage singleton, device activation, login (guest, Google, Facebook, cached token),
 * Google Play Billing purchases, platform-coin payment dialogs, role and server reporting, logout
 * and language switching. Most operations build a parameter map, post it through HttpUtil and act
 * in the response callback. They write results into LockMessage and SpUtil preferences (token,
 * token_expire, key_login_res, order id, product price), and later calls read those values back.
 * Startup needs immpinitData, immpactive and immpinitGooglePay before login or payment. A purchase
 * runs immpsdkPay, getPay, getOrderId and getPlatformCoinSwitch, then either the Google flow
 * (querySkuDetails, onPurchasesUpdated, handlePurchase, consumeGoods, checkNewGoogleOrder) or the
 * coin dialogs.
 */
package com.common.lib.arreststakemmpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.lib.R;
import com.common.lib.antibearerspconfig.FeaturingYard;
import com.common.lib.antibearerspconfig.FingeringBelong;
import com.common.lib.automaticsommpbean.BravelyRewards;
import com.common.lib.automaticsommpbean.HappenedDispensers;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.automaticsommpbean.WormNobles;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.bean.ApiResponse;
import com.common.lib.bean.DeviceInfo;
import com.common.lib.bean.GameParams;
import com.common.lib.bean.GiftInfo;
import com.common.lib.bean.GuideBean;
import com.common.lib.bean.CoinInfo;
import com.common.lib.bean.CoinPopBean;
import com.common.lib.bean.ProductData;
import com.common.lib.bean.UrlData;
import com.common.lib.util.ActivityStack;
import com.common.lib.util.AppUtils;
import com.common.lib.util.BeanParser;
import com.common.lib.util.BindMobilePopup;
import com.common.lib.util.DeviceUtil;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.ErrorReporter;
import com.common.lib.util.FirebaseUtil;
import com.common.lib.util.JsonUtils;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.LoginInfoSaver;
import com.common.lib.util.Logger;
import com.common.lib.util.RandomUtil;
import com.common.lib.util.RequestParams;
import com.common.lib.util.SessionStore;
import com.common.lib.util.SignUtils;
import com.common.lib.util.SpUtil;
import com.common.lib.dialog.CoinConfirmPayDialog;
import com.common.lib.dialog.ExitDialog;
import com.common.lib.dialog.GuideDialog;
import com.common.lib.dialog.OfflinePayDialog;
import com.common.lib.detainedarguepwidget.DialogManager;
import com.common.lib.detainedarguepwidget.FloatViewManager;
import com.common.lib.detainedarguepwidget.FloatWindowManager;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.callback.FacebookLoginCallback;
import com.common.lib.callback.LoginCallback;
import com.common.lib.callback.PayCallback;
import com.common.lib.leetboxesimmpui.EasilyEncouragement;
import com.common.lib.leetboxesimmpui.HaggleTrembling;
import com.common.lib.leetboxesimmpui.InterpretationFair;
import com.common.lib.leetboxesimmpui.ScribblingAltogether;
import com.common.lib.slurpedvowingistener.BargainSensitive;
import com.common.lib.slurpedvowingistener.FlootingYouth;
import com.common.lib.slurpedvowingistener.MoultingGeometry;
import com.common.lib.slurpedvowingistener.ProgressAngered;
import com.common.lib.slurpedvowingistener.RoaringLordship;
import com.common.lib.slurpedvowingistener.SofaHouse;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBaseCommonApi implements SdkApi {

    private static final String TAG = "GameBaseCommonApi";
    /**
     * google登录
     */
    // google 统一登录
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed to startActivityForResult in googleLogin; the host activity's
     * onActivityResult has to compare against this value to recognise the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Created in immpinitGooglePay. querySkuDetails checks it for null, but queryPurchases and
     * handlePurchase use it directly, so the billing init has to run before them.
     */
    private BillingClient billingClient;
    /**
     * Context for billing toasts and for consumeGoods; set in immpinitGooglePay.
     */
    private Context payContext;
    /**
     * Role data for the current purchase, set by getPay and passed on to consumeGoods once Google
     * confirms consumption.
     */
    private HappenedDispensers cosumerData;
    /**
     * Set by immpinitData and initGoogleAuth. Many response callbacks use it for toasts,
     * preferences and dialogs, and immpgoogleLogout casts it to Activity.
     */
    public Context mContext;
    /**
     * Set only by getPay. onPurchasesUpdated calls it without a null check, so a billing result is
     * expected only after a purchase started through getPay.
     */
    private SofaHouse payListener;
    // facebook 登陆
    private CallbackManager callbackManager;
    /**
     * Holds the first SKU returned by the most recent querySkuDetails call; it is what
     * launchBillingFlow uses.
     */
    SkuDetails skuDetails = null;
    /**
     * developerPayload, firstPay and product_price are filled from the orderCheckPay response in
     * getOrderId and are also copied into LockMessage.
     */
    public String developerPayload = "";
    public String product_price;
    public int firstPay;
    /**
     * Counts failed googlePayVerify attempts. It is reset only in immpinitGooglePay, so the count
     * carries over between purchases.
     */
    public int retryTimes = 0;
    /**
     * Incremented on each failed sdk/getSs request; immpactive retries only while it stays below
     * 3.
     */
    public int activeRetryCount = 0;
    /**
     * Counts rounds of getSwitch across calls; it is never reset, so once it passes 3 every later
     * getSwitch posts activation at once.
     */
    public int adIdWaitCount = 0;
    /**
     * Guest password chosen in generateAccountPassword; the register callback reads this field
     * when it saves the login.
     */
    private String password="";
    private static final String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Running purchase total, loaded from the "amount" preference and increased in
     * checkNewGoogleOrder.
     */
    private Double amount=0.0;
    /**
     * Registered as the billing client's listener in immpinitGooglePay; it receives the outcome of
     * each launchBillingFlow.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A null result or a null purchase list ends the callback before any branch runs, so
            // no listener or analytics call is made.
            if (billingResult == null || purchases == null) {
                return;
            }
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    Logger.d(TAG, "onPurchasesUpdated: 支付成功" );
                    // The price comes from orderCheckPay and is reported only when non-empty.
                    // Non-numeric text makes Double.valueOf throw, which the outer catch reports.
                    if (!TextUtils.isEmpty(LockMessage.getInstance().getProduct_price())){
                        payListener.paysuccess(Double.valueOf(LockMessage.getInstance().getProduct_price()));
                    }
                    // firstPay was set from the order response; 1 marks the user's first payment.
                    if (1 == LockMessage.getInstance().getFirstPay()) {
                        payListener.firstPaySuccess();
                    }
                    // Each purchase is consumed, and a successful consumption then triggers server
                    // verification in consumeGoods.
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    FingeringBelong.getInstance().initiate_payment(mContext,  1);
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.USER_CANCELED) {
                    FingeringBelong.getInstance().initiate_payment(mContext,  1);
                    payListener.payerror();
                    Toast.makeText(payContext, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode
                        .ITEM_ALREADY_OWNED) {
                    // An item already owned means an earlier purchase was never consumed. Querying
                    // purchases consumes and verifies it, so the product can be bought again.
                    queryPurchases();
                    FingeringBelong.getInstance().initiate_payment(mContext,  1);
                } else {
                    FingeringBelong.getInstance().initiate_payment(mContext, 1);
                    payListener.payerror();
                    Toast.makeText(payContext, R.string.purchase_cancel, Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Any exception in the branches, for example from a null payListener or an
                // unparsable price, is reported under the onPurchasesUpdated tag.
                ErrorReporter.submitError(e.getMessage(), "onPurchasesUpdated");
            }
        }
    };

    /**
     * 配置参数
     *
     * @param context
     */
    public void saveConfigParams(Context context) {
        // pid is assigned on every path below. The other fields default to empty strings, so on
        // the failure paths LockMessage receives empty values.
        String pid;
        String companyId = "";
        String gid = "";
        String googleClientId = "";
        String afDevKey = "";
        String naverClientId = "";
        String naverClientSecret = "";
        String naverClientName = "";
        String oneStorePublicKey = "";
        String aihelpAppkey = "";
        String aihelpAppId = "";
        String aihelpDomain = "";
        String platformId = "";
        String aggregatepayId = "";
        String sandboxMode = "";
        String weChatWapPay = "";

        String baseUrl = "";
        String requstUrl = "";
        boolean showLog = true;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.get returns null for a missing key, and appending "" turns that into the
                // text "null". An absent PID is therefore stored as "null", not as an empty
                // string.
                pid = appInfo.metaData.get("PID") + "";
                gid = appInfo.metaData.get("GID") + "";
                companyId = appInfo.metaData.get("COMPANY_ID") + "";
                googleClientId = appInfo.metaData.get("GOOGLE_CLIENT_ID") + "";
                afDevKey = appInfo.metaData.get("AF_DEV_KEY") + "";
                naverClientId = appInfo.metaData.get("NAVER_CLIENT_ID") + "";
                naverClientSecret = appInfo.metaData.get("NAVER_CLIENT_SECRET") + "";
                naverClientName = appInfo.metaData.get("NAVER_CLIENT_NAME") + "";
                oneStorePublicKey = appInfo.metaData.get("ONE_STORE_PUBLIC_KEY") + "";
                aihelpAppkey = appInfo.metaData.get("AIHELP_APPKEY") + "";
                aihelpAppId = appInfo.metaData.get("AIHELP_APPID") + "";
                aihelpDomain = appInfo.metaData.get("AIHELP_DOMAIN") + "";
                platformId = appInfo.metaData.get("PLATFORM_ID") + "";
                aggregatepayId = appInfo.metaData.get("AGGREGATE_PAY_CODE") + "";
                sandboxMode = appInfo.metaData.get("SAND_BOX_MODE") + "";
                weChatWapPay = appInfo.metaData.get("SAND_BOX_MODE") + "";

                // Only the exact value "1" selects the test hosts. Any other value, including a
                // missing key read as "null", selects production.
                String isDebug = appInfo.metaData.get("DEBUG_MODE") + "";
                if (isDebug.equals("1")) {
                    baseUrl = "https://test-api.sdk-host.example/";
                    requstUrl = "https://test-proxy.sdk-host.example/";
                } else {
                    baseUrl = "https://api.sdk-host.example/";
                    requstUrl = "https://gateway.relay-host.example/";
                }
                // Only the exact text "0" turns logging off; a missing SHOW_LOG key becomes
                // "null", which leaves logging on.
                showLog = !(appInfo.metaData.get("SHOW_LOG") + "").equals("0");
            } else {
                pid = "";

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be found; pid becomes empty and the
            // other fields keep their defaults.
            e.printStackTrace();
            pid = "";
        }

        DeviceInfo mDeviceInfo = new DeviceInfo();
        GameParams mGameParams = new GameParams();
        mGameParams.setPid(pid);
        mGameParams.setGid(gid);
        mGameParams.setCompanyId(companyId);

        mDeviceInfo.setVersion(AppUtils.getVersion(context));
        mDeviceInfo.setRefer("android");
        mDeviceInfo.setDevice_manufacturer(DeviceUtil.getManufacturer());
        mDeviceInfo.setDevice_model(DeviceUtil.getDeviceModel());
        mDeviceInfo.setDevice_id(DeviceUtil.getDeviceId(context));
        mDeviceInfo.setSystem_version(DeviceUtil.getOsVersion());

        // Applied before LockMessage is filled, so Logger honours SHOW_LOG from here on.
        Logger.setEnabled(showLog);

        // Each setter returns the LockMessage instance, which allows the chain.
        // UrlConfig.REQUEST_URL reads getRequsturl once when that class loads, so this has to run
        // before UrlConfig is first used.
        LockMessage.getInstance()
                .setDeviceInfo(mDeviceInfo)
                .setGameParams(mGameParams)
                .setGoogleClientId(googleClientId)
                .setAfDevKey(afDevKey)
                .setNaverClientId(naverClientId)
                .setNaverClientSecret(naverClientSecret)
                .setNaverClientName(naverClientName)
                .setOneStorePublicKey(oneStorePublicKey)
                .setAiHelpAppkey(aihelpAppkey)
                .setAiHelpAppId(aihelpAppId)
                .setAiHelpDomain(aihelpDomain)
                .setBaseUrl(baseUrl)
                .setPlatformId(platformId)
                .setAggregatepayId(aggregatepayId)
                .setSandBoxMode(sandboxMode)
                .setWeChatWapPay(weChatWapPay)
                .setShowLog(showLog)
                .setRequsturl(requstUrl);
    }

    /**
     * 获取sdk配置
     *
     * @param context 上下文
     */
    public void getSwitch(final Activity context) {

        // Read once per call; each retry round calls getSwitch again and reads the Adjust id
        // afresh.
        final String adjustAdid = Adjust.getAdid();
        // gdid fetches the advertising id on its own thread, so the preference read on the next
        // line may still be empty or hold an older value; the wait loop below covers that.
        gdid(context);
        final String googleAdId = (String) SpUtil.get(context, "google_adid", "");

        Logger.i("adid --- > " + adjustAdid);
        // 开启一个新的线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The counter spans calls: the first call makes it 1 and the retries make it 2
                    // and 3. The fourth call reaches 4 and posts, so at most three one-second
                    // waits happen.
                    adIdWaitCount += 1;
                    if (adIdWaitCount > 3) {
                        //判断当前adid获取是否为空，若为空时，将devicedID上报。
                        if (!TextUtils.isEmpty(adjustAdid)) {
                            // After the waits, the device id stands in when Adjust has no id; the
                            // Google id is not checked on this path.
                            postActive(context, adjustAdid);
                        } else {
                            postActive(context, DeviceUtil.getDeviceId(context));
                        }
                        return;
                    }
                    // Waits only while either id is missing; when both are present, activation is
                    // posted at once.
                    if (TextUtils.isEmpty(adjustAdid) || TextUtils.isEmpty(googleAdId)) {
                        Thread.sleep(1000L);
                        // Each retry starts a new thread through getSwitch, so postActive runs on
                        // a background thread.
                        getSwitch(context);
                    } else {
                        postActive(context, adjustAdid);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * @param context 上下文
     * @param adid    adjust id
     *                SDK上报
     */
    public void postActive(Activity context, String adid) {

        try {
            Logger.i("adid --- > " + adid);
            long postActiveTime = System.currentTimeMillis();
            // Records when activation was posted; immpcheckIsLogin subtracts this time to report
            // call_time.
            LockMessage.getInstance().setPostActiveTime(postActiveTime);
            LockMessage sdkMessage = LockMessage.getInstance();
            // getDeviceInfo must already exist from saveConfigParams; otherwise the exception is
            // caught below and reported under "active".
            sdkMessage.getDeviceInfo().setAdid(adid);
            sdkMessage.getDeviceInfo().setGoogle_id((String) SpUtil.get(context, "google_adid", ""));
            Map<String, String> params = RequestParams.getParams();
            params.put("isPortait",
                    "1");
            //1表示竖屏，0是横
            params.put("google_adid",
                    (String) SpUtil.get(context, "google_adid", ""));
            // The response is only logged; nothing is stored from activation.
            HttpUtil.postSigned("sdk/active", params, new HttpCallbacks.ResponseListener() {
                @Override
                public void onFailureData(int code, String errorMessage) {
                    Logger.d("请求返回", errorMessage);
                }

                @Override
                public void onResponseData(String responseData) {
                    Log.e(TAG, "onResponseData:response-- >  " + responseData );
                }
            });
        } catch (Exception e) {
            ErrorReporter.submitError(e.getMessage(), "active");
        }
    }


    /**
     * @param context 上下文
     * @param token   用户令牌
     * @param userId  用户Id
     * @intent 刷新登录token
     */
    private void refreshLoginToken(final Context context, String token, String userId) {
        // The token and user id come from the cached login response restored by the check-login
        // methods.
        HashMap<String, String> map = RequestParams.getParams();
        map.put("token", token);
        map.put("user_id", userId);

        HttpUtil.postSigned("sdk/refreshToken", map, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String responseData) {
                try {
                    Logger.d("请求刷新token", responseData);
                    ApiResponse apiResponse = BeanParser.parseApiResponse(responseData);
                    // Success requires code 1 and non-null data; any other response leaves the
                    // cached login as it was.
                    if (apiResponse != null && apiResponse.getCode() == 1
                            && apiResponse != null && apiResponse.getData() != null) {
                        LockMessage.getInstance().setUserInfo(apiResponse.getData());
                        // The whole raw response is cached as key_login_res, so the next startup
                        // can restore the login from it without a network call.
                        SpUtil.put(context, "key_login_res", responseData);

                        if (apiResponse.getData().getToken() != null) {
                            SpUtil.put(context, "token", apiResponse.getData().getToken());
                            FirebaseUtil.logFirebaseToken(
                                    context,
                                    apiResponse.getData().getToken()
                            );

                            // Requires URL data from immpactive. A non-empty url with webFlag 1
                            // opens the web page screen, and the cast means context must be an
                            // Activity.
                            if (!TextUtils.isEmpty(LockMessage.getInstance().getUrlData().getUrl()) && 1 == LockMessage.getInstance().getUrlData().getWebFlag()) {
                                InterpretationFair.launch((Activity) context);
                            }

                            // The first-login screen is started with mContext, not with the
                            // context argument.
                            if (1 == LockMessage.getInstance().getUserInfo().getFirstLoginFlag()) {
                                EasilyEncouragement.start((Activity) mContext);
                            }

                            // The rest of the post-refresh work (bind-mobile prompt, comment
                            // session, login-day event) runs only when the response has a token.
                            BindMobilePopup.requestBindMobilePopup(apiResponse.getData().getToken(), mContext);

                            SessionStore.submitComment(mContext, apiResponse.getData().getToken());
                            FingeringBelong.getInstance().loginDay(mContext, apiResponse.getData().getLoginDay());
                        }
                        // token_expire is stored even when the token is null; the check-login
                        // methods compare it in seconds.
                        SpUtil.put(context, "token_expire", apiResponse.getData().getTokenExpire());
                    }
                } catch (Exception e) {
                    // Any failure here, including a cast or null error, is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param result 登录返回信息
     * @intent 保存登录返回信息
     */
    private void saveLoginResult(String result) {
        try {
            ApiResponse apiResponse = BeanParser.parseApiResponse(result);
            // Only code 1 is treated as a login. The data null check guards LockMessage alone: if
            // data is null, getToken below throws after key_login_res is saved, and the catch
            // swallows it.
            if (apiResponse != null && apiResponse.getCode() == 1) {
                if (apiResponse != null && apiResponse.getData() != null) {
                    LockMessage
                            .getInstance()
                            .setLogin(true)
                            .setUserInfo(apiResponse.getData());

                }
                // Stored so that immpcheckIsLogin can restore the session on the next start.
                SpUtil.put(mContext, "key_login_res", result);
                SpUtil.put(mContext, "token", apiResponse.getData().getToken());
                SpUtil.put(mContext, "token_expire", apiResponse.getData().getTokenExpire());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getOrderId(final Context context, final String productID) {
        // A purchase needs logged-in user info; without it the user gets a toast and no request is
        // sent.
        if (LockMessage.getInstance().getUserInfo() == null) {
            Toast.makeText(context, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            return;
        }
        final ApiResponse.UserInfo userInfo = LockMessage.getInstance().getUserInfo();
        // Role data is put into LockMessage by immpsdkPay before getPay runs.
        if (LockMessage.getInstance().getCosumerData() == null) {
            Toast.makeText(context, R.string.role_info_not_find, Toast.LENGTH_SHORT).show();
            return;
        }
        final HappenedDispensers dispensers = LockMessage.getInstance().getCosumerData();
        Map<String, String> params = RequestParams.getParams();
        params.put("user_id", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("gid", dispensers.getGame_id());
        params.put("cp_sid", dispensers.getCpsid());
        params.put("role_id", dispensers.getRole_id());
        params.put("role_name", dispensers.getRole_name());
        params.put("product_id", productID);
        // The product id is sent as both product_id and product_name.
        params.put("product_name", productID);
        params.put("extension", dispensers.getExtension());
        params.put("adid", LockMessage.getInstance().getDeviceInfo().getAdid());
        params.put("pay_channel_id", "1");
        Logger.i("谷歌支付请求  --- >  " + params.toString());
        if (LockMessage.getInstance() != null && LockMessage.getInstance().getDeviceInfo() != null) {
            params.put("device_id", LockMessage.getInstance().getDeviceInfo().getDevice_id());
        }
        HttpUtil.postSigned("purchase/orderCheckPay", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.i("code="+code + "errorMessage"+errorMessage );
                ErrorHandler.showNetworkError(mContext);
                // The failure path shows a network error and dismisses loading dialogs with an
                // empty completion callback.
                LoadingDialogManager.dismissAllWithCallback(3, new LoadingDialogManager.DismissCallback() {
                    @Override
                    public void dismiss() {

                    }
                });
            }

            @Override
            public void onResponseData(String responseData) {
                // Loading dialogs are dismissed before the response is examined, whatever the code
                // turns out to be.
                LoadingDialogManager.dismissAllAnimated(2);
                Logger.d("请求返回", responseData);
                String orderId;
                JSONObject json;
                int code;
                // A body that is not JSON is reported under the "pay" tag and ends the flow.
                try {
                    json = new JSONObject(responseData);
                    code = json.optInt("code");
                    String msg = json.optString("msg");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    ErrorReporter.submitError(jsonException.getMessage(), "pay");
                    return;
                }
                try {
                    JSONObject data;
                    // A non-1 code or a null context shows a toast and stops the purchase there.
                    if (1 == code&&null!=context) {
                        data = json.optJSONObject("data");
                        // pay_token is kept as the developer payload; checkNewGoogleOrder sends it
                        // back with the receipt.
                        developerPayload = data.optString("pay_token");
                        firstPay = data.optInt("first_pay");
                        product_price = data.optString("product_price");
                        orderId = data.optString("order_id");
                        // Copied into LockMessage because onPurchasesUpdated and
                        // checkNewGoogleOrder read these values from there, not from this
                        // instance.
                        LockMessage.getInstance().setOrderId(orderId);
                        LockMessage.getInstance().setDeveloperPayload(developerPayload);
                        LockMessage.getInstance().setFirstPay(firstPay);
                        LockMessage.getInstance().setProduct_price(product_price);
                        // The platform-coin switch decides whether the order goes through Google
                        // Play or platform coins.
                        getPlatformCoinSwitch(context, productID);
                    }else {
                        Toast.makeText(context,R.string.pendingintent_is_null,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getPay(Activity activity, String productID, HappenedDispensers consumerData, SofaHouse payListener) {
        // Keeps the role data and listener on this instance for the billing callbacks, then
        // requests an order id.
        this.cosumerData = consumerData;
        this.payListener = payListener;
        getOrderId(activity, productID);
    }

    /**
     * 获取平台币开关和类型
     */
    public void getPlatformCoinSwitch(final Context context, final String productID) {
        Map<String, String> params = RequestParams.getParams();
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());
        // Uses the order id stored by getOrderId, so this call has to follow that response.
        params.put("order_id", LockMessage.getInstance().getOrderId());
        HttpUtil.postSigned("PlatformCoin/getSwitch", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("GameBaseCommonApisdkPay getPlatformCoinSwitch response--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        JSONObject data = json.optJSONObject("data");
                        int type = data.optInt("type");//1为谷歌支付，2为平台币
                        // Type 1 starts the Google flow, which casts context to Activity; type 2
                        // goes to platform coins; any other type does nothing.
                        if (1 == type) {
                            querySkuDetails((Activity) context, productID);
                        } else if (2 == type) {
                            getCoinInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 获取用户账户平台币信息
     */
    public void getCoinInfo() {
        Log.e(TAG, "getCoinInfo: 用户账户平台币信息");
        // The token comes from preferences, while the user id comes from LockMessage, which must
        // hold user info.
        String token = (String) SpUtil.get(mContext, "token", "");

        Map<String, String> params = RequestParams.getParams();
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", LockMessage.getInstance().getOrderId());
        params.put("user_id", LockMessage.getInstance().getUserInfo().getUserId());
        params.put("token", token);
        HttpUtil.postSigned("PlatformCoin/getCoinInfo", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("GameBaseCommonApigetCoinInfo response--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        JSONObject data = json.optJSONObject("data");
                        // The full response is parsed again into a CoinInfo bean and stored in
                        // LockMessage before the type is read from it.
                        CoinInfo coinInfo = BeanParser.parseCoinInfo(responseData);
                        LockMessage.getInstance().setCoininfoBean(coinInfo);
                        int type = coinInfo.getData().getType();
                        // Type 1 asks for the confirm popup and type 2 for the guide popup; any
                        // other type ends the flow with no dialog.
                        switch (type) {
                            case 1:
                                getcoinConfirmPopupwindow();
                                break;
                            case 2:
                                getcoinGuidePop();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示确认弹窗
     */
    public void getcoinConfirmPopupwindow() {
        Map<String, String> params = RequestParams.getParams();
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", LockMessage.getInstance().getOrderId());
        HttpUtil.postSigned("PlatformCoin/coinConfirmPop", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("GameBaseCommonApisdkPay getcoinConfirmPopupwindow--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        CoinPopBean coinPopBean = BeanParser.parseCoinPopBean(responseData);
                        // The bean is stored in LockMessage before the dialog is created and
                        // shown.
                        LockMessage.getInstance().setCoinFirmPopBean(coinPopBean);
                        new CoinConfirmPayDialog(mContext).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示引导弹窗
     */
    public void getcoinGuidePop() {
        Map<String, String> params = RequestParams.getParams();
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", LockMessage.getInstance().getOrderId());
        HttpUtil.postSigned("PlatformCoin/coinGuidePop", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("GameBaseCommonApisdkPay getcoinGuidePop--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        GuideBean guideBean = BeanParser.parseGuideBean(responseData);
                        // The guide data goes into LockMessage before GuideDialog is created.
                        LockMessage.getInstance().setGuideBean(guideBean);
                        new GuideDialog(mContext).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param context 上下文
     * @getCommentGift 获取评论赠送的礼品信息
     */
    public void getCommentGift(final Activity context) {

        String token = (String) SpUtil.get(context, "token", "");
        Map<String, String> params = RequestParams.getParams();
        params.put("token", token);
        // The same app version is sent under ver2, build and ver.
        params.put("ver2",
                LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("build",
                LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("ver",
                LockMessage.getInstance().getDeviceInfo().getVersion());
        HttpUtil.postSigned("sdk/iosComment", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("请求结果GiftBagUtils  response--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    if (1 == code) {
                        GiftInfo giftInfo = BeanParser.parseGiftInfo(responseData);
                        LockMessage.getInstance().setGiftInfo(giftInfo);
                        // An isGiftCode of "1" resets the giftcode counter to 0, which allows the
                        // popup again.
                        if ("1".equals(giftInfo.getData().getIsGiftCode())) {
                            SpUtil.put(context, "giftcode", 0);
                        }
                        int giftcode = (int) SpUtil.get(context, "giftcode", 0);
                        Log.e(TAG, "onResponseData: giftcode  --- >" + giftcode);
                        Log.e(TAG, "onResponseData: giftInfo.getData().getIs_show()  ----   >  " + giftInfo.getData().getIsShow());
                        int showcount = Integer.valueOf(LockMessage.getInstance().getGiftInfo().getData().getMaxShowCount());
                        // The float view is shown only while isShow is "1" and the stored counter
                        // is below maxShowCount; for example, a counter of 2 with a maximum of 3
                        // shows it.
                        if (giftInfo.getData().getIsShow().equals("1") && giftcode < showcount) {
                            Log.e(TAG, "onResponseData: 显示");
                            FloatViewManager.getInstance().resume(context);
                            // The delay is in seconds: "5" gives 5000 ms, after which the float
                            // view is reset.
                            int time = Integer.valueOf(giftInfo.getData().getDelay()) * 1000;
                            // new Handler() binds to the current thread's Looper, so this response
                            // callback has to run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FloatViewManager.getInstance().reset(context);
                                }
                            }, time);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires device info in LockMessage; the null check covers only the singleton, not
     * getDeviceInfo.
     */
    private void addDeviceMessage(Map<String, String> params) {
        if (LockMessage.getInstance() != null) {
            params.put("version", LockMessage.getInstance().getDeviceInfo().getVersion());
            params.put("device", LockMessage.getInstance().getDeviceInfo().getDevice());
            params.put("device_brand", LockMessage.getInstance().getDeviceInfo().getDevice_brand());
            params.put("device_model", LockMessage.getInstance().getDeviceInfo().getDevice_model());
            params.put("device_id", LockMessage.getInstance().getDeviceInfo().getDevice_id());
            params.put("device_os", LockMessage.getInstance().getDeviceInfo().getSystem_version());
            params.put("refer", "android");
        }
    }

    @Override
    public void tokenSign(GoogleSignInAccount account, final LoginCallback listener, final String channel_id, String password) {
        // Logs only whether an id token is present, never the token itself.
        Log.e(TAG, "tokenSign:idtoken--- >   " + !TextUtils.isEmpty(account.getIdToken()));
        Map<String, String> params = RequestParams.getParams();
        params.put("id_token", account.getIdToken());
        params.put("name", account.getDisplayName());
        params.put("email", account.getEmail());
        params.put("nickname", account.getGivenName());
        params.put("channel_id", channel_id);
        // This overwrites the channel_id put above, so "1" is always sent whatever argument was
        // passed.
        params.put("channel_id", "1");
        params.put("password", password);

        addDeviceMessage(params);
        HttpUtil.postSigned("sdk/tokensignin", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                ErrorHandler.showNetworkError(mContext);
                listener.onFailure(code, errorMessage);
                Logger.d("请求返回:", errorMessage);
            }

            @Override
            public void onResponseData(String responseData) {
                // The listener is told before saveLoginResult runs, and it is told for any
                // response body, including ones with a non-1 code.
                listener.onSuccess(responseData);
                Logger.d("请求返回:", responseData);
                saveLoginResult(responseData);

            }
        });

    }

    /**
     * google登录
     *
     * @param activity 上下文
     */
    @Override
    public void googleLogin(final Activity activity) {

        // initGoogleAuth must have created the client; an existing login also stops here.
        if (mGoogleSignInClient == null) {
            Toast.makeText(activity, R.string.google_not_init, Toast.LENGTH_SHORT).show();
            return;
        }

        if (LockMessage.getInstance().isLogin()) {
            Toast.makeText(activity, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back in the host activity's onActivityResult under RC_SIGN_IN.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void initGoogleAuth(final Context context) {
        // Records the context for later callbacks before building the sign-in client.
        this.mContext = context;

        immpinitGoogleLogin(context);
    }

    /**
     * 初始化Google登录
     *
     * @param context 上下文
     */
    @Override
    public void immpinitGoogleLogin(Context context) {

        // The id token is requested with the client id that saveConfigParams read from the
        // manifest, so that must run first; a missing key arrives as "null".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(LockMessage.getInstance().getGoogleClientId())
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

    }

    @Override
    public void immpfirebaseAuthWithGoogle(GoogleSignInAccount acct, LoginCallback listener, String channel_id, String password) {
        Logger.i(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        // An exception from tokenSign is swallowed, and then the listener is never called.
        try {
            tokenSign(acct, listener, channel_id, password);

        } catch (Exception e) {
        }
    }

    /**
     * 注册游客账号
     *
     * @param context 上下文
     * @param name    账号名，为空时随机生成
     */
    public void generateAccountPassword(final Context context, String name) {
         // Reads from mContext, not from the context argument, so mContext must already be set.
         String psw_fast= (String) SpUtil.get(mContext,"psw_fast","");
        if (TextUtils.isEmpty(name)) {
            // An empty or null name is replaced with a generated one, so the server always
            // receives a name.
            name = "NG" + RandomUtil.randomEightDigit();
        }
        // A stored psw_fast is reused, so later guest registrations on this device share one
        // password; a new random one is drawn only when none is stored.
        password = TextUtils.isEmpty(psw_fast) ? "" + RandomUtil.randomSixDigit() : psw_fast;
        try {
            LoadingDialogManager.showLoading(mContext);
            Map<String, String> params = new HashMap<>();

            params = RequestParams.getParams();
            params.put("name", name);
            params.put("password", password);
            params.put("password_2", password);
            // Channel 4 marks a guest registration.
            params.put("channel_id", "4");

            HttpUtil.postSigned("sdk/register", params, new HttpCallbacks.ResponseListener() {

                @Override
                public void onFailureData(int code, String errorMessage) {
                    Logger.d("请求结果", errorMessage);
                    LoadingDialogManager.dismissAll();
                    ErrorHandler.showNetworkError(mContext);
                    // The failure path checks the login listener for null before calling it.
                    if (LockMessage.getInstance().getAppLoginListener() != null) {
                        LockMessage.getInstance().getAppLoginListener().onLoginFailed(code, errorMessage);
                    }
                }

                @Override
                public void onResponseData(String responseData) {
                    Logger.d("请求结果直接玩", responseData);
                    ApiResponse apiResponse = BeanParser.parseApiResponse(responseData);
                    if (null != apiResponse && apiResponse.getData() != null && apiResponse.getCode() == 1
                    ) {
                        LockMessage
                                .getInstance()
                                .setLogin(true)
                                .setUserInfo(apiResponse.getData());

                        // The login is saved locally before the listener is told, so the token is
                        // already in preferences when the game reacts.
                        LoginInfoSaver.save(context, apiResponse, password);
                        SpUtil.put(context, "key_login_res", responseData);
                        SpUtil.put(context, "token_expire", apiResponse.getData().getTokenExpire());
                       // Saving the password here is what makes the next generateAccountPassword
                       // call reuse it.
                       SpUtil.put(context,"psw_fast",password);
                        SpUtil.put(context, "key_login_res", responseData);
                        SpUtil.put(context, "account", apiResponse.getData().getAccount());
                        if (apiResponse.getData().getToken() != null) {
                            Logger.d("GameBaseCommonApi", "onResponseData: ---->  token 返回正常  ");
                            SpUtil.put(context, "token", apiResponse.getData().getToken());
                        }
                        SpUtil.put(context, "token_expire",
                                apiResponse.getData().getTokenExpire());
                        // The success path calls the login listener without a null check;
                        // silentlogin and the check-login methods set it beforehand. The final
                        // argument here is 1.
                        LockMessage.getInstance().getAppLoginListener().
                                onLoginSuccess(apiResponse.getData().getToken(), apiResponse.getData().getUserId(), 1);
                        LoadingDialogManager.dismissAll();
                    } else {
                        LoadingDialogManager.dismissAll();
                        // Shows the server message when the code is not 1 or data is missing.
                        Toast.makeText(mContext, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            ErrorReporter.submitError(e.getMessage(), "register");
        }
    }

    /**
     * facebook登录
     *
     * @param activity 上下文
     * @param listener fb登录回调
     */
    @Override
    public void immpfacebookLogin(final Activity activity, final FacebookLoginCallback listener) {
        if (LockMessage.getInstance().isLogin()) {
            Toast.makeText(activity, R.string.account_has_logined, Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用登录
        callbackManager = CallbackManager.Factory.create();
        // 权限设置
        LoginManager
                .getInstance()
                .logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        // The callback is registered right after the login call. The result reaches it only when
        // the host forwards onActivityResult through onFacebookResult, using the CallbackManager
        // created on this call.
        LoginManager
                .getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    // 登录成功
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        listener.onLoginSuccess(loginResult);
                    }

                    // 登录取消
                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    // 登录异常
                    @Override
                    public void onError(FacebookException error) {
                        listener.onError(error.getMessage());
                    }
                });

    }

    @Override
    public void onFacebookResult(int requestCode, int resultCode, Intent data) {
        // Without a prior immpfacebookLogin there is no manager, and the result is ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 调用facebook接口，通过token登录
    @Override
    public void immpfbTokenSign(final LoginCallback listener, String channel_id, String password) {
        Map<String, String> params = RequestParams.getParams();
        // 获取用户信息
        Profile profile = Profile.getCurrentProfile();
        String name = "";
        if (profile != null) {
            if (profile.getName() != null) {
                name = profile.getName();
            }
        }
        // 获取tokenid可以用来验证身份
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Requires a finished Facebook login; without a current access token this line throws.
        String idToken = accessToken.getToken();
        params.put("id_token", idToken);
        JSONObject userInfo = new JSONObject();
        try {
            // user_info carries only the Facebook user id.
            userInfo.put("id", accessToken.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("user_info", userInfo.toString());
        params.put("name", name);
        params.put("email", "");
        params.put("nickname", name);
        // Channel 2 marks Facebook sign-in.
        params.put("channel_id", "2");
        params.put("password", password);

        addDeviceMessage(params);
        HttpUtil.postSigned("sdk/tokensignin", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求返回:", errorMessage);
                // On failure the Facebook session is logged out, so the next attempt starts a
                // fresh login.
                immpfacebookLogout();
                listener.onFailure(code, errorMessage);

            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("请求返回:", responseData);
                listener.onSuccess(responseData);
                // As with Google, the listener sees the response before it is saved.
                saveLoginResult(responseData);
            }
        });

    }

    @Override
    public void immpgoogleLogout() {
        try {
            // The listener is attached with mContext cast to Activity; a cast failure is reported
            // under googleloginout.
            if (mGoogleSignInClient != null) {
                // google退出登录
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                            }
                        });
            }
        } catch (Exception e) {
            ErrorReporter.submitError(e.getMessage(), "googleloginout");
        }
    }

    @Override
    public void immpfacebookLogout() {

        // Logs out only when a current token exists and has not expired.
        try {
            // facebook退出登录
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            ErrorReporter.submitError(e.getMessage(), "immpfacebookLogout");
        }

    }

    @Override
    public void immpinitGooglePay(Context context) {
        payContext = context;
        // Resets the verification retry counter for the new billing session.
        retryTimes = 0;
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // The setup result is only logged; querySkuDetails checks only that the client object
        // exists.
        billingClient.startConnection(new BillingClientStateListener() {


            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.i("google pay 初始化成功 ");
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void querySkuDetails(Activity activity, String productId) {
        Log.e(TAG, "productId: " + productId);
        if (billingClient != null) {
            // Leftover purchases are consumed first, so an owned item does not block the new
            // purchase.
            queryPurchases();
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // The billing listener may run off the UI thread, so the billing flow is launched
            // through runOnUiThread on the given activity.
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         final List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        // Only one id was requested, so the first entry is the
                                        // product.
                                        skuDetails = skuDetailsList.get(0);

                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            Logger.d(TAG, "onResponseData: 支付成功");
                                        }

                                        // Saved right after launch, so LockMessage holds the
                                        // ProductData by the time handlePurchase reads it.
                                        saveProductInfo(skuDetails);
                                    } else {
                                        Toast.makeText(payContext, R.string.produce_id_not_config, Toast.LENGTH_SHORT).show();
                                    }


                                }

                            });

                        }
                    });
        } else {
            Toast.makeText(payContext, R.string.Google_Pay_initialization_failed, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @param skuDetails 商品信息
     * @intent 保存商品信息
     */
    private void saveProductInfo(SkuDetails skuDetails) {

        if (skuDetails == null) {
            Toast.makeText(payContext, R.string.produce_id_not_config, Toast.LENGTH_SHORT).show();
            return;
        }

        ProductData productData = null;
        try {
            String productId = skuDetails.getSku();
            String price = skuDetails.getPrice();
            String title = skuDetails.getTitle();
            // The price in micros, as text: a price of 0.99 gives "990000".
            String price_amount = skuDetails.getPriceAmountMicros() + "";
            String price_currency_code = skuDetails.getPriceCurrencyCode();

            productData = new ProductData();
            productData.setId(productId);
            productData.setPrice(price);
            productData.setTitle(title);
            productData.setPrice_amount(price_amount);
            productData.setPrice_currency_code(price_currency_code);
            LockMessage.getInstance().setProductData(productData);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void immppaySuccess(double amount, String currency, String orderId) {
        // Sends the amount as text along with the report key from URL data.
        FeaturingYard.payReport(String.valueOf(amount), currency, LockMessage.getInstance().getUrlData().getPayReportKey(), orderId);
    }

    @Override
    public void consumeGoods(final Context context, final String token, final String purchaseData, final String dataSignature, final HappenedDispensers cosumerData, final ProductData productData, final PayCallback listener) {
        // The worker thread only posts to the main looper, so verification is requested from the
        // main thread; the token argument is not sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            checkNewGoogleOrder(purchaseData, dataSignature, cosumerData, productData, listener);
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 向服务器校验谷歌订单，失败时重试
     *
     * @param inapp_purchase_data  支付数据
     * @param inapp_data_signature 支付签名
     * @param cosumerData          角色信息
     * @param product_data         商品信息
     * @param listener             支付监听
     */
    public void checkNewGoogleOrder(final String inapp_purchase_data, final String inapp_data_signature,
                                    final HappenedDispensers cosumerData, final ProductData product_data,
                                    final PayCallback listener) {

        // Built as a plain map and sent with postSimple, unlike the other requests, which start
        // from RequestParams.
        Map<String, String> params = new HashMap<String, String>();
        params.put("inapp_purchase_data", inapp_purchase_data);
        params.put("inapp_data_signature", inapp_data_signature);
        params.put("consumer_data", JsonUtils.toJson(cosumerData).toString());
        params.put("product_data", JsonUtils.toJson(product_data).toString());
        // The payload stored from orderCheckPay ties this receipt to the SDK order.
        params.put("developer_payload", LockMessage.getInstance().getDeveloperPayload());

     HttpUtil.postSimple("purchase/googlePayVerify", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {

                Logger.d("请求返回", code + errorMessage);
                // The counter is shared: starting at 0, the first and second failures retry, and
                // the third calls onFailed, giving three attempts. Later purchases start from
                // where it stopped unless the billing init runs again.
                retryTimes += 1;
                if (retryTimes < 3) {
                    checkNewGoogleOrder(inapp_purchase_data, inapp_data_signature, cosumerData, product_data, listener);
                } else {
                    listener.onFailed(code, errorMessage);
                }
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("请求返回", responseData);
                // Success is reported before the code is checked; the analytics below run only for
                // code 1.
                listener.onSuccess(responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        JSONObject data = json.optJSONObject("data");
                        int is_three = data.optInt("pay_three");
                        if (1==data.optInt("user_purchase_3")){
                            FingeringBelong.getInstance().purcahse_3rd(mContext);
                        }
                        if (1 == LockMessage.getInstance().getUrlData().getPayReportFlag()){
                            FeaturingYard.payReport(product_price,"USD",LockMessage.getInstance().getUrlData().getPayReportKey(),LockMessage.getInstance().getOrderId());
                        }
                        // The running total is kept as text: a stored "10.0" plus a price of "5.0"
                        // writes back "15.0".
                        String getamout= (String) SpUtil.get(mContext,"amount","");
                        Log.e(TAG, "onPurchasesUpdated: getamout -- > "+getamout);
                        if (!TextUtils.isEmpty(getamout)){
                            amount=Double.valueOf(getamout);
                        }
                        Log.e(TAG, "onPurchasesUpdated: amount -- > "+String.valueOf(amount));
                        // Requires a numeric product price in LockMessage; Double.valueOf throws
                        // on other text.
                        amount=amount+Double.valueOf(LockMessage.getInstance().getProduct_price());
                        Log.e(TAG, "onPurchasesUpdated: amount2 -- > "+String.valueOf(amount));
                        SpUtil.put(mContext,"amount",String.valueOf(amount));
                        FingeringBelong.getInstance().total_purchase(mContext,amount);
                        FingeringBelong.getInstance().complete_purchase(mContext, LockMessage.getInstance().getProduct_price(), "USD", 1);
                       FingeringBelong.getInstance().payfirebase(mContext,LockMessage.getInstance().getProduct_price());
                        // The paying-user event fires only when the order response marked this as
                        // a first payment.
                        if (1 == LockMessage.getInstance().getFirstPay()) {
                            FingeringBelong.getInstance().paying_Users(mContext, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void queryPurchases() {

        // A client that is not ready is only logged; the query is still issued.
        if (!billingClient.isReady()) {
            Logger.w(TAG, "queryPurchases: BillingClient is not ready");
        }

        Logger.w(TAG, "queryPurchases: INAPP");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && list != null) {

                    // Every owned purchase is consumed and then verified.
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // A non-OK result reports an error only when a purchase listener is set.
                    if (payListener != null) {
                        payListener.payerror();
                    }
                } else {
                    if (payListener != null) {
                        payListener.payerror();
                    }

                }
            }
        });
    }

    /**
     * 处理Google返回信息
     *
     * @param purchase 请求信息
     * @intent google商家订单处理
     */
    private void handlePurchase(final Purchase purchase) {
        // The consume request is built from the purchase token.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                // Only a consumed purchase goes on to server verification; a failed consumption
                // stops there.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        String orderInfo = purchase.getOriginalJson();
                        JSONObject oj = new JSONObject(orderInfo);
                        String orderId = oj.optString("orderId");
                        ProductData productData = LockMessage.getInstance().getProductData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Uses the role data saved by getPay and the ProductData from querySkuDetails.
                    // The PayCallback is empty, so the verification result acts only through the
                    // work inside checkNewGoogleOrder.
                    consumeGoods(payContext, outToken, purchase.getOriginalJson(), purchase.getSignature(),
                            cosumerData, LockMessage.getInstance().getProductData(), new PayCallback() {
                                @Override
                                public void onFailed(int code, String errorMessage) {

                                }

                                @Override
                                public void onSuccess(String result) {

                                }
                            });
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public void immpinitData(Context context) {

        try {
            // mContext is set before the early return, so a repeated call updates the context but
            // skips configuration.
            mContext=context;
            // Non-null game params mean saveConfigParams already ran.
            if (LockMessage.getInstance().getGameParams() != null) {
                return;
            }
            LockMessage.getInstance().setContext(context);
            saveConfigParams(context);
            //初始化google登录
            initGoogleAuth(context);
        } catch (Exception e) {
            // Any failure during init is reported under "init".
            ErrorReporter.submitError(e.getMessage(), "init");
        }
    }

    @Override
    public void destroySDK() {
        //清除画面
        DialogManager.getInstance().dismissAll();
        // Clears the shared SDK state after dismissing dialogs.
        LockMessage.getInstance().clearData();
    }

    public void gdid(final Activity activity) {
        // Getting the advertising id may take some time
        // and therefore needs to run in a thread not to hold up the UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The advertising id lookup blocks, so it runs on its own thread. An empty id
                    // is not stored, and only the three listed exceptions are caught.
                    final String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
                    if (!TextUtils.isEmpty(id)) {
                        SpUtil.put(activity, "google_adid", id);
                        Log.e(TAG, "run:  getPreference  ---  > " + SpUtil.get(activity, "google_adid", ""));
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void immpsdkPay(final Activity activity, String item_id, final HappenedDispensers consumerData, final SofaHouse sofaHouse) {
        // An empty item id stops the purchase with a toast.
        if (TextUtils.isEmpty(item_id)) {
            Toast.makeText(activity, R.string.commodity_id_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> params= RequestParams.getParams();
        params.put("token", (String) SpUtil.get(mContext,"token",""));
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());

        // The discount popup check decides between the offline dialog and the regular payment
        // path.
        HttpUtil.postSigned("sdk/discountPop", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                ErrorHandler.showNetworkError(mContext);
            }

                @Override
            public void onResponseData(String responseData) {
                Logger.d("GameBaseCommonApisdkPay response--  >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            int is_show = data.optInt("is_show");
                            Log.e(TAG, "onResponseData: is_show  --- >"+is_show);
                            // is_show 1 shows the offline dialog, 0 continues to the order flow,
                            // and any other value does nothing.
                            if (is_show == 1) {//为1是显示线下充值弹窗
                                String go_away_url = data.optString("go_away_url");
                                String bg_img = data.optString("bg_img");
                                String l_icon = data.optString("l_icon");
                                // getString, unlike optString, throws JSONException when
                                // close_icon is missing; the catch reports it under discountPop.
                                String closeicon = data.getString("close_icon");
                                OfflinePayDialog offlinePayDialog = new OfflinePayDialog(activity, bg_img, l_icon, closeicon, go_away_url);
                                offlinePayDialog.show();
                            } else if (is_show == 0) {
                                //为0是显示谷歌充值界面
                                Log.e(TAG, "onResponseData: 跳转google支付");
                                // Listener, role data and product id go into LockMessage before
                                // getOrderId reads the role data from there.
                                LockMessage.getInstance().setPayListener(sofaHouse);
                                LockMessage.getInstance().setCosumerData(consumerData);
                                LockMessage.getInstance().setProduct_id(item_id);
                                getPay(activity, item_id, consumerData, sofaHouse);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorReporter.submitError(e.getMessage(), "discountPop");
                }
            }
        });


    }

    @Override
    public void immpactivtiycheckIsLogin(Context context, BargainSensitive sensitive) {
        // The listener is stored first so that later login paths can report to it.
        LockMessage.getInstance().setAppLoginListener(sensitive);
        if (!TextUtils.isEmpty((String) SpUtil.get(context, "token", ""))) {
            long expire = (long) SpUtil.get(context, "token_expire", (long) 0);
            // token_expire is in seconds and must be more than 24 hours ahead. With now at
            // 1,000,000 s, an expiry of 1,090,000 exceeds 1,086,400 and restores the session,
            // while 1,080,000 clears it.
            if (expire != 0 && expire > (System.currentTimeMillis() / 1000 + 24 * 3600)) {
                String key_login_res = (String) SpUtil.get(context, "key_login_res", "");
                ApiResponse apiResponse = BeanParser.parseApiResponse(key_login_res);
                if (null != apiResponse && apiResponse.getData() != null) {
                    if (null != apiResponse && apiResponse.getData() != null) {
                        LockMessage.getInstance().setLogin(true).setUserInfo(apiResponse.getData());
                        // The restored session is reported with 0 as the last argument, then
                        // refreshed on the server.
                        sensitive.onLoginSuccess(apiResponse.getData().getToken(), apiResponse.getData().getUserId(), 0);
                    }
                    if (null != apiResponse && apiResponse.getData() != null && apiResponse.getData().getToken() != null && apiResponse.getData().getUserId() != null) {
                        refreshLoginToken(context, apiResponse.getData().getToken(), apiResponse.getData().getUserId());
                        return;
                    }
                }
                // A valid token with an unparsable cache returns here with no callback and no
                // login screen.
                return;
            }
            // An expired token wipes the cached login, and control falls through to the login
            // screen.
            cleanLoginCache(context);
        }
        // The cast requires context to be an Activity.
        ScribblingAltogether.launch((Activity) context);
    }

    @Override
    public void immpcheckIsLogin(final Context context, final BargainSensitive sensitive) {
        long showLoginTime = System.currentTimeMillis();

        // Time from the activation post to this check, reported under call_time.
        long calltime = showLoginTime - LockMessage.getInstance().getPostActiveTime();
        ErrorReporter.submitTime(""+calltime,"call_time");
        Log.e(TAG, "immpcheckIsLogin: LockMessage.getInstance().getPostActiveTime(); -- > "+LockMessage.getInstance().getPostActiveTime());
        Log.e(TAG, "immpcheckIsLogin:showLoginTime  -- > "+showLoginTime);
        Log.e(TAG, "immpcheckIsLogin:calltime -- calltime   "+ calltime);
        LockMessage.getInstance().setAppLoginListener(sensitive);
        // Requires URL data from immpactive; a trackFlag of 1 turns on silent guest login.
        int trackFlag=LockMessage.getInstance().getUrlData().getTrackFlag();
        if (!TextUtils.isEmpty((String) SpUtil.get(context, "token", ""))) {
            long expire = (long) SpUtil.get(context, "token_expire", (long) 0);
            // An expiry within 24 hours clears the cache. With trackFlag 1 a silent login follows;
            // otherwise control reaches the login screen.
            if (expire == 0 || expire <= (System.currentTimeMillis() / 1000 + 24 * 3600)) {
                cleanLoginCache(context);
                if (1 == trackFlag ){
                    silentlogin(mContext,sensitive);
                    return;
                }

            } else {
                String key_login_res = (String) SpUtil.get(context, "key_login_res", "");
                ApiResponse apiResponse = BeanParser.parseApiResponse(key_login_res);
                if (null != apiResponse && apiResponse.getData() != null) {
                    if (null != apiResponse && apiResponse.getData() != null) {
                        LockMessage.getInstance().setLogin(true).setUserInfo(apiResponse.getData());
                    }
                    // This path passes 1 as the last argument, whereas immpactivtiycheckIsLogin
                    // passes 0.
                    sensitive.onLoginSuccess(apiResponse.getData().getToken(), apiResponse.getData().getUserId(), 1);
                    if (null != apiResponse && apiResponse.getData() != null && apiResponse.getData().getToken() != null && apiResponse.getData().getUserId() != null) {

                        refreshLoginToken(context, apiResponse.getData().getToken(), apiResponse.getData().getUserId());
                        return;
                    }
                }
                return;


            }
        }
        else {
            // With no stored token and trackFlag 1, a silent login runs instead of the login
            // screen.
            if (1 == trackFlag ){
                silentlogin(mContext,sensitive);
                return;
            }
        }
        ScribblingAltogether.launch((Activity) context);

    }

    public void silentlogin (final Context context,BargainSensitive sensitive ){
        LockMessage.getInstance().setAppLoginListener(sensitive);
        Map<String, String> params = RequestParams.getParams();
        // Asks the server for a name tied to this device and registers a guest under it.
        HttpUtil.postSigned("sdk/getNameByDevice", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                // A network failure registers a guest under a generated name.
                generateAccountPassword(context, "");
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("请求", "请求silentlogin: response: response   --> " + responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String name = json.optString("data");
                    // A non-1 code or an empty name also falls back to a generated name;
                    // unparsable JSON does nothing.
                    if (1 == code && !TextUtils.isEmpty(name)) {
                        generateAccountPassword(context, name);
                    } else {
                        generateAccountPassword(context, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }


    @Override
    public void immphideFloatView(Context context) {
        FloatWindowManager.dismissAll(context);
    }

    @Override
    public void immphideGigtBag(Activity activity) {
        // Resets the gift float view for the given activity.
        FloatViewManager.getInstance().reset(activity);
    }

    @Override
    public void immpshowGigtBag(Activity activity) {
        // Shows the gift float view only if the server and the stored counter allow it.
        getCommentGift(activity);
    }

    @Override
    public void immpexit(final Activity activity) {
        ExitDialog exitDialog = new ExitDialog(activity);
        exitDialog.show();
    }

    /**
     * 退出登录接口
     *
     * @param logoutListener 回调监听
     */
    @Override
    public void immplogout(final ProgressAngered logoutListener) {
        // Without a login, every tracked activity is finished and the listener is not called.
        if (!LockMessage.getInstance().isLogin()) {
            ActivityStack.getInstance().finishAll();
            return;
        }
        // Google and Facebook sessions end before the server call, whatever the server answers.
        immpgoogleLogout();
        immpfacebookLogout();
        // Built as a plain map holding only the token, not from RequestParams.
        Map<String, String> params = new HashMap<>();
        params.put("token", (String) SpUtil.get(mContext, "token", ""));
        HttpUtil.postSigned("sdk/logout", params, new HttpCallbacks.ResponseListener() {

                    @Override
                    public void onFailureData(int code, String errorMessage) {
                        // On failure the local token and cache stay in place.
                        logoutListener.onLogoutFailed(errorMessage);
                        Logger.d("请求返回", errorMessage);
                        ErrorHandler.showNetworkError(mContext);
                    }

                    @Override
                    public void onResponseData(String responseData) {
                        Logger.d("请求返回", responseData);
                        ActivityStack.getInstance().finishActivity(HaggleTrembling.class);
                        // Clears the same state as cleanLoginCache, after closing the
                        // HaggleTrembling screen.
                        LockMessage.getInstance().setLogin(false);
                        SpUtil.put(mContext, "token_expire", (long) 0);
                        SpUtil.put(mContext, "token", "");
                        SpUtil.put(mContext, "key_login_res", "");
                        logoutListener.onLogoutSuccess();
                    }

                });
    }

    @Override
    public void immplanguageSwitch(Context context, String languageCode) {
        // Only zh_CN, zh_TW and en_US are saved; any other non-empty code returns without a
        // broadcast.
        if (!TextUtils.isEmpty(languageCode)) {
            if (languageCode.equals("zh_CN")) {
                LocaleUtils.setLanguage(context, languageCode);
            } else if (languageCode.equals("zh_TW")) {
                LocaleUtils.setLanguage(context, languageCode);
            } else if (languageCode.equals("en_US")) {
                LocaleUtils.setLanguage(context, languageCode);
            } else {
                return;
            }
            //改变App语言时发送广播，使用到语言切换的界面应该注册广播接收器，在收到广播时重新设置语言。
            Intent intent = new Intent("com.example.action");
            // The action and msg value match what BaseActivity's receiver checks, so open
            // BaseActivity screens reapply the language and recreate themselves.
            intent.putExtra("msg", "EVENT_REFRESH_LANGUAGE");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void immpsetOnFloatAccountChangeListener(FlootingYouth onFloatAccountChangeListener) {
        LockMessage.getInstance().setFloatAccountChangeListener(onFloatAccountChangeListener);
    }

    @Override
    public void showFloatView(Context context) {
        // Runs only when URL data enables the float view; existing float windows are dismissed
        // first, then the float view is reset.
        if (1 == LockMessage.getInstance().getUrlData().getFloatFlag()) {
            FloatWindowManager.dismissAll(context);
            FloatWindowManager.resetToFloatView(context);
        }
    }

    @Override
    public void immpadjustSubimt(String token) {
        // The argument is an Adjust event token, tracked as one event.
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 角色信息上报
     *
     * @param context 上下文
     */
    @Override
    public void immpsubmitRoleInfo(Context context, WormNobles wormNobles, MoultingGeometry moultingGeometry) {
        Log.e(TAG, "mkcsubmitRoleInfo: 区服上报开始");
        String token = (String) SpUtil.get(context, "token", "");
        Map<String, String> params = RequestParams.getParams();
        params.put("token", token);
        params.put("sid", wormNobles.getSid());
        params.put("role_name", wormNobles.getRole_name());
        params.put("role_level", wormNobles.getRole_level());
        params.put("role_id", wormNobles.getRole_id());

        // The success callback fires for any response, whatever the code in the body.
        HttpUtil.postSigned("sdk/updateGameUserInfo", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                moultingGeometry.submitRoleinfoerror();
            }

            @Override
            public void onResponseData(String responseData) {
                Logger.d("请求结果mkcsubmitRoleInfo--- >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    String msg = json.optString("msg");
                    int code = json.optInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moultingGeometry.submitRoleinfoSuccess();

            }
        });
    }

    /**
     * 区服登录上报
     *
     * @param context 上下文
     * @param serviceLoginListener  调用监听
     */
    @Override
    public void immpSeriveInfo(Context context, BravelyRewards bravelyRewards, RoaringLordship serviceLoginListener) {
        String key = "||YOUR_SIGN_KEY";
        // The signed text is sid, role_id and role_name in that order, followed by the key; sid 3,
        // role 77, name Bob gives "sid=3&role_id=77&role_name=Bob" plus the key.
        StringBuilder str = new StringBuilder();
        str.append("sid=").append(bravelyRewards.getSid())
                .append("&role_id=").append(bravelyRewards.getRole_id())
                .append("&role_name=").append(bravelyRewards.getRole_name()).append(key);
        String needSign = str.toString();
        // getBytes uses the platform default charset, UTF-8 on Android.
        byte[] signByte = needSign.getBytes();
        String sign = SignUtils.sign(signByte);
        String token = (String) SpUtil.get(context, "token", "");
        Map<String, String> params = RequestParams.getParams();
        params.put("token", token);
        params.put("sid", bravelyRewards.getSid());
        params.put("role_name", bravelyRewards.getRole_name());
        params.put("role_level", bravelyRewards.getRole_level());
        params.put("role_id", bravelyRewards.getRole_id());
        params.put("sign", sign);

        HttpUtil.postSigned("sdk/serverLogin", params, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求结果", errorMessage);
                serviceLoginListener.serviceloginerror();
            }

            @Override
            public void onResponseData(String responseData) {

                Logger.d("请求结果SeriveInfo--- >  ", responseData);
                try {
                    JSONObject json = new JSONObject(responseData);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (1 == code) {
                        JSONObject data = json.optJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As with role reporting, any response counts as success.
                serviceLoginListener.serviceloginsucces();
            }

        });
    }

    /**
     * sdk初始化激活数据信息
     */
    @Override
    public void immpactive(final Activity context) {

        Map<String, String> params = RequestParams.getParams();
        params.put("isPortait",
                "1");//1表示竖屏，0是横

        // Fetches the SDK switches; activation reporting starts only after they arrive.
        HttpUtil.postSigned("sdk/getSs", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                Logger.d("请求返回", errorMessage);
                activeRetryCount = activeRetryCount + 1;
                // Starting from 0, failures one and two retry after one second and the third
                // stops, for three attempts in total; new Handler() needs a Looper on the callback
                // thread.
                if (activeRetryCount < 3) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            immpactive(context);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onResponseData(String responseData) {
                if (responseData != null) {
                    Logger.d("请求返回激活   --- > ", responseData);
                    UrlData urlData = BeanParser.parseUrlData(responseData);
                    // The URL data is stored before the code is checked; getSwitch runs only on
                    // code 1.
                    LockMessage.getInstance().setUrlData(urlData.getData());
                    if (urlData.getCode() == 1) {
                        //拿到sdk配置开关之后，请求SDK上报
                        getSwitch(context);
                    }
                } else {
                    Logger.d("请求返回", "返回空");
                }
            }
        });
    }

    /**
     * Resets the login flag and the three cached keys; token_expire is written as a long so that
     * reads with a long default get back the same type.
     */
    private void cleanLoginCache(Context context) {
        LockMessage.getInstance().setLogin(false);
        SpUtil.put(context, "token_expire", (long) 0);
        SpUtil.put(context, "token", "");
        SpUtil.put(context, "key_login_res", "");
    }
}
