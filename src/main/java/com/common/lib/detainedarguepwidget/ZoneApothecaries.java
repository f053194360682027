package com.common.lib.detainedarguepwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ResourceUtil;

/**
 * Title bar that inflates its layout by name, paints a white background and wires the back button.
 * By default the back button finishes the hosting Activity; setLeftBtnClickListener replaces that
 * handler.
 */
public class ZoneApothecaries extends LinearLayout implements View.OnClickListener {

    private FrameLayout backButton;

    public ZoneApothecaries(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
        setBackgroundColor(Color.parseColor("#FFFFFF"));

    }


    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate( ResourceUtil.getLayoutId(getContext(), "blundersubdue"), this, true);
    }

    private void bindViews(){
        TextView tvTitle = findViewById(ResourceUtil.getViewId(getContext(),"tvTitle"));
        backButton = findViewById(ResourceUtil.getViewId(getContext(),"imBack"));
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Context context = getContext();
        // Only an Activity context is finished; any other context makes the back button do
        // nothing.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.finish();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // The layout params are rewritten after measuring, so the full width and the 45dp height
        // take effect on the next layout pass, not this one.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil.dpToPx(getContext(),45f);
    }


    public void setLeftBtnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
