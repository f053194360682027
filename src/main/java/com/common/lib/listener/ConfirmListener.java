/*
 * One-method callback; AccountListPopup removes the chosen account inside onConfirm.
 */
package com.common.lib.listener;

public interface ConfirmListener {
    void onConfirm();
}
