/*
 * Coordinates three overlay windows from static state: the floating icon, the edge view and the
 * menu view. showFloatView adds the icon and schedules its snap. When the snap animation ends,
 * showEdgeView and then removeFloatView swap the icon for the edge view. resetToFloatView swaps
 * back, and dismissAll removes everything. One LayoutParams object is shared by the icon and the
 * edge view. initialX/initialY remember the last drop position after a view is recreated.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 悬浮窗管理类
 */
public class FloatWindowManager {

    private static WindowManager windowManager;

    private static FloatEdgeView edgeView;

    private static AccountFloatView floatView;

    private static FloatMenuView menuView;

    /**
     * Created once, on the first showFloatView, and then reused. An x change made for one view
     * carries over to the next view that is added.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * Cached by each initWindowManager call. getScreenWidth returns 0 until one of the public
     * methods has run.
     */
    private static int screenWidth;

    private static int screenHeight;

    public static float initialX = 0;
    public static float initialY = 0;

    /**
     * 获取窗口管理类的对象
     */
    private static WindowManager initWindowManager (Context context) {
        // Refreshed on every call, so a rotation is picked up the next time any view is shown or
        // removed.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    /**
     * 显示小图标
     */
    public static void showEdgeView(Context context) {
        // When edgeView is null, floatView and layoutParams must already exist, which means
        // showFloatView ran first.
        WindowManager windowManager = initWindowManager(context);
        int middle = screenWidth / 2 ;
        if (edgeView == null) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED specs measure the icon at its natural size.
            floatView.measure(widthSpec, heightSpec);
            int measuredWidth = floatView.getMeasuredWidth();

            // Picks the side from the icon's centre. For example, x 500 plus half of 150 is 575,
            // which is more than 540 on a 1080 screen, so a right-side edge view is made and x
            // moves to 575.
            if(layoutParams.x + measuredWidth / 2 > middle)
            {
                edgeView = new FloatEdgeView(context, 1);
                layoutParams.x = layoutParams.x + measuredWidth / 2;
            }
            else
            {
                edgeView = new FloatEdgeView(context, 0);

            }


        }

        // A drop in the right half places the edge view flush with the right edge; in landscape
        // the navigation bar value is also taken off. For example, 1920 - 120 - 60 gives 1740.
        if((int)initialX > screenWidth / 2 ) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            edgeView.measure(widthSpec, heightSpec);

            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                layoutParams.x = screenWidth - getNavigationBarHeight(context) -  edgeView.getMeasuredWidth();
            }else{
                layoutParams.x = screenWidth - edgeView.getMeasuredWidth();
            }
        }

        windowManager.addView(edgeView, layoutParams);
    }

    /**
     * 显示大图标
     */
    public static void showFloatView(Context context) {
        // Clears the flag so that a tap works on a freshly shown icon.
        AccountFloatView.animating = false;
        int statusBarHeight;
        // getStatusBarHeight already catches its own errors; this fallback keeps the height at 0
        // if it throws anyway.
        try {
            statusBarHeight = getStatusBarHeight(context);
        }catch(Exception ex)
        {
            ex.printStackTrace();
            statusBarHeight = 0;
        }

        WindowManager windowManager = initWindowManager(context);
        if (floatView == null) {
            floatView = new AccountFloatView(context);
            // Because of this check, initialX/initialY are applied only when the params are first
            // built. The status bar height is added back because AccountFloatView measures Y from
            // below the status bar.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.x = (int)initialX;
                layoutParams.y = (int)initialY + statusBarHeight;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }

        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;

        if((int)initialX > screenWidth / 2 ) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            floatView.measure(widthSpec, heightSpec);
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                layoutParams.x = screenWidth - getNavigationBarHeight(context) -  floatView.getMeasuredWidth();

            }else{
                layoutParams.x = screenWidth - floatView.getMeasuredWidth();

            }
        }

        floatView.setParams(layoutParams);
        // Skips addView when the icon is already attached, so calling this again does not add it
        // twice.
        if(floatView.getParent() == null) {
            windowManager.addView(floatView, layoutParams);

        }
        floatView.scheduleSnap();
    }

    /**
     * Uses the longer axis of the cached size. If height is greater than width, it returns the
     * cached height minus the default display's height, otherwise the width difference. For
     * example, 2340 - 2210 gives 130.
     */
    public static int getNavigationBarHeight(Context context) {
       WindowManager windowManager = initWindowManager(context);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        int displayWidth = metrics.widthPixels;
        int totalWidth = screenWidth;
        int totalHeight = screenHeight;
        int heightMinusWidth = totalHeight - totalWidth;
        if(heightMinusWidth > 0)
        {
            return totalHeight - displayHeight;
        }
        else
        {
            return totalWidth - displayWidth;
        }

    }





    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the status_bar_height id from the platform's internal dimen class by
            // reflection, then converts it to pixels. Any failure is logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static void dismissAll(Context context)
    {
       // Removes the menu, the edge view and the icon, then clears both flags, so no overlay or
       // pending snap is left behind.
       removeMenuView(context);
       removeEdgeView(context);
       removeFloatView(context);
       FloatMenuView.enabled = false;
        AccountFloatView.animating = false;
    }


    /**
     * 移除弹窗
     */
    public static void removeMenuView(Context context) {

        FloatMenuView.enabled = false;
        if (menuView != null) {
            // Without a context the window is not removed, but the reference is still dropped
            // below.
            if(context != null) {
                WindowManager windowManager = initWindowManager(context);
                if(windowManager != null) {
                    windowManager.removeView(menuView);
                }
            }

            menuView = null;
        }

    }

    public static void removeEdgeView(Context context)
    {

        if(edgeView != null)
        {
            if(context != null) {
                WindowManager windowManager = initWindowManager(context);
                if(windowManager != null) {
                    windowManager.removeView(edgeView);
                }
            }

            edgeView = null;
        }
    }

    /**
     * 移除按钮
     */
    public static void removeFloatView(Context context) {
        AccountFloatView.animating = false;
        if (floatView != null) {
            // The pending snap is cancelled before removal. Any exception from removeView, for
            // example when the view is not attached, is swallowed.
            floatView.cancelSnap();
            if(context != null) {
                WindowManager windowManager = initWindowManager(context);
                if(windowManager != null) {
                    try {
                        windowManager.removeView(floatView);
                    }catch(Exception ex){

                    }
                }
            }
            floatView = null;
        }

    }

    public static void resetToFloatView(Context context) {
        // Shows the icon first and then removes the menu and the edge view, both flags having been
        // cleared first.
        FloatMenuView.enabled = false;
        AccountFloatView.animating = false;
        showFloatView(context);
        removeMenuView(context);
        removeEdgeView(context);
    }
}
