/*
 * Sends diagnostic reports to the sdk/getAndroidError endpoint through HttpUtil.postSigned,
 * starting from the shared common request parameters. submitError sends an error text and a type.
 * submitTime sends a time value under the same error_type key and, on a successful response, sets
 * the submit-time flag on the LockMessage singleton. Neither method returns a result: responses
 * and failures are only logged.
 */
package com.common.lib.util;

import android.util.Log;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;

import java.util.Map;

public class ErrorReporter {
    public static void submitError(String error, String type) {
        // commonParams supplies the base fields, and each call then adds its own keys to that map
        // before posting.
        Map params = RequestParams.commonParams();
        params.put("error", error);
        params.put("error_type",type);
        HttpUtil.postSigned("sdk/getAndroidError", params, new HttpCallbacks.ResponseListener(){
            @Override
            public void onResponseData(String data) {
                Log.e("GameErrorsubmitUtils", "onResponseData:response   --- > " + data);
            }

            @Override
            public void onFailureData(int code, String message) {
                Logger.log("请求结果", message);
            }
        });
    }
    public static void submitTime(String time, String type) {
        Map params = RequestParams.commonParams();
        params.put("time", time);
        params.put("error_type",type);
        HttpUtil.postSigned("sdk/getAndroidError", params, new HttpCallbacks.ResponseListener(){
            @Override
            public void onResponseData(String data) {
                // Only the success path sets the flag, so a failed request leaves it unchanged.
                LockMessage.getInstance().setSublimtTime(true);
                Log.e("GameErrorsubmitUtils", "onResponseData:response   --- > " + data);
            }

            @Override
            public void onFailureData(int code, String message) {
                Logger.log("请求结果", message);
            }
        });
    }
}
