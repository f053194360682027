/*
 * Guide dialog that loads a guide image and a button image from the guide data on the LockMessage
 * singleton. Only the button image gets a click listener, and tapping it opens the guide data's
 * button link in a browser. Nothing in this class dismisses the dialog.
 */
package com.common.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.arreststakemmpbase.BaseDialog;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.BrowserUtil;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.ResourceUtil;

public class GuideDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private ImageView guideImage;
    private ImageView makeSureImage;

    public GuideDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void dialogSetListener() {
        // guideImage gets no listener, so taps on it are ignored.
        makeSureImage.setOnClickListener(this);
    }

    @Override
    protected void dialogInitView() {
        // The context must be an Activity for these casts, and getGuideBean().getData() must be
        // non-null.
        ImageLoader.load((Activity) context, LockMessage.getInstance().getGuideBean().getData().getButtonImageUrl(), makeSureImage);
        ImageLoader.load((Activity) context, LockMessage.getInstance().getGuideBean().getData().getGuideImageUrl(), guideImage);
    }

    @Override
    protected void findViewById() {
        guideImage  = (ImageView) findViewById(ResourceUtil.getViewId(context,"guide_url_image"));
        makeSureImage  = (ImageView) findViewById(ResourceUtil.getViewId(context,"make_sure_image"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("predeceasedsextants");
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ResourceUtil.getViewId(context,"make_sure_image")){
            // Opens the link while leaving the dialog shown.
            BrowserUtil.openUrl((Activity) context, LockMessage.getInstance().getGuideBean().getData().getButtonLinkUrl());
        }
    }
}
