/*
 * Completes an email step by sending the entered verification code to the signed "sdk/bindEmail"
 * endpoint, together with the email and name received as extras. The stored "token" preference,
 * read once in getExtraParams, chooses the mode. With a token, the password row is hidden and
 * submitVerifyCode sends the code. Without one, the row is shown and submitWithPassword also
 * requires and sends a password. On code 1 either path saves the raw response under
 * "key_login_res", opens ArrestsViolence with the email and closes this screen.
 */
package com.common.lib.leetboxesimmpui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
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

public class SoothinglyHowl extends BaseActivity {

    private Context context = SoothinglyHowl.this;
    private TextView emailText;
    private EditText verifyCodeEdit;
    private View verifyButton;

    private String email;
    private String verifyCode;
    private String token;
    private String password;
    private String name;

    private LinearLayout passwordLayout;
    private EditText passwordEdit;
    private RelativeLayout backLayout;

    @Override
    protected void getExtraParams() {
        // Defaults to "" when nothing is stored, and the class treats that as having no token.
        // token is assigned only here, so the mode stays fixed for the screen's lifetime.
        token = (String) SpUtil.get(context, "token", "");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("aroundspending");
    }

    @Override
    protected void processLogic() {
        // emailText is set here, so findViewById must already have bound it. A missing "email"
        // extra leaves both the label and the email field null.
        email = getIntent().getStringExtra("email");
        name = getIntent().getStringExtra("name");
        emailText.setText(email);
    }

    @Override
    protected void findViewById() {
        verifyCodeEdit = (EditText) findViewById("et_verifyemailcode");
        verifyButton = findViewById("verifyemailcode_btn");
        emailText = (TextView) findViewById("text_verifyemailcode");
        passwordLayout = (LinearLayout) findViewById("et_verifyemailpsw_rl");
        passwordEdit = (EditText) findViewById("et_verifyemailpsw");
        backLayout = (RelativeLayout) findViewById("iv_login_back_rl");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onClick repeats the same emptiness test, so the visible row and the chosen submit path
        // always agree.
        if (!TextUtils.isEmpty(token)) {
            passwordLayout.setVisibility(View.GONE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        verifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getViewId(context, "verifyemailcode_btn")) {// 提交认证
            // An empty token selects the password variant. The two submit methods differ only in
            // the password check and the extra "password" key.
            if (!TextUtils.isEmpty(token) ) {
                submitVerifyCode();
            } else {
                submitWithPassword();
            }
        }
    }

    private void submitVerifyCode() {
        // 1 输入数据先进行一次判断
        verifyCode = verifyCodeEdit.getText().toString().trim();
        // Only the code is required on this path; an empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // 2 请求服务器绑定邮箱
        HashMap<String, String> childLoginInfo = new HashMap<>();
        // The token key goes into the map only when a token is stored; otherwise it is left out.
        if (!TextUtils.isEmpty(token)) {
            childLoginInfo.put("token", token);
        }
        childLoginInfo.put("email", email);
        childLoginInfo.put("vcode", verifyCode);
        childLoginInfo.put("name", name);
        HttpUtil.postSigned("sdk/bindEmail", childLoginInfo, new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                Logger.log("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + data);
                Logger.log("请求结果", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        SpUtil.put(context, "key_login_res", data);
                        Intent intent = new Intent(context, ArrestsViolence.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                        // Only a success closes this screen; a rejected code leaves it open so
                        // the code can be corrected.
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response body is reported, and the screen stays open.
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(context);
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                // A network failure dismisses loading dialogs through dismissAllAnimated and
                // leaves the screen open for another attempt.
                LoadingDialogManager.dismissAllAnimated(3);
                Logger.log("请求结果", errorMsg);
                ErrorHandler.showNetworkError(context);
            }
        });
    }

    private void submitWithPassword() {
        verifyCode = verifyCodeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // Either field being empty shows the same account_vcode_null message used for a blank
        // code, so a blank password alone also produces that toast.
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.account_vcode_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // 2 请求服务器绑定邮箱
        HashMap<String, String> childLoginInfo = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            childLoginInfo.put("token", token);
        }
        childLoginInfo.put("email", email);
        childLoginInfo.put("vcode", verifyCode);
        childLoginInfo.put("name", name);
        // The password is the only key this path adds. It was trimmed above, so leading and
        // trailing spaces are not sent.
        childLoginInfo.put("password", password);
        HttpUtil.postSigned("sdk/bindEmail", childLoginInfo, new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                Logger.log("SDKVerifyEmaliCodeActiv", "onResponseData: response   ---  >   89 " + data);
                Logger.log("请求结果", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        SpUtil.put(context, "key_login_res", data);
                        Intent intent = new Intent(context, ArrestsViolence.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                        // As in submitVerifyCode, only code 1 closes the screen. Any other code
                        // shows msg in a toast and leaves both fields editable.
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON reports a network error without leaving the
                    // screen.
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(context);
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                LoadingDialogManager.dismissAllAnimated(3);
                Logger.log("请求结果", errorMsg);
                ErrorHandler.showNetworkError(context);
            }
        });
    }
}
