/*
 * Static helpers that read device facts from Build and from platform settings. The device id is
 * cached in SharedPreferences through SpUtil.
 */
package com.common.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtil {

    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (deviceModel != null) {
            // "\\s*" matches every run of whitespace, so all spaces are removed, not just the
            // ends. For example, "Pixel 7 Pro" becomes "Pixel7Pro". A null model gives "".
            deviceModel = deviceModel.trim().replaceAll("\\s*", "");
        } else {
            deviceModel = "";
        }

        return deviceModel;
    }

    public static String getDeviceId(Context context) {

        // Checks the value under "ANDROID_ID". If it is empty, the platform ANDROID_ID is read and
        // stored under "GUID". Otherwise the value stored under "GUID" is returned.
        String deviceId = (String) SpUtil.get(context, "ANDROID_ID", "");
        if (TextUtils.isEmpty(deviceId)){
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SpUtil.put( context, "GUID", deviceId);
        }else {
            deviceId = (String) SpUtil.get( context, "GUID", "");
        }
        return deviceId;
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;

        return manufacturer;
    }

    public static String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;

        return osVersion;
    }
}
