/*
 * Screen that links the current session to a name-and-password account. The bind button first
 * checks both inputs on the device. If they pass, it posts them with the stored token to
 * sdk/bindPt. On success code 1, the returned token replaces the stored one, the returned name
 * goes into the shared user info, and a SavedAccount is put first in the saved "selectphone" list.
 * Any reply that parses closes the screen. The back key is swallowed, so a reply, a parse failure
 * path or the close controls are the only ways out. setListener uses the views that findViewById
 * stored, so those lookups must happen first.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.model.SavedAccount;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccompliceExtracted extends BaseActivity {


    private EditText nameInput;
    private EditText passwordInput;

    private View bindButton;
    private View closeView;              // 关闭按钮
    private RelativeLayout closeLayout;  // 关闭按钮

    /**
     * Trimmed input kept by toUserRegister, then read again by bindAccount and by its success
     * callback, which saves userName into the account list.
     */
    private String password;
    private String userName;

    @Override
    protected void loadViewLayout() {
        setContentView( "exercisingaloft" );
    }

    @Override
    protected void findViewById() {

        passwordInput = (EditText) findViewById( "et_user_psd" );
        TextView tvRegister = (TextView) findViewById( "tv_register" );
        nameInput = (EditText) findViewById( "et_user_name" );                   // 用户名输入框
        bindButton = findViewById( "tv_bind_platform" );               // 绑定平台
        closeView = findViewById( "iv_close" );                        // 关闭按钮
        closeLayout = (RelativeLayout) findViewById( "iv_close_rl" );  // 关闭按钮

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        bindButton.setOnClickListener( this );
        closeView.setOnClickListener( this );
        closeLayout.setOnClickListener( this );

    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onClick(View v) {

        // Ids are found by name at run time, so a layout id that is renamed resolves to 0 and this
        // branch stops matching.
        if (v.getId() == ResourceUtil.getViewId( this, "tv_bind_platform")) {

            toUserRegister();
        }else if (v.getId() == ResourceUtil.getViewId( mContext, "iv_close" )
                || v.getId() == ResourceUtil.getViewId( mContext, "iv_close_rl")){

            finish();

        }
    }

    /**
     * Starts this screen for a result with request code 1002, then finishes the caller, so the
     * user does not come back to it. A null caller does nothing.
     */
    public static void launch(Activity context) {
        if (context != null) {
            Intent it = new Intent(context, AccompliceExtracted.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivityForResult(it, 1002);
            context.finish();
            return;
        }
    }

    /**
     * Checks run in this order: empty name, empty password, name shorter than 6, password shorter
     * than 6. The first failure shows its message and stops. For example, name "abc" with an empty
     * password reports the empty password, not the short name. Lengths count the trimmed text.
     */
    private void toUserRegister() {

        userName = nameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty( userName )) {
            Toast.makeText( this, R.string.login_account_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty( password )) {
            Toast.makeText( this, R.string.login_psd_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (userName.length() < 6){
            Toast.makeText( this, R.string.login_account_less6, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 6){
            Toast.makeText( this, R.string.login_psd_less6, Toast.LENGTH_SHORT).show();
            return;
        }

        bindAccount();

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    // 绑定账号
    private void bindAccount() {

        // An empty string is used when no token is stored, and the request is still sent with it.
        String mUserToken = (String) SpUtil.get( mContext, "token", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("name", userName);
        map.put("password", password);
        map.put("token", mUserToken);

        HttpUtil.postSigned( "sdk/bindPt", map, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.logWithTag("请求结果", errorMsg );

                // A network failure only logs the message and shows the error, so the screen stays
                // open and the user can tap bind again.
                ErrorHandler.showNetworkError(mContext);
            }

            @Override
            public void onResponseData(String jsonData) {
                Logger.logWithTag("请求结果  response   --- > ", jsonData);

                try {
                    JSONObject response = new JSONObject(jsonData);
                    int code = response.optInt("code");
                    String msg = response.optString("msg");
                    JSONObject data = response.optJSONObject("data");

                    // Only code 1 counts as success. Any other code shows the server's msg as a
                    // toast.
                    if (code == 1){
                        String token = data.optString("token");
                        String name = data.optString("name");
                        String userId = data.optString("user_id");

                        LockMessage.getInstance().getUserInfo().setName( name );
                        // Overwrites the stored token, so later code that reads "token" gets the
                        // value the bind returned.
                        SpUtil.put( mContext, "token", token);

                        SavedAccount account = new SavedAccount();
                        account.setUserName( userName );
                        account.setUserId( userId );

                        List<SavedAccount> accounts = new ArrayList<>();
                        // The new account is inserted at index 0, so the latest bind heads the
                        // list. If the stored list is null or empty, a fresh one-item list is
                        // written instead.
                        List<SavedAccount> list = SpUtil.getList( mContext, "selectphone");
                        if(null != list && list.size()>0){
                            list.add(0,account);
                            SpUtil.putList( mContext, list, "selectphone" );
                        } else{
                            accounts.add(account);
                            SpUtil.putList( mContext, accounts, "selectphone" );
                        }

                    }else {
                        Toast.makeText( mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both success and error codes, so every reply that parses closes
                    // the screen. Only a transport failure leaves it open.
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorHandler.showNetworkError(mContext);
                }
            }
        } );
}

}
