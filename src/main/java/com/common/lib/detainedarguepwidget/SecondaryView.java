/*
 * Empty View whose setVisibilityState hands a visibility constant such as View.GONE straight to
 * setVisibility.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.view.View;

public class SecondaryView extends View {

    public SecondaryView(Context context) {
        super(context);
    }

    public void setVisibilityState(int state) {
        setVisibility(state);
    }
}
