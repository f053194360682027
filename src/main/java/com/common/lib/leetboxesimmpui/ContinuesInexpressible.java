/*
 * Password-reset screen. It takes a verification code, a new password and its repeat for the
 * account name passed in the "name" extra, and it displays the "email" extra. After empty-field
 * checks, it posts to user/resetPwd. On code 1 it parses the reply to get the user id and removes
 * every saved "selectphone" entry with that id. It then puts a fresh entry first, opens
 * ScribblingAltogether with CLEAR_TOP and closes. Other codes show the server msg and keep the
 * screen open.
 */
package com.common.lib.leetboxesimmpui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.bean.ApiResponse;
import com.common.lib.model.SavedAccount;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.BeanParser;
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

public class ContinuesInexpressible extends BaseActivity {

    private EditText codeInput;                  // 验证码
    private EditText newPasswordInput;                  // 密码
    private EditText confirmPasswordInput;                  // 确认密码
    private View confirmButton;               // 确认修改按钮
    private ImageView backButton;               // 返回按钮
    private RelativeLayout backLayout;               // 返回按钮

    private String verifyCode;
    private String newPassword;
    private String confirmPassword;
    private String email;
    private String userName;
    private TextView emailText;

    private Context context = this;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void loadViewLayout() {
        setContentView( "suspenddeservedly" );
    }

    @Override
    protected void findViewById() {
        codeInput = (EditText) findViewById( "resetpsw_verification_code" );
        newPasswordInput = (EditText) findViewById( "ed_resetnedpsw" );
        confirmPasswordInput = (EditText) findViewById( "ed_confirmpsw" );
        confirmButton = findViewById( "confirm_button");
        emailText = (TextView) findViewById( "resetpsw_emali_tv" );
        backButton = (ImageView) findViewById("resetpsw_emali_back");
        backLayout = (RelativeLayout) findViewById("resetpsw_emali_back_rl");
    }

    @Override
    protected void processLogic() {
        // The email extra is only displayed. The name extra is what gets sent as the account name
        // and saved.
        email = getIntent().getStringExtra( "email" );
        userName = getIntent().getStringExtra( "name" );
        emailText.setText( email );
    }

    @Override
    protected void setListener() {
        confirmButton.setOnClickListener( this );
        backButton.setOnClickListener( this );
        backLayout.setOnClickListener( this );
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getViewId( context,"confirm_button") ){
            submitReset();
        }else if (view.getId() == ResourceUtil.getViewId( context,"resetpsw_emali_back")
                || view.getId() == ResourceUtil.getViewId( context,"resetpsw_emali_back_rl")){
            finish();
        }
    }

    /**
     * Each field is trimmed, and the first empty one in the order code, new password, repeat shows
     * its message and stops. The two passwords are sent separately as pwd_new and pwd_new2.
     */
    private void submitReset() {

        verifyCode = codeInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        String psdLoginType = (String) SpUtil.get(this, "login_type", "");

        if (TextUtils.isEmpty( verifyCode )){
            Toast.makeText( context, R.string.account_vcode_null, Toast.LENGTH_SHORT ).show();
            return;
        }

        if (TextUtils.isEmpty( newPassword )){
            Toast.makeText( context, R.string.login_psd_null, Toast.LENGTH_SHORT ).show();
            return;
        }

        if (TextUtils.isEmpty( confirmPassword )){
            Toast.makeText( context, R.string.login_psd_null, Toast.LENGTH_SHORT ).show();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("name", userName);
        params.put("pwd_new", newPassword);
        params.put("pwd_new2", confirmPassword);
        params.put("verify_type", "2");
        params.put("verify_value", verifyCode);

        HttpUtil.postSigned("user/resetPwd", params, new HttpCallbacks.ResponseListener() {
            @Override
            public void onFailureData(int errorCode, String errorMsg) {
                Logger.logWithTag( "请求结果", errorMsg);

                // A transport failure shows the network error and leaves the form filled, so it
                // can be sent again.
                ErrorHandler.showNetworkError(context);
            }

            @Override
            public void onResponseData(String jsonData) {
                Logger.log( "请求 重置密码 confirmResetpsw --->  " + jsonData );

                try {

                    JSONObject response = new JSONObject(jsonData);
                    int code = response.optInt("code");
                    String msg = response.optString("msg");

                    if (code == 1){

                        ApiResponse apiResponse = BeanParser.parseApiResponse(jsonData);

                        SavedAccount account = new SavedAccount();
                        account.setUserId( apiResponse.getData().getUserId() );
                        account.setUserName( userName );
                        //保存用户名到本地
                        String userId = apiResponse.getData().getUserId();

                        List<SavedAccount> data = new ArrayList<>();
                        List<SavedAccount> list = SpUtil.getList( context, "selectphone");
                        if(null != list && list.size()>0){
                            // Removes every entry whose id equals userId. i-- makes the loop test
                            // again the item that moved into slot i. For example, ids [7,7,9] with
                            // userId 7 leave [9], and the new account is then inserted to give
                            // [new,9].
                            for (int i = 0 ; i < list.size() ; i++){
                                if (userId.equals( list.get( i ).getUserId() )){
                                    list.remove( i );
                                    i--;
                                }
                            }
                            list.add(0,account);
                            SpUtil.putList( context, list, "selectphone" );
                        } else{
                            data.add(account);
                            SpUtil.putList( context, data, "selectphone" );
                        }

                        // Goes back to ScribblingAltogether, clearing the screens above it, and
                        // closes this one. This happens only on success.
                        Intent it = new Intent( context, ScribblingAltogether.class );
                        it.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity( it );
                        finish();

                    }else {
                        Toast.makeText( context, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that does not parse is only printed, so the user sees nothing and
                    // the screen stays open.
                    e.printStackTrace();
                }

            }
        } );

    }
}
