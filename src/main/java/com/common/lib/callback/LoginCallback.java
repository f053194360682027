/*
 * Callback for a login attempt: a success string, or a failure code and message.
 */
package com.common.lib.callback;

public interface LoginCallback {
    void onSuccess(String gmsg);
    void onFailure(int code, String message);
}
