/*
 * Guide screen that loads a guide image from the current user info and blocks leaving until the
 * user may close it. The close icon finishes the screen only when the user info's force-update
 * value is "0"; otherwise it shows a toast asking for the latest version. The action button opens
 * the user info's download URL in a browser. A first back-key press is consumed, so back cannot
 * dismiss the screen.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.GameBaseCommonApi;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.BrowserUtil;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

/**
 * 引导界面
 */

public class EasilyEncouragement extends BaseActivity {
    private Button actionButton;
    private ImageView closeImage, backgroundView;
    private Context context = EasilyEncouragement.this;

    public EasilyEncouragement() {
        new GameBaseCommonApi();
    }

    /**
     * A null activity launches nothing; otherwise the screen starts for result with request code
     * 1002, which the caller's onActivityResult receives when this screen finishes.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, EasilyEncouragement.class);
            // CLEAR_TOP makes Android close the activities above an existing instance of this
            // screen in the task, rather than stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    protected void findViewById() {
        backgroundView = (ImageView) findViewById("guide_background");
        actionButton = (Button) findViewById("guide_btn");
        closeImage = (ImageView) findViewById("guide_closeimage");
        // The image loads only when the URL is non-empty; otherwise the background keeps whatever
        // the layout defines.
        if (!TextUtils.isEmpty(LockMessage.getInstance().getUserInfo().getGuideImageUrl())) {
            ImageLoader.load((Activity) context, LockMessage.getInstance().getUserInfo().getGuideImageUrl(), backgroundView);
        }


    }

    @Override
    protected void getExtraParams() {
        String accessToken = (String) SpUtil.get(context, "token", "");

    }

    @Override
    protected void setListener() {
        closeImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at run time, so these names must match the ones
        // passed to findViewById above.
        if (v.getId() == ResourceUtil.getViewId(context, "guide_closeimage")) {
            Log.e("GuideActivity", "onClick:  --- > " + LockMessage.getInstance().getUserInfo().getForceUpdate());
            // "0".equals tolerates a null value; null or any value other than "0" counts as a
            // forced update and keeps the screen open.
            if ("0".equals(LockMessage.getInstance().getUserInfo().getForceUpdate())) {
                finish();
            } else {
                Toast.makeText(context, R.string.Please_download_the_latest_version, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourceUtil.getViewId(context, "guide_btn")) {
            BrowserUtil.openUrl((Activity) context, LockMessage.getInstance().getUserInfo().getDownloadUrl());
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView("evenlyadmirer");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial back press (repeat count 0) is swallowed; repeats from a held key and
        // all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void processLogic() {

    }

}
