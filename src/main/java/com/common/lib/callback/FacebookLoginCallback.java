/*
 * Callback for the outcome of a Facebook login: the login result, an error message, or a
 * cancellation.
 */
package com.common.lib.callback;

import com.facebook.login.LoginResult;

public interface FacebookLoginCallback {
    void onLoginSuccess(LoginResult loginResult);
    void onError(String error);
    void onCancel();
}
