/*
 * Confirmation screen that shows the "email" extra from the launching intent. It reads the stored
 * token during getExtraParams. When the button is tapped, it opens ScribblingAltogether with
 * CLEAR_TOP only if that token was empty, and it finishes in either case.
 */
package com.common.lib.leetboxesimmpui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

public class ArrestsViolence extends BaseActivity {

    private String userToken;
    private Context context = this;
    private View emailButton;
    private TextView emailText;
    private String email;

    @Override
    protected void loadViewLayout() {
        setContentView( "waistsleaves" );
    }

    @Override
    protected void findViewById() {
        emailButton = findViewById("finish_emali_button");
        emailText = (TextView) findViewById("finish_emali_text");
    }

    @Override
    protected void processLogic() {
        email = getIntent().getStringExtra( "email" );
        Logger.log( "email  ----  >   " + email);
        emailText.setText( email );
    }

    @Override
    protected void setListener() {
        emailButton.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // The token is read once here, and onClick later decides using this value without reading
        // it again.
        userToken = (String) SpUtil.get( context, "token", "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtil.getViewId(context,"finish_emali_button")) {
            // With no token stored, ScribblingAltogether is brought forward (CLEAR_TOP) before
            // this screen closes. With a token, the screen only closes.
            if(TextUtils.isEmpty(userToken)){
                Intent it = new Intent(context, ScribblingAltogether.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
            finish();
        }
    }

}
