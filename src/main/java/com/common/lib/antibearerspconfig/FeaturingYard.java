/*
 * Sends a purchase to Adjust as a revenue event: the token picks the Adjust event, the revenue
 * string is parsed to a double with the given currency, and the order id is attached as the
 * order_sn callback parameter.
 */
package com.common.lib.antibearerspconfig;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.lib.util.Logger;

/**
 * Description:  adjust相关统计SDK
 */
public class FeaturingYard {

    public static void payReport(String revenue, String currency, String adjustToken, String orderId) {
        Logger.log("money  --->  " + revenue);
        // A null or non-numeric revenue throws here, before any event is built or tracked.
        Logger.log("Double  money  --->  " + Double.valueOf(revenue));
        Logger.log("adjustoken  --->  " + adjustToken);
        Logger.log("orderId  --->  " + orderId);
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);     // pay 事件的token
        adjustEvent.setRevenue(Double.valueOf(revenue), currency);
        adjustEvent.addCallbackParameter("order_sn", orderId);
        Adjust.trackEvent(adjustEvent);
    }
}
