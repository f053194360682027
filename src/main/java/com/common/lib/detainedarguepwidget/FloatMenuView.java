/*
 * LinearLayout subclass holding only a class-wide enabled flag, false by default.
 */
package com.common.lib.detainedarguepwidget;

import android.widget.LinearLayout;

public class FloatMenuView extends LinearLayout {
    public static boolean enabled = false;

    protected FloatMenuView() {
        super(null);
    }
}
