/*
 * Screen that asks for an email address and requests a verification code for an account.
 * sendEmailCode picks the account name, posts email and name to "user/sendEmailVcode", and on code
 * 1 opens SoothinglyHowl with both values. The intent's "name" extra, read in getExtraParams, is
 * shown in processLogic and used as the account name. The "login_channel" extra only selects the
 * channel icon. Any parseable server reply closes this screen.
 */
package com.common.lib.leetboxesimmpui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 输入邮箱发送验证码界面
 *
 */
public class HaffShilling extends BaseActivity {
    private Context context = HaffShilling.this;
    private ImageView channelIcon;
    private TextView sendCodeText;
    private View sendButton;
    private EditText emailInput;
    private String name, loginType, loginChannel, accountName,email;
    private ImageView backIcon;
    private RelativeLayout backLayout;


    //发送验证码给邮箱
    private void sendEmailCode() {
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty intent name wins. Otherwise login type "4" reads the stored "account_fast"
        // entry and other types read "account". An empty stored entry leaves accountName
        // unchanged, which is null on the first send.
        if (!TextUtils.isEmpty(name)) {
            accountName = name;
        } else {
            // The login type is read from the current user info at click time, not when the screen
            // opens.
            loginType = LockMessage.getInstance().getUserInfo().getLoginType();
            if ("4".equals(loginType)) {
                if (!TextUtils.isEmpty((String) SpUtil.get(this, "account_fast", ""))) {
                    accountName = (String) SpUtil.get(context, "account_fast", "");
                }
            } else {
                if (!TextUtils.isEmpty((String) SpUtil.get(this, "account", ""))) {
                    accountName = (String) SpUtil.get(context, "account", "");
                }
            }
        }
        HashMap<String, String> map = new HashMap();
        map.put("email", email);
        map.put("name", accountName);
        //请求获取验证码接口
        HttpUtil.postSigned("user/sendEmailVcode", map, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int code, String errMsg) {
                Logger.log("请求结果", errMsg);
                ErrorHandler.showNetworkError(context);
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
                    // On success the email and chosen account name are passed on so that
                    // SoothinglyHowl can continue with the same account.
                    if (code == 1) {
                        //发送成功后跳转下一界面
                        Intent intent = new Intent(context, SoothinglyHowl.class);
                        intent.putExtra("email", email);
                        intent.putExtra("name", accountName);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    // finish runs for rejections as well as success, so a server error toast
                    // appears as the screen closes. Only an unparseable reply keeps it open, with
                    // a network error.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(context);
                }
            }
        });
    }

    @Override
    protected void findViewById() {
        sendCodeText = (TextView) findViewById("tv_send_emailcode");
        emailInput = (EditText) findViewById("et_send_email");
        sendButton = findViewById("btn_send_email");
        channelIcon = (ImageView) findViewById("image_send_emailcode");
        backIcon = (ImageView) findViewById("send_emailcode_back");
        backLayout = (RelativeLayout) findViewById("send_emailcode_back_rl");


    }

    @Override
    protected void getExtraParams() {
        // Null when the extra is absent, which makes sendEmailCode fall back to the stored account
        // entries.
        name = getIntent().getStringExtra("name");
        Logger.log("EightdRoughtSendEmailCodeActivity", "gameGetExtraParams:getName  ---- > " + name);


    }

    @Override
    protected void setListener() {
        sendButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        loginChannel = getIntent().getStringExtra("login_channel");
        // Channel codes "1" to "5" each select one icon; a missing or other value leaves the icon
        // from the layout.
        if ("1".equals(loginChannel)) {
            channelIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_google"));

        } else if ("2".equals(loginChannel)) {
            channelIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_facebook"));

        } else if ("3".equals(loginChannel)) {
            channelIcon.setImageResource(ResourceUtil.getDrawableId(context, "user_name"));

        } else if ("4".equals(loginChannel)) {
            channelIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_visitor"));

        } else if ("5".equals(loginChannel)) {
            channelIcon.setImageResource(ResourceUtil.getDrawableId(context, "login_type_huawei"));

        }
        // The name label keeps its layout text unless a non-empty name was passed in.
        if (!TextUtils.isEmpty(name)) {
            sendCodeText.setText(name);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(context, "btn_send_email")) {
            //发送邮箱验证码
            sendEmailCode();
        } else if (v.getId() == ResourceUtil.getViewId(context, "send_emailcode_back") || v.getId() == ResourceUtil.getViewId(context, "send_emailcode_back_rl")) {
            finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView("interrogationneighbour");
    }

}
