/*
 * Converts dp to whole pixels: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
 */
package com.common.lib.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
