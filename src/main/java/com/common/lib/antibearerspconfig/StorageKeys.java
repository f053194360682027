/*
 * Fixed string keys for SDK stages and actions such as init, activation, the login variants,
 * logout, pay and device id lookup. Every value differs from the others, including by letter case,
 * so no two keys collide. As compile-time constants they are copied into calling code when it is
 * compiled, so changing a value needs those callers rebuilt.
 */
package com.common.lib.antibearerspconfig;

/**
 * 基础变量－存储
 */
public class StorageKeys {
    public static final String INIT = "init";                                  // 初始化
    public static final String ACTIVE = "active";                              // 激活
    public static final String LOGIN = "login";                                // 登陆

    public static final String REGISTER = "register";                          // 注册
    public static final String FAST_LOGIN = "fast_login";                      // 游客登陆
    public static final String FACEBOOK_LOGIN = "facebook_login";              // facebook登陆
    public static final String GOOGLE_LOGIN = "google_login";                  // google登陆

    /**
     * 公共－部分
     */
    public static final String GOOGLE_LOGINOUT = "googleloginout";             // google登出
    public static final String PAY = "pay";                                    // 支付
    public static final String CALLTIME = "call_time";
    public static final String IMMPFACEBOOKLOGOUT = "immpfacebookLogout";      // Facebook登出
    public static final String ONPURCHASESUPDATED = "onPurchasesUpdated";      // purchase回调
    public static final String DATASDKDISCOUNTPOP = "discountPop";             // 折扣弹窗
    public static final String GET_DEVICEUNIQURID = "getDeviceUniqueId";       // 获取设备唯一ID
}
