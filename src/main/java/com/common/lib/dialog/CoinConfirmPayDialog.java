/*
 * Platform-coin confirmation dialog built from the coin-confirm-pop data held in the LockMessage
 * singleton. Its five images are loaded from that data's URLs. The left image posts a signed
 * confirm request, and the right image opens the configured link in a browser. The close image
 * dismisses the dialog. The stored token, read in getExtraParams, is sent with the request, and
 * the dialog closes itself only when the server answers with code 1.
 */
package com.common.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.arreststakemmpbase.BaseDialog;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.net.HttpUtil;
import com.common.lib.net.HttpCallbacks.ResponseListener;
import com.common.lib.util.BrowserUtil;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestParams;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinConfirmPayDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    /**
     * Read from the stored "token" preference in getExtraParams, defaulting to an empty string
     * when none is stored; confirmPay sends whatever value it holds.
     */
    private String token;
    private ImageView bgImage;
    private ImageView iconImage;
    private ImageView closeImage;
    private ImageView rightImage;
    private ImageView leftImage;

    public CoinConfirmPayDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 向服务器确认平台币支付，成功后关闭弹窗
     */
    public void confirmPay(){
        // Every value comes from the LockMessage singleton, so its device info, user info, order
        // and product data must already be set, or the getter chains throw.
        final Map params = RequestParams.create() ;
        params.put("ver2", LockMessage.getInstance().getDeviceInfo().getVersion());
        params.put("order_id", LockMessage.getInstance().getOrderId());
        params.put("order_token", LockMessage.getInstance().getDeveloperPayload());
        params.put("product_id", LockMessage.getInstance().getProduct_id());
        params.put("user_id", LockMessage.getInstance().getUserInfo().getUserId());
        params.put("token", token);
        // All outcomes are handled only in this listener: a failure shows a network error and
        // leaves the dialog open.
        HttpUtil.postSigned("PlatformCoin/coinConfirmPay", params,
                new ResponseListener(){
                    @Override
                    public void onFailureData(int code, String response) {
                        Logger.log("请求结果", response);
                        ErrorHandler.showNetworkError(context);
                    }

                    @Override
                    public void onResponseData(String response) {
                        Logger.log("FlattaffirmDialogsdkPay coinConfirmPay--  >  ", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt gives 0 when code is missing, so a reply without it counts as
                            // unsuccessful and the dialog stays open.
                            int code = json.optInt("code");
                            json.optString("msg");
                            if(code == 1){//成功
                                dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void dialogSetListener() {
        // Relies on findViewById having set all five images first; a missing one would throw here.
        iconImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void dialogInitView() {
        // Casting context to Activity requires the dialog to be created with an Activity, and
        // getCoinFirmPopBean().getData() must be non-null for all five loads.
        ImageLoader.load((Activity) context, LockMessage.getInstance().getCoinFirmPopBean().getData().getBackgroundUrl(), bgImage);
        ImageLoader.load((Activity)context, LockMessage.getInstance().getCoinFirmPopBean().getData().getIconUrl(),iconImage);
        ImageLoader.load((Activity)context, LockMessage.getInstance().getCoinFirmPopBean().getData().getCloseUrl(),closeImage);
        ImageLoader.load((Activity)context, LockMessage.getInstance().getCoinFirmPopBean().getData().getRightImageUrl(),rightImage);
        ImageLoader.load((Activity)context, LockMessage.getInstance().getCoinFirmPopBean().getData().getLeftImageUrl(),leftImage);
    }

    @Override
    protected void findViewById() {
        bgImage = (ImageView) findViewById(ResourceUtil.getViewId(context, "flattaffirm_bg"));
        iconImage = (ImageView) findViewById(ResourceUtil.getViewId(context, "icon_img"));
        closeImage = (ImageView) findViewById(ResourceUtil.getViewId(context, "close_icon_image"));
        rightImage = (ImageView) findViewById(ResourceUtil.getViewId(context, "r_icon_image"));
        leftImage = (ImageView) findViewById(ResourceUtil.getViewId(context, "l_icon_image"));
    }

    @Override
    protected void getExtraParams() {
        token = (String) SpUtil.get(context, "token", "");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("trademarkputs");
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click. The icon and background images have listeners,
        // but neither reaches any action, so their clicks change nothing.
        if(v.getId() == ResourceUtil.getViewId(context, "l_icon_image")){//左 --> 确认完成
            confirmPay();
        }else if(v.getId() == ResourceUtil.getViewId(context, "r_icon_image")){//右 --> 打开链接
            // Opens the link in a browser without dismissing, so the dialog is still shown on
            // return.
            BrowserUtil.openUrl((Activity)context, LockMessage.getInstance().getCoinFirmPopBean().getData().getRightLinkUrl());
        }else if(v.getId() == ResourceUtil.getViewId(context, "close_icon_image")){//关闭弹窗
            dismiss();
        }else if(v.getId() == ResourceUtil.getViewId(context, "flattaffirm_bg")){//背景但不做啥
        }
    }
}
