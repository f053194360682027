/*
 * Builds the common request parameter map from the game parameters and device info held by
 * LockMessage, and appends token, language, package name and time to web URLs. getParams, create,
 * baseParams and commonParams each return a fresh getCommonParams() map.
 */
package com.common.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.bean.DeviceInfo;
import com.common.lib.bean.GameParams;

import java.util.HashMap;

/**
 * 公共请求参数。签名、sys_type、language、app_id 由 HttpUtil 自己添加
 */
public class RequestParams {

    /**
     * 每次返回新的 map，调用方会继续往里加参数
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        // clearData 之后或初始化之前两者都可能为 null
        GameParams gameParams = LockMessage.getInstance().getGameParams();
        // Each group is skipped whole when its source object is null, and empty fields inside a
        // group are left out, so callers cannot count on any key being present.
        if (gameParams != null) {
            putValue(params, "pid", gameParams.getPid());
            putValue(params, "gid", gameParams.getGameId());
            putValue(params, "company_id", gameParams.getCompanyId());
        }
        DeviceInfo deviceInfo = LockMessage.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            putValue(params, "version", deviceInfo.getVersion());
            putValue(params, "device_brand", deviceInfo.getDevice_brand());
            putValue(params, "device_model", deviceInfo.getDevice_model());
            putValue(params, "device_id", deviceInfo.getDevice_id());
            putValue(params, "device_os", deviceInfo.getSystem_version());
            putValue(params, "adid", deviceInfo.getAdid());
            // refer is only added together with the device fields, so a map built without device
            // info has no refer key.
            params.put("refer", "android");
        }
        return params;
    }

    public static HashMap<String, String> getParams() {
        return getCommonParams();
    }

    public static HashMap<String, String> create() {
        return getCommonParams();
    }

    public static HashMap<String, String> baseParams() {
        return getCommonParams();
    }

    public static HashMap<String, String> commonParams() {
        return getCommonParams();
    }

    // 空值不传
    private static void putValue(HashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * 网页链接拼上 token、language、app_id、time
     */
    public static String buildUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // With no stored token the query still carries token= with nothing after it.
        String token = (String) SpUtil.get(context, "token", "");
        String language = LocaleUtils.getLanguage(context);
        if (TextUtils.isEmpty(language)) {
            language = DefaultLocale.getDefaultLanguage();
        } else if (language.equals("en")) {
            language = "en_US";
        }
        // Values are appended without encoding. "?" starts the query unless the URL already has
        // one, so "a?x=1" becomes "a?x=1&token=...".
        return url + (url.contains("?") ? "&" : "?") + "token=" + token + "&language=" + language
                + "&app_id=" + context.getPackageName() + "&time=" + System.currentTimeMillis();
    }
}
