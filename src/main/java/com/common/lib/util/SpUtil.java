/*
 * Wraps one private SharedPreferences file with typed get and put, plus a Gson-encoded list of
 * SavedAccount. get converts stored numbers to the default's type. put picks the editor method
 * from the value's class and removes the key on null.
 */
package com.common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.lib.model.SavedAccount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SpUtil {
    private static final String FILE_NAME = "game_sdk_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 返回值的类型跟 defaultValue 一致 (String/Integer/Long/Boolean/Float)，没有该 key 时返回 defaultValue
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // Reading the raw map rather than getInt or getLong means a type mismatch never throws
        // ClassCastException. For example, an int 3600 read with default 0L comes back as 3600L.
        Object value = getSp(context).getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof String) {
            // Any stored type comes back as text here, so an int 5 is returned as "5".
            return value.toString();
        } else if (defaultValue instanceof Integer) {
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        } else if (defaultValue instanceof Long) {
            // token_expire 可能以 int 存入
            return value instanceof Number ? ((Number) value).longValue() : defaultValue;
        } else if (defaultValue instanceof Float) {
            return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
        } else if (defaultValue instanceof Boolean) {
            // A non-Boolean value, such as the string "true", yields the default.
            return value instanceof Boolean ? value : defaultValue;
        }
        // A default of any other type, or a null default, returns the stored object unchanged.
        return value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored as their toString text, and get with a String default reads
            // back that text.
            editor.putString(key, value.toString());
        }
        // apply updates memory now and disk in the background, so reads in this process see the
        // change at once.
        editor.apply();
    }

    public static List<SavedAccount> getList(Context context, String key) {
        String json = getSp(context).getString(key, "");
        List<SavedAccount> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<SavedAccount>>() {
            }.getType());
        }
        // Missing or empty JSON, and the literal null, which Gson parses to null, both give a new
        // empty list.
        return list == null ? new ArrayList<SavedAccount>() : list;
    }

    public static void putList(Context context, List<SavedAccount> list, String key) {
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }
}
