/*
 * Title bar layout that inflates a named layout resource into itself and exposes only its back
 * view's click handler. The constructor must inflate before looking up the back view, because that
 * view exists only once the layout is attached.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.util.ResourceUtil;

/**
 * 带返回按钮的布局
 */
public class BackTitleLayout extends LinearLayout {

    private View backButton;

    public BackTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        findViews();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(),"speechesinsupportable"), this, true);
    }

    private void findViews() {
        backButton = findViewById(ResourceUtil.getViewId(getContext(),"iv_login_back"));
    }

    /**
     * backButton is set only in findViews and is null if the inflated layout lacks that id.
     */
    public void setLeftBtnClickListener(OnClickListener l) {
        backButton.setOnClickListener(l);
    }
}
