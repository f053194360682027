/*
 * Stores and reads the chosen language code under the key "language" in the app's default
 * SharedPreferences, and an unset value reads back as an empty string. setLanguage uses commit, so
 * the write is finished before it returns.
 */
package com.common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocaleUtils {
    public static String getLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("language", "");
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("language", language);
        edit.commit();
    }
}
