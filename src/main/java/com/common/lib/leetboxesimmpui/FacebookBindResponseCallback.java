/*
 * Handles the server reply to the Facebook account-binding request that FacebookLoginCallback
 * sends, and acts on that callback's host activity. A network failure shows the shared network
 * error. A parsed reply shows its msg as a toast, then closes the host screen whatever the code
 * is.
 */
package com.common.lib.leetboxesimmpui;

import android.widget.Toast;

import com.common.lib.net.HttpCallbacks;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.Logger;
import com.common.lib.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookBindResponseCallback extends HttpCallbacks.ResponseListener {
    final FacebookLoginCallback loginCallback;

    FacebookBindResponseCallback(FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailureData(int errorCode, String errorData) {
        Logger.info("请求结果", errorData);
        ErrorHandler.showNetworkError(loginCallback.host.context);
    }

    @Override
    public void onResponseData(String data) {
        Logger.info("请求结果  facgbookBind  -- >", data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            Toast.makeText(loginCallback.host.context, msg, Toast.LENGTH_SHORT).show();
            // Code 1 is success: the token in data replaces the saved "token" preference, so later
            // requests use the newly bound session.
            if (code == 1) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                String token = dataObject.optString("token");
                SpUtil.put(loginCallback.host.context, "token", token);
                loginCallback.host.finish();

            } else {
                loginCallback.host.finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON only logs the stack trace, so the host screen stays
            // open and no toast appears.
            e.printStackTrace();
        }
    }
}
