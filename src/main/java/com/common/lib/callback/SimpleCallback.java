/*
 * Single no-argument callback signalling that an operation has finished.
 */
package com.common.lib.callback;

public interface SimpleCallback {
    void onComplete();
}
