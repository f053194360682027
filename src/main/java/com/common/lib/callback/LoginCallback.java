package com.common.lib.callback;

public interface LoginCallback {
    void notifySuccess(String gmsg);
    void notifyFailed(int code, String message);
}
