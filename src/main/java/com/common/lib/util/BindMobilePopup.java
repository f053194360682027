/*
 * Fetches the bind-mobile popup settings from sdk/getBindMobilePopupConf and stores the parsed
 * bean in LockMessage. If need_show is 1, it opens SheerAttraction while a counter saved under
 * "giftcode" is not above max_show, adding 1 to the counter each time it opens. need_reset set to
 * anything but 0 first sets that counter back to 0. The context must be an Activity, because it is
 * cast to one before SheerAttraction.start.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.Context;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.bean.BindMobileBean;
import com.common.lib.leetboxesimmpui.SheerAttraction;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobilePopup {

    // 获取绑定手机的蒙版配置接口
    public static void requestBindMobilePopup(String token, Context context){

        Map<String, String> params = RequestParams.getCommonParams();
        params.put("build", "0");
        params.put("token",token);

        HttpUtil.postSigned( "sdk/getBindMobilePopupConf", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                // A failure is only logged: no popup and no counter change.
                Logger.logWithTag("请求结果", errorMsg);
            }

            @Override
            public void onResponseData(String responseData) {

                Logger.logWithTag("请求返回 GameBindMobileUtils response   --- >", responseData);
                try {
                    JSONObject response = new JSONObject(responseData);
                    int code = response.optInt("code");
                    String msg = response.optString("msg");

                    if(code == 1){
                        BindMobileBean bindMobileBean = BeanParser.parseBindMobileBean(responseData);
                        LockMessage.getInstance().setBindMobileBean(bindMobileBean);
                        int need_show = bindMobileBean.getData().getNeedShow();
                        int need_open = bindMobileBean.getData().getNeedShow();
                        int need_reset = bindMobileBean.getData().getNeedReset();
                        int max_show = bindMobileBean.getData().getMaxShow();
                        if (need_show == 1) {  // 是否展示绑定手机蒙版

                            // With no reset, the popup appears while the counter is not above
                            // max_show. For example, with max_show 2 the counter goes 0→1→2→3 over
                            // three shows, and then 3 > 2 blocks it. So it shows max_show+1 times
                            // in all.
                            if (need_reset == 0){
                                int giftcode = (int) SpUtil.get( context, "giftcode", 0);

                                if (giftcode > max_show){
                                    return;
                                }

                                SheerAttraction.start( (Activity) context );
                                SpUtil.put( context, "giftcode", giftcode + 1);
                                return;
                            }

                            // After the reset the counter reads back as 0, so the popup shows
                            // unless max_show is negative, and the counter becomes 1.
                            SpUtil.put( context, "giftcode", 0);

                            int giftcode = (int) SpUtil.get( context, "giftcode", 0);
                            if (giftcode > max_show){
                                return;
                            }

                            SheerAttraction.start( (Activity) context );
                            SpUtil.put( context, "giftcode", giftcode + 1);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } );

    }
}
