/*
 * Binds a mobile number to the stored account in two steps. First, a signed "sdk/sendMsg" request
 * sends a code to the area code plus number; then a signed "sdk/bindMobile" request submits that
 * code. Area codes come from "sdk/getCodeNumber" on each tap of the selector and fill a fresh
 * SelectPopup, whose choice becomes the prefix text. A successful send starts a background
 * countdown thread that disables the send button for roughly 62 seconds. That thread shares the
 * volatile counting and countdown fields with the UI thread, and onDestroy clears counting to end
 * it. A successful bind returns RESULT_OK to the caller that used start.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.model.AreaCodeResult;
import com.common.lib.model.AreaCodeResult.AreaCodeData;
import com.common.lib.model.AreaCodeResult.AreaCodeData.AreaCode;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.popup.SelectPopup;
import com.common.lib.util.BeanParser;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestParams;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TentsSweetmeats extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView confirmButton;

    private String token;
    private String phone;
    private String code;

    private TextView areaText;
    private List<AreaCode> areaCodes = new ArrayList<>();
    private SelectPopup<AreaCode> areaPopup;
    private View areaLayout;

    /**
     * Written by both the worker loop and the UI thread; volatile makes each write visible to the
     * other thread.
     */
    private volatile boolean counting = true;
    /**
     * Seconds left, reset to 62 on every start. The worker decrements it before each one-second
     * sleep.
     */
    private volatile int countdown = 62;

    public static void start(Activity activity) {
        // A null activity does nothing. Otherwise the shared LockMessage gets the caller as its
        // context, and startActivityForResult with request code 1002 lets the caller receive the
        // RESULT_OK that bindMobile sets.
        if (activity != null) {
            Intent intent = new Intent(activity, TentsSweetmeats.class);
            LockMessage.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);

        }
    }

    @Override
    protected void getExtraParams() {
        token = (String) SpUtil.get(mContext, "token", "");
        // Only whether a token exists is logged; the value itself is masked.
        Log.e("KZM", "token=" + (TextUtils.isEmpty(token) ? "" : "***"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("houndsgrain");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        backLayout = (RelativeLayout) findViewById("iv_login_back_rl");
        backButton = (ImageView) findViewById("iv_login_back");

        phoneEdit = (EditText) findViewById("et_user_name");
        codeEdit = (EditText) findViewById("et_user_psd");
        sendCodeButton = (TextView) findViewById("getsmscode_btn");
        confirmButton = (TextView) findViewById("confirmtext");
        ImageView selectImage = (ImageView) findViewById("select_image");
        areaText = (TextView) findViewById("select_text");
        areaLayout = findViewById("select_ll");
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getViewId(mContext, "iv_login_back_rl")
                || view.getId() == ResourceUtil.getViewId(mContext, "iv_login_back")) {
            finish();
        } else if (view.getId() == ResourceUtil.getViewId(mContext, "getsmscode_btn")) {// 获取验证码
            // Unlike the code on confirm, the number is not trimmed, so it is sent exactly as
            // typed.
            phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mContext, R.string.Mobile_phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(areaText.getText())) {
                Toast.makeText(mContext, R.string.Please_select_the_area_code, Toast.LENGTH_LONG).show();
            } else {
                // The mobile value is the area text followed directly by the number. With area
                // text "+1" and number "5550100", the request sends "+15550100". An empty area
                // text stops earlier with a toast, so no request carries a bare number.
                sendSms(areaText.getText() + phone);
            }
        } else if (view.getId() == ResourceUtil.getViewId(mContext, "confirmtext")) {// 确定按钮
            phone = phoneEdit.getText().toString();
            code = codeEdit.getText().toString().trim();
            // The number and the code are checked before the area code, so with all three missing
            // only the blank-fields toast appears.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                Toast.makeText(mContext, R.string.The_mobile_phone_number_and_verification_code_cannot_be_blank, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(areaText.getText())) {
                Toast.makeText(mContext, R.string.Please_select_the_area_code, Toast.LENGTH_LONG).show();
            } else {
                bindMobile(areaText.getText() + phone, code);
            }
        } else if (view.getId() == ResourceUtil.getViewId(mContext, "select_ll")) {
            // Each tap fetches the list again and builds a new popup; nothing is cached between
            // taps.
            loadAreaCodes();
        }
    }

    /**
     * 获取验证码
     */
    private void sendSms(String name) {
        Map<String, String> params = RequestParams.create();
        params.put("mobile", name);
        // The token is put in even when empty, since it defaults to "" in getExtraParams.
        params.put("token", token);
        HttpUtil.postSigned("sdk/sendMsg", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // The countdown starts only after the server reports code 1; a rejected send
                    // leaves the button enabled. A malformed body is only printed, with no message
                    // to the user.
                    if (code == 1) {
                        startCountdown();
                        Toast.makeText(mContext, R.string.email_send_finsh, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.log("请求结果", errorMsg);
                ErrorHandler.showNetworkError(mContext);
            }
        });
    }

    /**
     * 绑定手机
     */
    private void bindMobile(String name, String vcode) {
        Map<String, String> params = RequestParams.create();
        params.put("mobile", name);
        params.put("token", token);
        params.put("vcode", vcode);
        HttpUtil.postSigned("sdk/bindMobile", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // On code 1 the caller gets RESULT_OK and this screen closes. Other codes show
                    // msg in a toast and keep the entered values.
                    if (code == 1) {
                        Toast.makeText(mContext, R.string.Binding_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(mContext);
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.log("请求结果", errorMsg);
                ErrorHandler.showNetworkError(mContext);
            }
        });
    }

    /**
     * Each call sets counting to true and countdown to 62 and starts a new worker thread. The
     * button stays disabled until a UI update sees a negative count.
     */
    public void startCountdown() {
        counting = true;
        sendCodeButton.setEnabled(false);
        countdown = 62;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    // Trace: 62 becomes 61, the thread sleeps a second and posts "61S". After the
                    // post that shows "0S", the next pass takes the count to -1. That post
                    // re-enables the button and clears counting, which ends the loop at its next
                    // check.
                    countdown--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Button changes must happen on the UI thread, so each tick posts its update
                    // there instead of touching the view from the worker.
                    TentsSweetmeats.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown < 0) {
                                counting = false;
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("获取验证码");
                            } else {
                                sendCodeButton.setText(countdown + "S");
                            }
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Clearing counting after super.onDestroy stops the worker at its next loop check. That can be
     * up to a second later, after one more posted label update.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread stops with the screen.
        counting = false;
    }

    private final AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes areaCodes, the same list passed to the popup in loadAreaCodes. The
            // chosen name becomes the prefix sent with the number.
            AreaCode bean = areaCodes.get(position);
            areaText.setText(bean.getName());
            areaPopup.dismiss();
        }
    };

    public void loadAreaCodes() {
        // Uses the unsigned post with no parameters, unlike the send and bind requests.
        HttpUtil.post("sdk/getCodeNumber", new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                Log.e("GameBindPhoneActivity", "onResponseData:response    ---- > " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    // The raw JSON is checked for a non-empty data.list before the full body is
                    // parsed with BeanParser. A code other than 1, or an empty list, shows no
                    // popup and no message.
                    if (code == 1) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray list = dataObject.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            AreaCodeResult areaCodeResult = BeanParser.parse(data);
                            AreaCodeData areaCodeData = areaCodeResult.getData();
                            // Replaces the list instead of appending to it. The new popup is built
                            // over this list so its item positions match areaItemClickListener's
                            // lookups.
                            areaCodes = areaCodeData.getList();
                            areaPopup = new SelectPopup<>(TentsSweetmeats.this, areaCodes, areaItemClickListener);
                            areaPopup.showAsDropDown(areaLayout);
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; the user sees no popup and no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.log("请求结果", errorMsg);
                ErrorHandler.showNetworkError(mContext);
            }
        });
    }

}
