/*
 * Process-wide store for session state: device and game parameters, the logged-in user, URLs,
 * order and product data, keys and ids for outside services, and the callbacks for login, payment
 * and account switching. One instance is created lazily through a holder class and reached with
 * getInstance; other code writes into it through setters, most of which return the instance so
 * calls can be chained, and reads it back through getters. clearData resets login and session
 * fields between sessions but leaves the remaining fields in place.
 */
package com.common.lib.automaticsommpbean;

import android.content.Context;

import com.common.lib.bean.ApiResponse;
import com.common.lib.bean.AndroidCommentBean;
import com.common.lib.bean.BindMobileBean;
import com.common.lib.bean.CoinInfo;
import com.common.lib.bean.CoinPopBean;
import com.common.lib.bean.DeviceInfo;
import com.common.lib.bean.GameParams;
import com.common.lib.bean.GiftInfo;
import com.common.lib.bean.GuideBean;
import com.common.lib.bean.ProductData;
import com.common.lib.bean.UrlData;
import com.common.lib.slurpedvowingistener.BargainSensitive;
import com.common.lib.slurpedvowingistener.FlootingYouth;
import com.common.lib.slurpedvowingistener.SofaHouse;
import com.facebook.appevents.AppEventsLogger;

/**
 * 单例数据管理
 */
public class LockMessage {

    /**
     * Starts false, becomes true only through setLogin, and is set back to false by clearData.
     */
    private boolean isLogin=false;
    private DeviceInfo deviceInfo;
    private GameParams gameParams;
    /**
     * Starts as an empty Urls object so getUrlData is non-null before any setUrlData call;
     * clearData sets it to null rather than to a new Urls, so reads after a clear must handle null
     * until setUrlData runs again.
     */
    private UrlData.Urls UrlData = new UrlData.Urls();
    /**
     * Held by the singleton until setContext replaces it or clearData nulls it.
     */
    private Context context;
    private ProductData productData;
    private FlootingYouth mFloatAccountChangeListner;//切换账号回调
    private String afDevKey;
    private String googleClientId;
    private AppEventsLogger logger;
    /**
     * Building a HappenedDispensers itself reads userInfo and gameParams from this same store.
     */
    private HappenedDispensers cosumerData;
    private String platformId;
    private String aggregatepayId;
    private CoinInfo coininfoBean;
    private CoinPopBean coinFirmPopBean;
    private String oneStorePublicKey;
    private String sandBoxMode;
    private String weChatWapPay;
    /**
     * Null means no user; a HappenedDispensers built in that state records an empty user_id.
     */
    private ApiResponse.UserInfo userInfo;
    private long postActiveTime;
    private GiftInfo giftInfo;
    private String product_id;
    private int firstPay;//首次参与
    private AndroidCommentBean androidCommentBean ;
    private String orderId;
    private String googleAdId;
    private GuideBean guideBean;
    private String baseUrl;
    /**
     * Defaults to true and is not touched by clearData, so a value set with setShowLog survives a
     * clear.
     */
    private boolean showLog = true;
    private BindMobileBean bindMobileBean;
    private String naverClientId;
    private String naverClientSecret;
    private String naverClientName;
    private String requsturl;
    private SofaHouse payListener;
    private String developerPayload;
    /**
     * Defaults to false and, like showLog, is not reset by clearData.
     */
    private boolean sublimtTime = false;
    /**
     * Three separate fields set and read independently; clearData resets none of them.
     */
    private String aiHelpDomain,aiHelpAppkey,aiHelpAppId;
    private BargainSensitive appLoginListener;
    private String product_price;
    private String Jks_Wq;

    /**
     * 单例获取
     *
     * @return LockMessage
     */
    public static LockMessage getInstance() {
        // Reading DataStoreHolder here triggers its class initialization, which the JVM runs once,
        // so every caller gets the same instance and it is created only on first use.
        return DataStoreHolder.dataStore;
    }

    /**
     * Holder idiom: the instance lives in a nested class so loading LockMessage does not by itself
     * create it.
     */
    private static class DataStoreHolder {
        private static final LockMessage dataStore = new LockMessage();
    }


