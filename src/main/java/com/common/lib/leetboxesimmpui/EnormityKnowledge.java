/*
 * Email binding screen: sendEmailCode posts the typed address to "user/sendEmailVcode", and on
 * success a countdown disables the send button. bindEmail then posts the code with the saved token
 * and account name to "sdk/bindEmail", closing on success. getExtraParams must fill token and
 * accountName before either request is sent. The email field is set only by sendEmailCode and
 * reused by bindEmail, so binding uses the address from the last send, not the field's current
 * text. The counting flag is shared by the countdown thread, its UI callbacks and onDestroy.
 */
package com.common.lib.leetboxesimmpui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱绑定界面
 */

public class EnormityKnowledge extends BaseActivity {

    /**
     * Volatile because the background countdown loop reads it while the UI thread writes it in the
     * tick callback and in onDestroy.
     */
    private volatile boolean counting = true;
    /**
     * Starts at 62 and is decremented before each one-second sleep, so the button shows 61S down
     * to 0S; the next tick, below zero, restores it.
     */
    private int countdown = 62;
    private TextView sendCodeButton, confirmButton;
    private String accountName, loginType, email, vcode, token;
    private EditText vcodeInput, emailInput;
    private View backView;

    /**
     * An empty code stops here with a toast and sends nothing. email comes from the last
     * sendEmailCode call and stays null if no code was ever requested.
     */
    private void bindEmail() {
        vcode = vcodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(mContext, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap();
        // The token entry defaults to "", so with no stored token the request carries no "token"
        // key at all.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("email", email);
        map.put("vcode", vcode);
        map.put("name", accountName);
        //请求绑定邮箱接口
        HttpUtil.postSigned("sdk/bindEmail", map, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errMsg) {
                // A failed request hides any loading dialog and shows a network error; the screen
                // stays open so the user can retry.
                LoadingDialogManager.dismissAllAnimated(3);
                Logger.log("请求结果", errMsg);
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String responseMsg) {
                Logger.log("请求结果", responseMsg);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseMsg);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Code 1 means success and closes the screen; any other code shows the
                    // server message and leaves it open, so a wrong code can be corrected. A
                    // malformed response only prints the stack trace and leaves the screen open.
                    if (code == 1) {
                        finish();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点击获取验证码
    private void sendEmailCode() {
        // Stored in the field so that bindEmail later sends the same address the code was mailed
        // to.
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap();
        map.put("email", email);
        map.put("name", accountName);
        //请求获取验证码接口
        HttpUtil.postSigned("user/sendEmailVcode", map, new HttpCallbacks.ResponseListener() {

            @Override
            public void onFailureData(int code, String errMsg) {
                Logger.log("请求结果", errMsg);
                ErrorHandler.showNetworkError(mContext);
                LoadingDialogManager.dismissAll();
            }

            @Override
            public void onResponseData(String responseMsg) {
                Logger.log("请求结果", responseMsg);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseMsg);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // Success confirms the mail and starts the countdown. Any other code shows the
                    // server message and closes the screen, unlike bindEmail, which stays open on
                    // rejection.
                    if (code == 1) {
                        Toast.makeText(mContext, R.string.email_send_finsh,
                                Toast.LENGTH_SHORT).show();
                        startCountdown();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //倒计时
    public void startCountdown() {
        // Resetting the flag and counter on each start lets a later successful send restart from
        // 62. Disabling the button blocks another send while the countdown runs.
        counting = true;
        sendCodeButton.setEnabled(false);
        countdown = 62;
        //开启倒计时线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs off the main thread. Each tick's text change is posted with
                // runOnUiThread because views may only be changed on the main thread.
                while (counting) {
                    countdown--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Once the value drops below zero the loop is stopped, the button is
                            // re-enabled and its label returns to the get-code string.
                            if (countdown < 0) {
                                counting = false;
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText(R.string.get_vcode);
                            } else {
                                sendCodeButton.setText(countdown + "S");
                            }
                        }

                    });
                }
            }
        }).start();
    }

    @Override
    protected void findViewById() {//输入邮箱，获取验证码
        confirmButton = (TextView) findViewById("confirmtext");
        sendCodeButton = (TextView) findViewById("getsmscode_btn");
        // Despite its id, this field holds the email address, and the next one holds the
        // verification code.
        emailInput = (EditText) findViewById("et_user_name");
        vcodeInput = (EditText) findViewById("et_user_psd");
        backView = findViewById("iv_login_back_rl");

    }

    @Override
    protected void getExtraParams() {
        // Defaults to "", which bindEmail treats as no token.
        token = (String) SpUtil.get(mContext, "token", "");
        // With no user info (the account center allows it) there is no login type and no user name.
        loginType = LockMessage.getInstance().getUserInfo() == null ? null : LockMessage.getInstance().getUserInfo().getLoginType();
        // Both branches behave the same. accountName takes the stored "account" entry when that
        // entry is non-empty. When it is empty accountName falls back to the user name.
        if ("4".equals(loginType)) {
            if (TextUtils.isEmpty(accountName = (String) SpUtil.get(mContext, "account", ""))
                    && LockMessage.getInstance().getUserInfo() != null) {
                accountName = LockMessage.getInstance().getUserInfo().getUserName();
            }
        } else {
            if (TextUtils.isEmpty(accountName = (String) SpUtil.get(mContext, "account", ""))
                    && LockMessage.getInstance().getUserInfo() != null) {
                accountName = LockMessage.getInstance().getUserInfo().getUserName();
            }
        }
    }

    @Override
    protected void setListener() {
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one of the three views given a listener in setListener; clicks on
        // other views do nothing.
        if (v.getId() == ResourceUtil.getViewId(mContext, "getsmscode_btn")) {
            sendEmailCode();
        } else if (v.getId() == ResourceUtil.getViewId(mContext, "confirmtext")) {
            bindEmail();
        } else if (v.getId() == ResourceUtil.getViewId(mContext, "iv_login_back_rl")) {
            finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView("duallittle");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭界面时停止倒计时线程
        counting = false;
    }

}
