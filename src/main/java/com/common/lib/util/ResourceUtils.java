/*
 * Looks up a resource id by name and type in the app's own package; getIdentifier returns 0 when
 * no such resource exists.
 */
package com.common.lib.util;

import android.content.Context;

public class ResourceUtils {
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