    /**
     * Sets isLogin to false, afDevKey, googleClientId and baseUrl to empty strings, and the other
     * listed fields to null. Fields not named here, such as payListener, appLoginListener,
     * orderId, coininfoBean, product_price, showLog and firstPay, keep their values, so a later
     * session sees them unless they are set again.
     */
    public void clearData() {
        isLogin=false;
        deviceInfo = null;
        // After this, constructing a HappenedDispensers throws until setGameParams is called
        // again, since its constructor dereferences gameParams.
        gameParams = null;
        UrlData = null;
        context = null;
        userInfo = null;
        productData = null;
        mFloatAccountChangeListner = null;
        // Cleared to empty strings rather than null, so a null check alone does not detect the
        // cleared state of these three.
        afDevKey = "";
        googleClientId = "";
        logger = null;
        cosumerData = null;
        baseUrl = "";
        platformId = null;
        aggregatepayId = null;
        sandBoxMode = null;
        weChatWapPay = null;
        giftInfo = null;
        product_id = null;
        guideBean = null;
        bindMobileBean = null;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public String getAggregatepayId() {
        return aggregatepayId;
    }

    public String getAiHelpAppId() {
        return aiHelpAppId;
    }

    public String getAiHelpAppkey() {
        return aiHelpAppkey;
    }

    public String getAiHelpDomain() {
        return aiHelpDomain;
    }

    public AndroidCommentBean getAndroidCommentBean() {
        return androidCommentBean;
    }

    public BargainSensitive getAppLoginListener() {
        return appLoginListener;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public BindMobileBean getBindMobileBean() {
        return bindMobileBean;
    }

    public CoinPopBean getCoinFirmPopBean() {
        return coinFirmPopBean;
    }

    public CoinInfo getCoininfoBean() {
        return coininfoBean;
    }

    public Context getContext() {
        return context;
    }

    public HappenedDispensers getCosumerData() {
        return cosumerData;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the field named logger; this getter and its setter use the FbLogger name instead.
     */
    public AppEventsLogger getFbLogger() {
        return logger;
    }

    public int getFirstPay() {
        return firstPay;
    }

    /**
     * Null before setGameParams and after clearData.
     */
    public GameParams getGameParams() {
        return gameParams;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public GuideBean getGuideBean() {
        return guideBean;
    }

    public String getJks_Wq() {
        return Jks_Wq;
    }

    public String getNaverClientId() {
        return naverClientId;
    }

    public String getNaverClientName() {
        return naverClientName;
    }

    public String getNaverClientSecret() {
        return naverClientSecret;
    }

    public String getOneStorePublicKey() {
        return oneStorePublicKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public SofaHouse getPayListener() {
        return payListener;
    }

    public String getPlatformId() {
        return platformId;
    }

    public long getPostActiveTime() {
        return postActiveTime;
    }

    public ProductData getProductData() {
        return productData;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getRequsturl() {
        return requsturl;
    }

    public String getSandBoxMode() {
        return sandBoxMode;
    }

    public boolean getShowLog() {
        return showLog;
    }

    /**
     * Can be null after clearData; see the UrlData field.
     */
    public UrlData.Urls getUrlData() {
        return UrlData;
    }

    public ApiResponse.UserInfo getUserInfo() {
        return userInfo;
    }

    public String getWeChatWapPay() {
        return weChatWapPay;
    }

    public FlootingYouth getmFloatAccountChangeListner() {
        return mFloatAccountChangeListner;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isSublimtTime() {
        return sublimtTime;
    }

    /**
     * Most setters return this so configuration can be chained, e.g.
     * getInstance().setContext(ctx).setGameParams(params).setLogin(true).
     */
    public LockMessage setAfDevKey(String afDevKey) {
        this.afDevKey = afDevKey;
        return this;
    }

    public LockMessage setAggregatepayId(String aggregatepayId) {
        this.aggregatepayId = aggregatepayId;
        return this;
    }

    public LockMessage setAiHelpAppId(String aiHelpAppId) {
        this.aiHelpAppId = aiHelpAppId;
        return this;
    }

    public LockMessage setAiHelpAppkey(String aiHelpAppkey) {
        this.aiHelpAppkey = aiHelpAppkey;
        return this;
    }

    public LockMessage setAiHelpDomain(String aiHelpDomain) {
        this.aiHelpDomain = aiHelpDomain;
        return this;
    }

    public LockMessage setAndroidCommentBean(AndroidCommentBean androidCommentBean) {
        this.androidCommentBean = androidCommentBean;
        return this;
    }

    /**
     * Returns void, as do setDeveloperPayload, setFirstPay, setOrderId, setPayListener and
     * setProduct_price, so any of these calls ends a chain.
     */
    public void setAppLoginListener(BargainSensitive appLoginListener) {
        this.appLoginListener = appLoginListener;
    }

    public LockMessage setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public LockMessage setBindMobileBean(BindMobileBean bindMobileBean) {
        this.bindMobileBean = bindMobileBean;
        return this;
    }

    public LockMessage setCoinFirmPopBean(CoinPopBean coinFirmPopBean) {
        this.coinFirmPopBean = coinFirmPopBean;
        return this;
    }

    public LockMessage setCoininfoBean(CoinInfo coininfoBean) {
        this.coininfoBean = coininfoBean;
        return this;
    }

    /**
     * clearData nulls this, so it must be set again before code that reads getContext after a
     * clear.
     */
    public LockMessage setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Stores the given reference, so later changes to that object are seen through getCosumerData.
     */
    public LockMessage setCosumerData(HappenedDispensers cosumerData) {
        this.cosumerData = cosumerData;
        return this;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public LockMessage setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public LockMessage setFbLogger(AppEventsLogger logger) {
        this.logger = logger;
        return this;
    }

    public void setFirstPay(int firstPay) {
        this.firstPay = firstPay;
    }

    public LockMessage setFloatAccountChangeListener(FlootingYouth mFloatAccountChangeListener) {
        this.mFloatAccountChangeListner = mFloatAccountChangeListener;
        return this;
    }

    /**
     * Must run before any HappenedDispensers is constructed, since its constructor reads
     * getGameParams().getGameId().
     */
    public LockMessage setGameParams(GameParams gameParams) {
        this.gameParams = gameParams;
        return this;
    }

    public LockMessage setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        return this;
    }

    public LockMessage setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
        return this;
    }

    public LockMessage setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
        return this;
    }

    public LockMessage setGuideBean(GuideBean guideBean) {
        this.guideBean = guideBean;
        return this;
    }

    public LockMessage setJks_Wq(String s) {
        Jks_Wq = s;
        return this;
    }

    /**
     * The only setter for isLogin; clearData sets it back to false.
     */
    public LockMessage setLogin(boolean login) {
        isLogin = login;
        return this;
    }

    public LockMessage setNaverClientId(String naverClientId) {
        this.naverClientId = naverClientId;
        return this;
    }

    public LockMessage setNaverClientName(String naverClientName) {
        this.naverClientName = naverClientName;
        return this;
    }

    public LockMessage setNaverClientSecret(String naverClientSecret) {
        this.naverClientSecret = naverClientSecret;
        return this;
    }

    public LockMessage setOneStorePublicKey(String oneStorePublicKey) {
        this.oneStorePublicKey = oneStorePublicKey;
        return this;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayListener(SofaHouse payListener) {
        this.payListener = payListener;
    }

    public LockMessage setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    /**
     * Defaults to 0 and is not reset by clearData.
     */
    public LockMessage setPostActiveTime(long postActiveTime) {
        this.postActiveTime = postActiveTime;
        return this;
    }

    public LockMessage setProductData(ProductData productData) {
        this.productData = productData;
        return this;
    }

    /**
     * clearData nulls product_id but leaves product_price, so after a clear the two can disagree
     * until both are set again.
     */
    public LockMessage setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public LockMessage setRequsturl(String requsturl) {
        this.requsturl = requsturl;
        return this;
    }

    public LockMessage setSandBoxMode(String sandBoxMode) {
        this.sandBoxMode = sandBoxMode;
        return this;
    }

    /**
     * Not reset by clearData, so a false set here stays in force across sessions.
     */
    public LockMessage setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public LockMessage setSublimtTime(boolean sublimtTime) {
        this.sublimtTime = sublimtTime;
        return this;
    }

    /**
     * Accepts null, which leaves getUrlData returning null just as after clearData.
     */
    public LockMessage setUrlData(UrlData.Urls urlData) {
        UrlData = urlData;
        return this;
    }

    /**
     * Setting this before a HappenedDispensers is built gives it this user's id; leaving it null
     * gives an empty user_id.
     */
    public LockMessage setUserInfo(ApiResponse.UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public LockMessage setWeChatWapPay(String weChatWapPay) {
        this.weChatWapPay = weChatWapPay;
        return this;
    }
}
