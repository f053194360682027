/*
 * Lets a user request a password-reset email. It collects a username and an email address, posts
 * them to the signed "sdk/findPwdSendEmail" endpoint, and on success opens ContinuesInexpressible
 * with both values. Saved accounts stored under the "selectphone" key fill a drop-down popup;
 * choosing an entry writes its name into the username field, and deleting one rewrites that field.
 * getExtraParams must run before findViewById, because findViewById prefills the username from the
 * "name" extra read in getExtraParams. The popupShowing flag mirrors whether the popup is open and
 * is reset by the dismiss listener, by item clicks and by the toggle button.
 */
package com.common.lib.leetboxesimmpui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.detainedarguepwidget.LoadingDialogManager;
import com.common.lib.callback.AccountDeleteListener;
import com.common.lib.model.SavedAccount;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.popup.AccountListPopup;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {

    private Context context = FindPasswordActivity.this;
    private EditText emailEdit;
    private EditText usernameEdit;
    private View submitButton;

    private String email;
    private String username;
    private ImageView backButton;
    private RelativeLayout backLayout;

    private AccountListPopup<SavedAccount> areaPopup;
    private ImageView areaListButton;
    private View loginView;
    private List<SavedAccount> phoneList = null;
    /**
     * Tracks popup visibility so the list button can act as a toggle. Every dismiss path clears
     * it, so the next tap opens the popup instead of trying to close it.
     */
    private Boolean popupShowing = false;
    private String initialName;

    private AccountDeleteListener phoneRemoveListener = new AccountDeleteListener() {

        @Override
        public void onDelete(int position, List<SavedAccount> pphoneList) {
            // Removes the deleted entry and writes the shortened list back under "selectphone". It
            // then reloads that list so the username field shows the first remaining account, or
            // is cleared when none remain. A null or empty list leaves the storage and the field
            // unchanged.
            if (pphoneList != null && pphoneList.size() > 0) {
                pphoneList.remove(position);
                SpUtil.putList(context, pphoneList, "selectphone");

                List<SavedAccount> phoneList = SpUtil.getList(FindPasswordActivity.this, "selectphone");
                if (null != phoneList && phoneList.size() > 0) {
                    SavedAccount emailBean = phoneList.get(0);
                    usernameEdit.setText(emailBean.getName());
                } else {
                    usernameEdit.setText(null);
                }
            }
        }
    };
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupShowing = false;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            areaPopup.dismiss();
            popupShowing = false;
            // The item position indexes into phoneList, the list loaded in getExtraParams and
            // handed to the popup when it was built.
            SavedAccount emailBean = phoneList.get(position);
            String name = emailBean.getName();
            usernameEdit.setText(name);
        }
    };

    @Override
    protected void getExtraParams() {
        // Null when the caller passed no "name" extra; findViewById then leaves the username field
        // empty.
        initialName = getIntent().getStringExtra("name");
        phoneList = SpUtil.getList(context, "selectphone");
        areaPopup = new AccountListPopup<>(this, phoneList, itemClickListener, phoneRemoveListener);
        areaPopup.setOnDismissListener(dismissListener);
    }

    @Override
    protected void loadViewLayout() {
        setContentView("formulatingprivately");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findViewById() {
        emailEdit = (EditText) findViewById("findpsw_et_mailbox");
        usernameEdit = (EditText) findViewById("findpsw_et_username");
        submitButton = findViewById("sdk_findpsw_notarize");
        backButton = (ImageView) findViewById("finspsw_back");
        backLayout = (RelativeLayout) findViewById("finspsw_back_rl");
        areaListButton = (ImageView) findViewById("iv_login_name_list");
        // The list button's click listener is set here, not in setListener. onClick routes that
        // button to the popup toggle.
        areaListButton.setOnClickListener(this);
        loginView = findViewById("login_view");
        if (!TextUtils.isEmpty(initialName)) {
            usernameEdit.setText(initialName);
        }
    }

    @Override
    protected void setListener() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getViewId(this, "sdk_findpsw_notarize")) { // 提交
            // 效验并提交请求到服务器
            submitFindPassword();
        } else if (view.getId() == ResourceUtil.getViewId(context, "finspsw_back")
                || view.getId() == ResourceUtil.getViewId(context, "finspsw_back_rl")) {
            finish();
        } else if (view.getId() == ResourceUtil.getViewId(context, "iv_login_name_list")) {
            // The flag is flipped before the popup is touched, so it changes even when areaPopup
            // is null.
            if (popupShowing) {
                popupShowing = false;
                if (areaPopup != null) {
                    areaPopup.dismiss();
                }
            } else {
                popupShowing = true;
                if (areaPopup != null) {
                    areaPopup.showAsDropDown(loginView);
                }
            }
        }
    }

    private void submitFindPassword() {
        email = emailEdit.getText().toString().trim();
        // 效验用户名
        username = usernameEdit.getText().toString().trim();
        // The username is checked before the email, so with both fields blank only the
        // empty-account toast appears and nothing is sent.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(context, R.string.login_account_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // 效验邮箱
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, R.string.email_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // 提交数据
        // 1 弹出加载框
        LoadingDialogManager.showLoading(context);
        // 2 在去发起请求
        HashMap<String, String> childLoginInfo = new HashMap<>();
        // The request map carries only these two trimmed values.
        childLoginInfo.put("email", email);
        childLoginInfo.put("name", username);
        HttpUtil.postSigned("sdk/findPwdSendEmail", childLoginInfo, new HttpCallbacks.ResponseListener() {
            @Override
            public void onResponseData(String data) {
                Logger.log("请求结果", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt yields 0 when "code" is absent or not numeric, so any response
                    // without code 1 takes the error branch. That branch shows msg, which
                    // optString returns as "" when the key is missing.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        Intent intent = new Intent(context, ContinuesInexpressible.class);
                        intent.putExtra("email", email);
                        intent.putExtra("name", username);
                        startActivity(intent);
                        LoadingDialogManager.dismissAll();
                    } else {
                        LoadingDialogManager.dismissAll();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both outcomes, so a rejected request also closes this screen. Only
                    // a JSON parse failure keeps the screen open, showing the network-error
                    // message.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(context);
                    LoadingDialogManager.dismissAll();
                }
            }

            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.log("请求结果", errorMsg);
                // A transport failure keeps the screen open and dismisses the loading dialog shown
                // before the request.
                ErrorHandler.showNetworkError(context);
                LoadingDialogManager.dismissAll();
            }
        });
    }
}
