/*
 * Floating edge view whose layout depends on the constructor flag: one layout resource when s is 0
 * and another for any other value. Its hide icon, looked up by resource name, is its only click
 * target. A click calls FloatWindowManager.dismissAll and then showFloatView with the stored
 * context, in that order.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.util.ResourceUtils;

public class FloatEdgeView extends LinearLayout {
	private ImageView hideIcon;
	private Context context;

	public FloatEdgeView(Context context,int s) {
		super(context);
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		int layoutId;
		if(s==0){
			layoutId = ResourceUtils.getResourceId(this.context,"nortasted", "layout");
		}else{
			layoutId = ResourceUtils.getResourceId(this.context,"swishyobstinate", "layout");
		}
		// Attaches the inflated layout to this view, so the hide icon can be found right after.
		inflater.inflate( layoutId,this);
		hideIcon = (ImageView) findViewById(ResourceUtils.getResourceId(this.context,"sy_hide_float_iv", "id"));
		bindClick();
	}

	private void bindClick() {
		hideIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatWindowManager.dismissAll(context);
				FloatWindowManager.showFloatView(context);
			}
		});
	}
}
