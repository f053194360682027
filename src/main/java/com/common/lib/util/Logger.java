/*
 * Logging facade whose methods all end in println, which writes through android.util.Log at DEBUG
 * (log, d, debug), INFO (i, info) or WARN (w). The one-argument forms use the GameSdkLog tag.
 */
package com.common.lib.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "GameSdkLog";
    // GameBaseCommonApi 根据 meta SHOW_LOG 设置
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    // msg 可能为 null，Log 不接受 null
    private static void println(int level, String tag, String msg) {
        // Checked on every call, so a later setEnabled affects every message logged after it.
        if (!enabled) return;
        Log.println(level, tag, msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }
}
