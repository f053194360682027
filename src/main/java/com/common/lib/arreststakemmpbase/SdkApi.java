/*
 * Defines the calls a game makes into the SDK: setup and teardown, Google, Facebook and platform
 * login with logout, login checks, Google payment and purchase consumption, server and role info,
 * the floating button, gift bag views, language switching and revenue reporting. Every method
 * returns void, so results reach the caller only through the listener and callback objects passed
 * in.
 */
package com.common.lib.arreststakemmpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.lib.automaticsommpbean.BravelyRewards;
import com.common.lib.automaticsommpbean.HappenedDispensers;
import com.common.lib.automaticsommpbean.WormNobles;
import com.common.lib.bean.ProductData;
import com.common.lib.callback.FacebookLoginCallback;
import com.common.lib.callback.LoginCallback;
import com.common.lib.callback.PayCallback;
import com.common.lib.slurpedvowingistener.BargainSensitive;
import com.common.lib.slurpedvowingistener.FlootingYouth;
import com.common.lib.slurpedvowingistener.MoultingGeometry;
import com.common.lib.slurpedvowingistener.ProgressAngered;
import com.common.lib.slurpedvowingistener.RoaringLordship;
import com.common.lib.slurpedvowingistener.SofaHouse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Contract of the SDK entry point: init, login, payment, role reporting and UI toggles.
 * AngrilyWasps implements it through GameBaseCommonApi.
 */
public interface SdkApi {

    // ========== 基本方法 ==========
    void immpinitData(Context context);

    void destroySDK();

    void googleLogin(Activity context);

    void immpinitGoogleLogin(Context context);

    void immpactive(Activity context);

    void immplogout(ProgressAngered progressAngered);

    void showFloatView(Context context);

    void immphideFloatView(Context context);        // 隐藏悬浮按钮

    void immpsetOnFloatAccountChangeListener(FlootingYouth floatingViewListener);

    void immpinitGooglePay(Context context);

    /**
     * payParam carries the order as one string; the HappenedDispensers and SofaHouse objects are
     * the only way back to the caller, since the method returns nothing.
     */
    void immpsdkPay(Activity activity, String payParam, HappenedDispensers happenedDispensers, SofaHouse sofaHouse);

    void immpexit(Activity context);

    void immpSeriveInfo(Context context, BravelyRewards bravelyRewards, RoaringLordship roaringLordship);

    void immpcheckIsLogin(Context context, BargainSensitive bargainSensitive);

    void immpactivtiycheckIsLogin(Context context, BargainSensitive loginListener);

    void consumeGoods(Context context, String signedData, String signature, String loginPlatform, HappenedDispensers happenedDispensers, ProductData productData, PayCallback googleGoodConsumedBack);

    /**
     * Its parameters match Activity.onActivityResult, so a host activity can pass its request
     * code, result code and data straight through.
     */
    void onFacebookResult(int requestCode, int resultCode, Intent data);

    void immpfacebookLogin(Activity context, FacebookLoginCallback facebookLoginBack);

    void immpgoogleLogout();

    void immpfacebookLogout();

    /**
     * This method, immpfbTokenSign and immpfirebaseAuthWithGoogle all report through a
     * LoginCallback. signedData and loginPlatform are passed along unchanged in each signature.
     */
    void tokenSign(GoogleSignInAccount signInAccount, LoginCallback tokenResultBack, String signedData, String loginPlatform);

    void immpfbTokenSign(LoginCallback myBaseTokenResultBack, String signedData, String loginPlatform);

    void immpfirebaseAuthWithGoogle(GoogleSignInAccount signInAccount, LoginCallback myBaseTokenResultBack, String signedData, String loginPlatform);

    void immplanguageSwitch(Context context, String LanguageCode);

    void immpsubmitRoleInfo(Context context, WormNobles wormNobles, MoultingGeometry submitRoleBack);  // 上传角色信息

    // ======= 礼物包 =======
    void immpshowGigtBag(Activity activity);

    void immphideGigtBag(Activity activity);

    void immppaySuccess(double money, String currency, String orderId);

    /**
     * Takes only an event token, with no revenue, currency or order id, unlike immppaySuccess
     * which carries all three.
     */
    void immpadjustSubimt(String adjustToken);
}
