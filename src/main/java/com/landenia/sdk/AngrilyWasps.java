/*
 * Concrete SDK entry point that game code reaches through getInstance. Any SdkApi method not
 * overridden here, such as googleLogin, consumeGoods or the Facebook calls, is still available
 * through inheritance, because a concrete class implementing SdkApi must have every method
 * implemented somewhere in its hierarchy. immpinitData is the only override that does more than
 * delegate: it also keeps the context it was given.
 */
package com.landenia.sdk;

import android.app.Activity;
import android.content.Context;

import com.common.lib.arreststakemmpbase.GameBaseCommonApi;
import com.common.lib.arreststakemmpbase.SdkApi;
import com.common.lib.automaticsommpbean.BravelyRewards;
import com.common.lib.automaticsommpbean.HappenedDispensers;
import com.common.lib.automaticsommpbean.WormNobles;
import com.common.lib.slurpedvowingistener.MoultingGeometry;
import com.common.lib.slurpedvowingistener.ProgressAngered;
import com.common.lib.slurpedvowingistener.RoaringLordship;
import com.common.lib.slurpedvowingistener.SofaHouse;

/**
 * Singleton facade for the child SDK. Every override here only forwards to GameBaseCommonApi, so
 * the real behaviour lives in that base class.
 */
public class AngrilyWasps extends GameBaseCommonApi implements SdkApi {

    /**
     * Assigned only in immpinitData, after the base initialisation returns; if that call throws,
     * the field keeps its earlier value, which is null before the first successful init.
     */
    private Context context;

    private AngrilyWasps() {

    }

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * obtain an instance.
     */
    private static AngrilyWasps instacne;

    /**
     * The outer check skips locking once the instance exists, and the inner check under the class
     * lock stops two threads that both saw null from creating two objects.
     */
    public static AngrilyWasps getInstance() {

        if (instacne == null) {
            synchronized (AngrilyWasps.class) {
                if (instacne == null) {
                    instacne = new AngrilyWasps();
                }
            }
        }

        return instacne;
    }

    @Override
    public void immpinitData(Context context) {
        super.immpinitData(context);
        this.context = context;
    }

    @Override
    public void destroySDK() {
        super.destroySDK();
    }

    @Override
    public void immpinitGooglePay(Context context) {
        super.immpinitGooglePay(context);
    }

    @Override
    public void immpactive(Activity context) {
        super.immpactive(context);
    }

    @Override
    public void immplogout(ProgressAngered progressAngered) {
        super.immplogout(progressAngered);
    }

    @Override
    public void showFloatView(Context context) {
        super.showFloatView(context);
    }

    @Override
    public void immphideFloatView(Context context) {
        super.immphideFloatView(context);
    }

    @Override
    public void immpsdkPay(Activity activity, String orderMsg, HappenedDispensers happenedDispensers, SofaHouse sofaHouse) {
        super.immpsdkPay(activity, orderMsg, happenedDispensers, sofaHouse);
    }

    @Override
    public void immpexit(Activity activity) {
        super.immpexit(activity);
    }

    /**
     * Public name for the base immpSeriveInfo call. It overrides nothing, so code holding a
     * SdkApi reference calls immpSeriveInfo directly.
     */
    public void wordperilservicelogin(Context context, BravelyRewards bravelyRewards, RoaringLordship roaringLordship) {
        super.immpSeriveInfo(context, bravelyRewards, roaringLordship);
    }

    @Override
    public void immpsubmitRoleInfo(Context context, WormNobles wormNobles, MoultingGeometry moultingGeometry) {
        super.immpsubmitRoleInfo(context, wormNobles, moultingGeometry);
    }

    @Override
    public void immplanguageSwitch(Context context, String language) {
        super.immplanguageSwitch(context, language);
    }

    @Override
    public void immpshowGigtBag(Activity context) {
        super.immpshowGigtBag(context);
    }

    @Override
    public void immphideGigtBag(Activity context) {
        super.immphideGigtBag(context);
    }

    @Override
    public void immppaySuccess(double revenue, String currency, String orderId) {
        super.immppaySuccess(revenue, currency, orderId);
    }

    @Override
    public void immpadjustSubimt(String adjustToken) {
        super.immpadjustSubimt(adjustToken);
    }

}
