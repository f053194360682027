/*
 * Looks up resource ids by name in the app's own package through getIdentifier. It returns 0 when
 * no resource of that name and type exists. The screens use it to match clicked view ids by layout
 * name.
 */
package com.common.lib.util;

import android.content.Context;

public class ResourceUtil {

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String strName) {
        return context.getResources().getIdentifier(strName, "string", context.getPackageName());
    }
}
