/*
 * Empty View whose setVisibilityState hands a visibility constant such as View.GONE straight to
 * setVisibility.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.view.View;

public class TertiaryView extends View {

    public TertiaryView(Context context) {
        super(context);
    }

    public void setVisibilityState(int state) {
        setVisibility(state);
    }
}
