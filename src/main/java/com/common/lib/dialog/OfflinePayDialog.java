/*
 * Offline payment dialog whose background, button and close images come from URLs given to the
 * constructor. Tapping the close image dismisses it. Tapping the button opens targetUrl in a
 * browser when one is set. Otherwise it opens the work-order page in the in-app SqueakyNod
 * activity with the stored token appended, then dismisses.
 */
package com.common.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.arreststakemmpbase.BaseDialog;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.lettuceridiculousimmpweb.SqueakyNod;
import com.common.lib.util.BrowserUtil;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

//线下支付弹窗
public class OfflinePayDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private ImageView backgroundImage;
    private ImageView buttonImage;
    private ImageView closeImage;
    private String backgroundUrl;
    private String buttonUrl;
    private String closeUrl;
    /**
     * Read from the stored "token" preference in getExtraParams, an empty string when none is
     * stored.
     */
    private String token;
    private String targetUrl;
    public OfflinePayDialog(Context context,
                            String backgroundUrl,
                            String buttonUrl,
                            String closeUrl,
                            String targetUrl) {
        super(context);
        this.context = context;
        this.backgroundUrl = backgroundUrl;
        this.buttonUrl = buttonUrl;
        this.closeUrl = closeUrl;
        this.targetUrl = targetUrl;
    }

    @Override
    protected void dialogSetListener() {
        // backgroundImage gets no listener, so only these two views reach onClick.
        buttonImage.setOnClickListener(this);
      closeImage.setOnClickListener(this);
    }

    @Override
    protected void dialogInitView() {
        ImageLoader.load((Activity) context, closeUrl, closeImage);
        ImageLoader.load((Activity) context, backgroundUrl, backgroundImage);
        ImageLoader.load((Activity) context, buttonUrl, buttonImage);
    }

    @Override
    protected void findViewById() {
        closeImage   = (ImageView) findViewById(ResourceUtil.getViewId(context,"offinepay_closeimage"));
        backgroundImage   = (ImageView) findViewById(ResourceUtil.getViewId(context,"offinepay_background"));
        buttonImage   = (ImageView) findViewById(ResourceUtil.getViewId(context,"offinepay_btn"));
    }

    @Override
    protected void getExtraParams() {
        token = (String) SpUtil.get(context, "token","");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("gigglerecovery");
    }

    @Override
    public void onClick(View v) {
        // The close branch is empty on purpose, so control falls through to the dismiss at the
        // end.
        if (v.getId() == ResourceUtil.getViewId(context,"offinepay_closeimage")) {
        }else if(v.getId() == ResourceUtil.getViewId(context,"offinepay_btn")){
            // isEmpty is true for both null and "", so either one selects the work-order page.
            if(TextUtils.isEmpty(targetUrl)){
                String baseUrl = LockMessage.getInstance().getUrlData().getWorkOrderUrl();
                // Appends "&token=" directly: base "abc?x=1" with token "t" gives
                // "abc?x=1&token=t", and an empty stored token leaves "token=" with nothing after
                // it.
                String workorderUrl = baseUrl+"&token="+token;
                Logger.log("FantasyOfflinepaymentDialog", "onClick:workorderUrl   "+baseUrl);
                Intent intent = new Intent(context,SqueakyNod.class);
                // SqueakyNod reads the page address from the "url" extra.
                intent.putExtra("url",workorderUrl);
                context.startActivity(intent);
            }else{
                // Dismisses before opening the link, and the return skips the shared dismiss
                // below.
                dismiss();
                BrowserUtil.openUrl((Activity) context, targetUrl);
                return ;
            }
        }else{
            // Any other view returns without dismissing.
            return;
        }
        dismiss();
    }
}
