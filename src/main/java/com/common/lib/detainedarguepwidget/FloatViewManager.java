/*
 * Keeps one floating widget in an application window and switches between three levels of views,
 * with all state held in static fields that every caller shares. resume must run first, because it
 * is the only place the WindowManager is fetched. From STATE_NULL, resume calls refresh, which
 * shows the first-level view and removes the second and third levels. show builds the window
 * parameters once and reuses them, so the widget keeps its position when the view is rebuilt.
 * reset clears the flags and detaches every level, so the next resume starts over.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.common.lib.automaticsommpbean.LockMessage;

/**
 * 管理小窗
 */
public class FloatViewManager {

    /**
     * Values of state, naming which level of view is meant to be visible; resume switches on them
     * to decide what to restore.
     */
    public static final int STATE_NULL = 0;
    public static final int STATE_FLOAT = 1;
    public static final int STATE_SECONDARY = 2;
    public static final int STATE_TERTIARY = 3;
    private static FloatViewManager instance;
    private static WindowManager windowManager;
    private static FloatView floatView;
    private static SecondaryView secondaryView;
    private static TertiaryView tertiaryView;
    public static int state = STATE_NULL;
    public static boolean enabled = false;
    public static boolean alignToLeft = true;
    private int screenWidth;
    /**
     * Set by the first resume and cleared only by reset, so later resume calls skip restoring
     * views until a reset happens.
     */
    private static boolean busy;
    /**
     * Created on the first show and kept after the float view is removed, so a rebuilt view
     * reappears at the last position.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * Lazily creates the single instance with double-checked locking; the instance itself holds
     * only screenWidth, and everything else is static.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重置
     */
    public void reset(Context context) {
        // Flags are cleared before the views are removed, so the next resume falls into the
        // STATE_NULL branch and shows the widget again.
        busy = false;
        enabled = false;
        state = STATE_NULL;
        removeFloatView(context);

        removeSecondaryView(context);

        removeTertiaryView(context);
    }

    public void show(Context context) {
        updateScreenSize(context);
        if (floatView == null) {
            floatView = new FloatView(context);

            // Parameters are built only once, as not focusable and not touch-modal, so touches
            // outside the widget reach the window below it.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                // 初始位置按屏幕宽高的比例计算
                int x = (int) (context.getResources().getDisplayMetrics().widthPixels
                        * Double.valueOf(LockMessage.getInstance()
                        .getGiftInfo().getFloatConfig().getXRatio()));
                int y = (int) (context.getResources().getDisplayMetrics().heightPixels
                        * Double.valueOf(LockMessage.getInstance()
                        .getGiftInfo().getFloatConfig().getYRatio()));
                // Example: a 1080-pixel-wide display with an x ratio of 0.9 gives x = 972; the int
                // cast drops any fractional part.
                layoutParams.x = x;
                layoutParams.y = y;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            }
        }

        // The window type is reassigned on every show, even when the parameters are reused.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;


        // For right alignment the view is measured with no size limits to get its natural width,
        // then x = screenWidth minus that width, e.g. 1080 - 150 = 930, so the right edge meets
        // the screen edge.
        if (!alignToLeft) {
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            floatView.measure(width, height);
            int orientation = context.getResources().getConfiguration().orientation;
            layoutParams.x = screenWidth - floatView.getMeasuredWidth();
        }

        floatView.setParams(layoutParams);
        // Adding only when the view has no parent keeps repeated show calls from adding it twice;
        // this step needs windowManager, which only resume sets.
        if (floatView.getParent() == null) {
            windowManager.addView(floatView, layoutParams);
        }

        state = STATE_FLOAT;
    }


    /**
     * 更新屏幕宽度
     */
    public void updateScreenSize(Context context) {
        // Starts from the display metrics, then on API 23 and later, once the WindowManager
        // exists, replaces the width with the real display size, which can be larger because it
        // includes system decoration areas.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();

        if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowManager.getDefaultDisplay().getRealSize(point);
            screenWidth = point.x;
        }
    }


    /**
     * 移除二级View
     */
    public void removeSecondaryView(Context context) {
        if (secondaryView != null) {
            // With a null context or no WindowManager the view is not detached, but the reference
            // is still dropped.
            if (context != null) {
                if (windowManager != null) {
                    windowManager.removeView(secondaryView);
                }
            }
            secondaryView = null;
        }
    }

    /**
     * 移除三级 View
     */
    public void removeTertiaryView(Context context) {
        if (tertiaryView != null) {
            if (context != null) {
                if (windowManager != null) {
                    windowManager.removeView(tertiaryView);
                }
            }
            tertiaryView = null;
        }
    }


    /**
     * 移除一级View
     */
    public void removeFloatView(Context context) {
        if (floatView != null) {
            // Released before detaching; a failure in removeView is swallowed, so the reference is
            // cleared anyway.
            floatView.release();
            if (context != null) {
                if (windowManager != null) {
                    try {
                        windowManager.removeView(floatView);
                    } catch (Exception ex) {
                    }
                }
            }
            floatView = null;
        }
    }


    public void resume(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        updateScreenSize(context);
        if (!busy) {
            busy = true;
            switch (state) {
                case STATE_FLOAT:
                    if (floatView != null) {
                        floatView.setVisibilityState(View.VISIBLE);
                    }
                    break;

                case STATE_SECONDARY:
                    if (secondaryView != null) {
                        secondaryView.setVisibilityState(View.VISIBLE);
                    }
                    break;

                case STATE_TERTIARY:
                    if (tertiaryView != null) {
                        tertiaryView.setVisibilityState(View.VISIBLE);
                    }
                    break;

                // Nothing has been shown yet, so refresh builds the first-level view.
                case STATE_NULL:
                    refresh(context);
                    break;
            }
        }
    }


    /**
     * 刷新：显示一级 view，清除二级和三级 view
     */
    public void refresh(Context context) {
        show(context);

        removeSecondaryView(context);

        removeTertiaryView(context);
    }
}
