/*
 * Only stores the Activity passed to its constructor and defines no other fields or methods.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;

/**
 * 绑定状态；请求和显示由 HaggleTrembling 自己完成，这里只持有界面。
 */
public class BindStatePresenter {

    private Activity activity;

    public BindStatePresenter(Activity activity) {
        this.activity = activity;
    }
}
