/*
 * Eagerly built singleton that holds no state; dismissAll just forwards to the static
 * LoadingDialogManager.dismissAll, so both calls act alike.
 */
package com.common.lib.detainedarguepwidget;

/**
 * 销毁 SDK 时关闭所有加载框
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    public void dismissAll() {
        LoadingDialogManager.dismissAll();
    }
}
