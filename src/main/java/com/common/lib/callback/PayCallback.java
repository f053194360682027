/*
 * Callback for a payment: the order string on success, or a failure code and message.
 */
package com.common.lib.callback;

public interface PayCallback {
    void onSuccess(String order);

    void onFailed(int code, String message);
}
