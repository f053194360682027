/*
 * Lazily created singleton exposing analytics-style event hooks for login days, retention days,
 * purchase thresholds, payments and named events. Every method body is empty, so each call returns
 * at once with no effect and ignores its arguments, and the methods need no particular call order.
 */
package com.common.lib.antibearerspconfig;

import android.content.Context;

public class FingeringBelong {

    private static final String TAG = "GameAnalyticsUtils";

    private static FingeringBelong instance;

    private FingeringBelong() {
    }

    /**
     * Creates the instance on first call; the second null check inside the class lock keeps two
     * threads that both saw null from building two instances.
     */
    public static FingeringBelong getInstance() {
        if (instance == null) {
            synchronized (FingeringBelong.class) {
                if (instance == null) {
                    instance = new FingeringBelong();
                }
            }
        }
        return instance;
    }

    public void loginDay(Context context, int loginDay) {
    }

    public void total_purchase_d5(Context context) {
    }

    public void total_purchase_d50(Context context) {
    }

    public void total_purchase_d100(Context context) {
    }

    public void purcahse_3rd(Context context) {
    }

    public void purchase_499(Context context) {
    }

    public void purchase_099(Context context) {
    }

    public void paying_Users(Context context, int count) {
    }

    public void total_purchase(Context context, Double paidMoney) {
    }

    public void day1_login(Context context, int loginDay) {
    }

    public void day2_retention(Context context, int loginDay) {
    }

    public void day3_retention(Context context, int loginDay) {
    }

    public void day7_retention(Context context, int loginDay) {
    }

    public void initiate_payment(Context context, int loginDay) {
    }

    public void complete_purchase(Context context, String currency, String amount, int contentId) {
    }

    public void payfirebase(Context context, String goodsId) {

    }

    public void firebaseSubmit(Context context, String firebaseEventName) {

    }

    public void complete_registration(Context context, String loginDay) {
    }

}
