/*
 * Thin helpers over Context for resource strings, layout inflation and dp conversion through
 * DensityUtil, plus two hooks that do nothing.
 */
package com.common.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CommonUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static View inflateLayout(Context context, int layoutId) {
        // With a null root, the layout's root layout parameters are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    // 加载框没有单独的主题和字体，保留调用
    public static void initTheme(Context context) {
    }

    public static void initFont(Context context) {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
