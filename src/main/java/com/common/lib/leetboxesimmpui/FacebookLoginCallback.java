/*
 * Receives the Facebook login result for HaggleTrembling and turns a successful login into a
 * signed sdk/bindThirdUser request. The request carries the host's session token, user name and
 * login channel, plus the Facebook access token as id_token with channel_id 2.
 * FacebookBindResponseCallback handles the reply.
 */
package com.common.lib.leetboxesimmpui;

import com.common.lib.net.HttpUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final HaggleTrembling host;

    FacebookLoginCallback(HaggleTrembling host) {
        this.host = host;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Map<String, String> params = new HashMap<>();
        params.put("token", host.token);
        params.put("id_token", (loginResult.getAccessToken().getToken()));
        params.put("name", host.userName);
        params.put("channel_id", "2");
        params.put("login_channel", host.loginChannel);
        HttpUtil.postSigned("sdk/bindThirdUser", params, new FacebookBindResponseCallback(this));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {

    }
}
