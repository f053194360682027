/*
 * Template base for the SDK's activities: onCreate makes the window title-less and full-screen,
 * applies the default locale, registers the activity with ActivityStack, listens for a
 * language-refresh broadcast, applies the saved language, and then calls the subclass hooks in a
 * fixed order. onDestroy undoes the receiver and ActivityStack registration. The String overloads
 * of findViewById and setContentView let subclasses name resources instead of using generated ids.
 */
package com.common.lib.arreststakemmpbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.common.lib.util.ActivityStack;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.ResourceUtil;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; the String overloads resolve names through it, so they only work
     * once onCreate has run.
     */
    protected Activity mContext;

    private static final String TAG = "GameBaseActivity";

    /**
     * 初始化布局及各项变量
     */
    private void initView() {
        getExtraParams();   // 获取传递过来的参数
        loadViewLayout();   // 加载布局文件
        findViewById();         // 初始化控件
        setListener();      // 设置监听
        processLogic();     // 业务逻辑的初始化
    }

    /**
     * 获取其他参数
     */
    protected abstract void getExtraParams();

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
    protected abstract void setListener();

    /**
     * 业务逻辑的初始化
     */
    protected abstract void processLogic();

    /**
     * When the msg extra equals the refresh token, the language is reapplied and recreate()
     * rebuilds the activity, running onDestroy and onCreate again, so the receiver is
     * unregistered, registered afresh and the views are inflated with the new strings.
     */
    BroadcastReceiver myBroadcastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //在此进行该activity接收广播后的执行动作
            String message = intent.getStringExtra("msg");
            // Calling equals on the literal keeps a missing msg extra, which comes back as null,
            // from throwing.
            if ("EVENT_REFRESH_LANGUAGE".equals(message)) {

                changeAppLanguage();
                recreate();

            }
        }
    };

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public View findViewById(String idStr) {
        return super.findViewById(ResourceUtil.getViewId(mContext, idStr));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = this.getResources().getConfiguration().orientation;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is set, which is why this comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        DefaultLocale.apply(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityStack.getInstance().addActivity(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action");
        // Receives only broadcasts with action com.example.action, and from Android 13 only the
        // app's own (not exported). It is paired with unregisterReceiver in onDestroy; dropping
        // either side leaks the receiver or makes the unregister throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(myBroadcastReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(myBroadcastReceive, filter);
        }
        // Language is applied before initView so that the subclass layout and strings load under
        // the chosen locale.
        changeAppLanguage();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(myBroadcastReceive);

        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    public void setContentView(String layoutIdStr) {
        super.setContentView(ResourceUtil.getLayoutId(mContext, layoutIdStr));
    }


    /**
     * Reads the saved language code and maps zh_CN, zh_TW, en and en_US to a Locale, with en and
     * en_US giving the same one; a null or empty code returns before the configuration is touched.
     */
    public void changeAppLanguage() {
        String language = LocaleUtils.getLanguage(this);
        Log.e(TAG, "changeAppLanguage: language  ---  >  " + language);
        if (language == null || "".equals(language))
            return;
        Locale myLocale = null;

        if (language.equals("zh_CN")) {
            myLocale = new Locale(Locale.SIMPLIFIED_CHINESE.getLanguage(), Locale.SIMPLIFIED_CHINESE.getCountry());
        } else if (language.equals("zh_TW")) {
            Log.e(TAG, "changeAppLanguage: 繁体中文");
            myLocale = new Locale(Locale.TRADITIONAL_CHINESE.getLanguage(), Locale.TRADITIONAL_CHINESE.getCountry());
        } else if (language.equals("en")) {
            myLocale = new Locale("en", Locale.ENGLISH.getCountry());
        } else if (language.equals("en_US")) {
            myLocale = new Locale("en", Locale.ENGLISH.getCountry());
        }

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Log.e(TAG, "changeAppLanguage: dm   --- > " + dm);
        Configuration conf = res.getConfiguration();
        Log.e(TAG, "changeAppLanguage: conf   --- >" + conf);
        conf.locale = myLocale;
        // Writing the changed Configuration back into these Resources makes later lookups use the
        // new locale; views already on screen keep their text, which is why the receiver follows
        // this with recreate().
        res.updateConfiguration(conf, dm);

    }

}
