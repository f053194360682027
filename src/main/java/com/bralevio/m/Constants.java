/*
 * Central static configuration shared across the app: request endpoints, the page and patch
 * addresses, buffer and status limits, and mutable fields that hold paths, user data and order
 * state at run time. The endpoint constants are built by joining a private base address with
 * SOURCE_UNIQUE_ID and a path suffix, so changing either part changes every derived link. Fields
 * that are not final start as null or false and must be assigned before they are read.
 */
package com.bralevio.m;

import org.json.JSONObject;

/**
 * 常量
 */
public class Constants {
    //是否ID改变，用于sp保存
    public static boolean IS_ID_CHANGE = false;

    /**
     * These path fields are not final and stay null until code assigns them.
     */
    public static  String JSON_MANI_PATH;
    public static  String LOACL_GAME_PATH;
    public static  String PATCHCFG_PATH;
    public static  String RESOURCE_PATH;
    public static JSONObject USER_INFO = null;
    public static  String ORDER;
    /**
     * 1024*100 gives 102400 bytes.
     */
    public static final int MAX_BUFFER = 1024*100;
    public static final int SUCCESS_CODE = 200;
    public static final String SOURCE_UNIQUE_ID = "mengwan_qxz_abroad";
    public static final int GAME_ID =104;

    private static final String SERVER_IP = "https://login.vendor.example/";
    public static final String MANIFEST_FILE_PATH = "https://cdn.vendor.example/zhTW/android_all/manifest.json";
    /**
     * Concatenation yields the base address, then SOURCE_UNIQUE_ID, then "/createOrder";
     * LOGIN_LINK and PAY_SERVER_BACK differ only in their suffix.
     */
    public static final String PAY_LINK = SERVER_IP + SOURCE_UNIQUE_ID + "/createOrder";
    public static final String LOGIN_LINK= SERVER_IP + SOURCE_UNIQUE_ID + "/login";
    public static final String PAY_SERVER_BACK = SERVER_IP + SOURCE_UNIQUE_ID +"/pay_callback";
    public static String[] PAY_ARRAY=null;
    public static final String PATCH_CFG = "https://cdn.vendor.example/zhTW/patch_all/patchCfg.json";
    public static final String PATCH_CFG_TEST = "https://cdn.vendor.example/zhTW/patch_all/patchCfg_test.json";
    public static final String PATCH_LINK = "https://cdn.vendor.example/zhTW/patch_all/";
    public static final String GAME_INDEX_URL = "http://cdn.vendor.example/zhTW/android_all/mengwan_qxz_abroad2.html";
    public static final String GAME_PATH = "http://cdn.vendor.example/zhTW/android_all/";

    //log发送的网址
    public static final String DOT_LINK= "https://login.vendor.example/dot/reportLog?reportLogKey=native&message=";

}
