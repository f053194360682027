/*
 * Shows a screen after login with an account-security link and a start-game button. A tip layout
 * is hidden when the bind status in LockMessage is 1 and shown for any other status. Start game
 * closes the screen, and account security opens TentsSweetmeats on top of it.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.ResourceUtil;

public class SheerAttraction extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView accountSecurityText;
    private AppCompatTextView startGameButton;
    private View notRemindLayout;

    /**
     * Does nothing for a null activity. Otherwise it stores the caller as the LockMessage context
     * and launches with CLEAR_TOP and request code 1002, leaving the caller running.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SheerAttraction.class);
            LockMessage.getInstance().setContext(activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }


    @Override
    protected void findViewById() {
        this.accountSecurityText = (AppCompatTextView) findViewById("account_security");
        this.startGameButton = (AppCompatTextView) findViewById("view_save_start_game");
        this.notRemindLayout = findViewById("textnotremind_rl");
        // Without a bind-mobile bean the tip layout keeps the visibility set in the layout file.
        if (LockMessage.getInstance().getBindMobileBean() != null) {
            if (1 == LockMessage.getInstance().getBindMobileBean().getData().getBindStatus()) {
                notRemindLayout.setVisibility(View.GONE);
            } else {
                notRemindLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("virtualpious");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        accountSecurityText.setOnClickListener(this);
        startGameButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(mContext, "view_save_start_game")) {
            finish();

        } else if (v.getId() == ResourceUtil.getViewId(mContext, "account_security")) {
            // Opens the account-security screen without finishing this one, so pressing back
            // returns here.
            TentsSweetmeats.start(mContext);
        }
    }

}
