/*
 * Fixed string labels for the three login types: Google, Facebook and the platform account.
 */
package com.common.lib.antibearerspconfig;

public class LoginType {

    // ========== 登陆类型 ==========
    public static final String GOOGLE = "Google";
    public static final String FACEBOOK = "FaceBook";
    public static final String PLATFORM = "Platform";
}
