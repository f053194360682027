/*
 * Holds the one string constant that marks a purchase as in-app.
 */
package com.common.lib.antibearerspconfig;

public class PurchaseType {

    public final static String IN_APP_PURCHASE = "54jwjp";     // 内购

}
