/*
 * Prepares signed form requests for the relay endpoint and hands them to HttpRequest2. postSigned
 * and postSimple both add a timestamp, a six-digit random number, a signature over the two, the
 * platform tag and, when LockMessage holds a Context, the package name and a language. postSigned
 * also stores a fresh random string in LockMessage. send then posts the map on a background
 * thread, and results arrive through the callbacks.
 */
package com.common.lib.net;

import android.text.TextUtils;
import android.util.Log;

import com.common.lib.antibearerspconfig.UrlConfig;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestUtils;
import com.common.lib.util.SignUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request is sent as a POST to UrlConfig.REQUEST_URL. The real target URL travels only
 * in the x-request header.
 */
public class HttpUtil {

    /**
     * Passes a null map, so postSigned creates a new one and the body holds only the added fields.
     */
    public static void post(String url, HttpCallbacks callbacks) {
        HttpUtil.postSigned(url, null, callbacks);
    }

    /**
     * A non-null params map is changed in place, so the caller's map keeps the added fields
     * afterwards, and an unmodifiable map throws on put.
     */
    public static void postSigned(String url, Map<String, String> params,
                                  final HttpCallbacks callbacks) {
        String timestamp = System.currentTimeMillis()+"";
        // Math.random() lies in [0, 1), so this gives 100000 to 999999, always six digits; 0.5
        // gives 550000.
        int vrand = (int) (Math.random() * 900000 + 100000);
        // The signed text is the millisecond timestamp directly followed by the random digits, so
        // timestamp 123 and 550000 sign "123550000".
        String vsign = SignUtils.sign(timestamp+vrand);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("vtimestamp", timestamp);
        params.put("vrand", vrand+"");
        params.put("vsign", vsign);
        params.put("sys_type", "android");



        if (LockMessage.getInstance().getContext() != null ) {
            Log.e("EightdRoughtUrlHttpUtil", "post:  当前语言  --- >" + DefaultLocale.getDefaultLanguage());
            String language;
            // A null or empty language from LocaleUtils falls back to the default; with no Context
            // no language key is added at all.
            if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))) {
                language = DefaultLocale.getDefaultLanguage();
            } else {
                language = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
                Logger.debug("EightdRoughtUrlHttpUtil", "post:" + "language " + language);
            }
            params.put("language", language);
        }

        if (LockMessage.getInstance().getContext() != null) {
            if (LockMessage.getInstance().getContext().getPackageName() != null) {
                params.put("app_id", LockMessage.getInstance().getContext().getPackageName());
            }
        }


        // This value goes only into LockMessage; it is not added to params or to the headers.
        String js_wq = RequestUtils.randomString(8);
        RequestUtils.randomString(8);
        LockMessage.getInstance().setJks_Wq(js_wq);

        new Gson().toJson(params);

        //中转服务
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("x-method", "post");
        headerMap.put("x-request", url);

        Log.e("EightdRoughtUrlHttpUtil", "请求地址 url---> " + url);
        Log.e("EightdRoughtUrlHttpUtil", "请求参数" +  params.toString());
        String requestUrl = UrlConfig.REQUEST_URL;
        Log.e("EightdRoughtUrlHttpUtil", "post:中转服务地址 " + requestUrl);
        Logger.info("请求域名转发 URL --- > " + requestUrl);
        Logger.info("请求头参数headerMap  --- > " + headerMap);
        send(requestUrl, params, headerMap, callbacks);
    }

    /**
     * Adds no signing fields to the map and starts the thread at once, so this returns before any
     * response or callback.
     */
    public static void send(String url, Map<String, String> params, Map<String, String> headerMap
            , HttpCallbacks callbacks) {
        new HttpRequest2( HttpConnection.HTTP_POST,url, params, headerMap, callbacks).start();
    }


    /**
     * Adds the same fields as postSigned under the same conditions, but stores no random string in
     * LockMessage.
     */
    public static void postSimple(String url, Map<String, String> params, final HttpCallbacks callbacks) {
        String timestamp = System.currentTimeMillis() + "";
        int vrand = (int) (Math.random() * 900000 + 100000);
        String vsign = SignUtils.sign(timestamp + vrand);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("vtimestamp", timestamp);
        params.put("vrand", vrand + "");
        params.put("vsign", vsign);
        params.put("sys_type", "android");

        //中转服务
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("x-method", "post");
        headerMap.put("x-request", url);

        if (LockMessage.getInstance().getContext() != null) {
            if (LockMessage.getInstance().getContext().getPackageName() != null) {
                params.put("app_id", LockMessage.getInstance().getContext().getPackageName());
            }
        }

        if (LockMessage.getInstance().getContext() != null) {
            Log.e("EightdRoughtUrlHttpUtil", "post:  当前语言  --- >" + DefaultLocale.getDefaultLanguage());
            String language;
            if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))) {
                language = DefaultLocale.getDefaultLanguage();
            } else {
                language = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
                Logger.debug("EightdRoughtUrlHttpUtil", "post:" + "language " + language);
            }
            params.put("language", language);
        }
        Logger.debug("请求链接", url);
        Logger.debug("请求参数", params.toString());
        String requestUrl = UrlConfig.REQUEST_URL;
        Log.e("EightdRoughtUrlHttpUtil", "post:中转服务地址 " + requestUrl);
        Logger.info("请求域名转发 URL --- > " + requestUrl);
        Logger.info("请求头参数headerMap  --- > " + headerMap);
        send(requestUrl, params, headerMap, callbacks);
    }

}
