/*
 * Template base for the SDK's dialogs: onCreate gives the window a transparent background and no
 * title, then runs the subclass hooks in order, from extra parameters through layout, view lookup
 * and listeners to final view setup. The String overloads resolve layout and view names through
 * the context given to the constructor.
 */
package com.common.lib.arreststakemmpbase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.common.lib.util.ResourceUtil;

public abstract class BaseDialog extends Dialog {

    private Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 初始化布局及各项变量
     */
    private void initView() {
        getExtraParams();   // 获取传递过来的参数
        loadViewLayout();   // 加载布局文件
        findViewById();         // 初始化控件
        dialogSetListener();
        dialogInitView();
    }

    /**
     * 获取其他参数
     */
    protected abstract void getExtraParams();

    /**
     * 业务逻辑的初始化
     */
    protected abstract void dialogInitView();

    /**
     * 加载布局文件
     */
    protected abstract void loadViewLayout();

    /**
     * 初始化控件
     */
    protected abstract void findViewById();

    /**
     * 设置监听
     */
    protected abstract void dialogSetListener();

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String idStr) {
        return super.findViewById(ResourceUtil.getViewId(mContext, idStr));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The no-title request comes before initView because a window feature must be requested
        // before loadViewLayout sets the content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    public void setContentView(String layoutIdStr) {
        super.setContentView(ResourceUtil.getLayoutId(mContext, layoutIdStr));
    }
}
