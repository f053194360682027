/*
 * Logs only whether a token was passed: it prints "***" for any non-null token and "null"
 * otherwise. The context is not used.
 */
package com.common.lib.util;

import android.content.Context;

public class FirebaseUtil {

    public static void logFirebaseToken(Context context, String token){

        // 不输出 token 明文
        Logger.logWithTag("GameFirebaseUtil", "getFirebaseToken:sdktoken " + "  --- > " + (token == null ? "null" : "***"));

    }

}
