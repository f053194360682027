/*
 * A frame that shows the "giftbag_float" drawable, and a tap on it opens the gift screen through
 * PurpledSurgeons.start2. Layout params handed in by setParams are kept until release, which also
 * drops the click listener.
 */
package com.common.lib.detainedarguepwidget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.lib.leetboxesimmpui.PurpledSurgeons;
import com.common.lib.util.ResourceUtil;

/**
 * 礼包悬浮窗，点击打开礼包界面
 */
public class FloatView extends FrameLayout {

    private WindowManager.LayoutParams params;

    public FloatView(Context context) {
        super(context);
        ImageView giftImage = new ImageView(context);
        giftImage.setImageResource(ResourceUtil.getDrawableId(context, "giftbag_float"));
        addView(giftImage);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the view to have been built with an Activity context; any other
                // Context throws ClassCastException on tap.
                PurpledSurgeons.start2((Activity) getContext());
            }
        });
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void release() {
        setOnClickListener(null);
        params = null;
    }

    public void setVisibilityState(int state) {
        setVisibility(state);
    }
}
