/*
 * Shows a promotional screen built from the comment data held by the LockMessage singleton: a
 * background image, a line of text and a bottom button. A first tap on the bottom button opens the
 * link in a browser and copies the display text. When the activity comes back to the foreground,
 * onRestart swaps in the restart image, hides the text and switches the button to copy mode. In
 * copy mode a tap copies the copy content, shows a toast and closes the screen. The constructor
 * reads the data once, so LockMessage must already hold it when the activity is instantiated.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;
import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.ResourceUtil;

public class PredictingHateful extends BaseActivity {

    private ImageView backgroundImage;
    private TextView copyText;
    /**
     * Set when the instance is built. Used both as a Context and, through a cast, as the Activity
     * handed to ImageLoader.
     */
    private Context context = this;
    private ImageView closeButton;
    private ImageView bottomImage;

    private String copyContent;
    /**
     * 0 means a tap opens the link and 1 means a tap copies and closes. Only onRestart switches it
     * to 1, so a first visit always starts in link mode.
     */
    private int openMode;
    private String imageUrl;
    private String restartImageUrl;
    private String linkUrl;
    private String displayText;


    /**
     * Captures the restart image, copy content, display text and main image URL when the system
     * creates the activity. Later changes to the LockMessage data are not picked up, except for
     * the link URL, which onClick reads at tap time.
     */
    public PredictingHateful() {
        LockMessage.getInstance().getAndroidCommentBean().getData().getExtendsParam();
        LockMessage.getInstance().getAndroidCommentBean().getData().getExposureUrl();

        restartImageUrl = LockMessage.getInstance().getAndroidCommentBean().getData().getRestartImageUrl();
        copyContent = LockMessage.getInstance().getAndroidCommentBean().getData().getCopyContent();
        Integer.valueOf(LockMessage.getInstance().getAndroidCommentBean().getData().getAfterHide());
        displayText = LockMessage.getInstance().getAndroidCommentBean().getData().getDisplayText();
        openMode = 0;
        imageUrl = LockMessage.getInstance().getAndroidCommentBean().getData().getImageUrl();
   }

    /**
     * Does nothing for a null activity. Otherwise it launches this screen with CLEAR_TOP and
     * request code 1002, then finishes the caller so this screen replaces it.
     */
    public static void start(Activity activity) {
        if (activity != null){
            Intent intent =  new Intent(activity, PredictingHateful.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent,1002);

            activity.finish();
        }
    }

    /**
     * Replaces the current primary clip with a plain-text clip labelled "Label".
     */
    private void copyToClipboard(String copy) {
        // 获取ClipboardManager服务
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);


        // 创建一个ClipData对象，该对象包含要复制到剪贴板的内容
        // 这里以纯文本类型为例
        ClipData clip = ClipData.newPlainText("Label", copy);

        // 将ClipData对象设置为剪贴板的内容
        clipboard.setPrimaryClip(clip);

    }

    /**
     * If no installed app can handle the ACTION_VIEW intent, the stack trace is printed and
     * nothing is shown. The caller then copies its text anyway.
     */
    public void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewById() {
        // Views are looked up by resource name, so these names must exist in the "scenesadvanced"
        // layout.
        closeButton = (ImageView) findViewById("common_close_imageview");
        backgroundImage = (ImageView) findViewById("comment_background");
        bottomImage = (ImageView) findViewById("comment_bottom_imageview");
        copyText = (TextView) findViewById("copy_text");

        ImageLoader.loadImage((Activity)context,imageUrl,backgroundImage);

        copyText.setText(displayText);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("scenesadvanced");

}

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        bottomImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {


        // IDs are resolved by name at runtime through ResourceUtil instead of compile-time R
        // constants. A renamed view therefore stops matching silently.
        if (v.getId() == ResourceUtil.getViewId(context, "common_close_imageview")) {
            finish();
        } else if (v.getId() == ResourceUtil.getViewId(context, "comment_bottom_imageview")) {
            // In link mode the URL is re-read from LockMessage on every tap. An empty URL makes
            // the tap do nothing, so no browser opens and nothing is copied.
            if (openMode == 0){
                linkUrl = LockMessage.getInstance().getAndroidCommentBean().getData().getLinkUrl();
                Log.e("GameCopycontentActivity", "onClick: openurl"+linkUrl );
                if (!TextUtils.isEmpty(linkUrl)){
                    openBrowser(context,linkUrl);
                    // Link mode copies displayText, not copyContent. copyContent is only copied
                    // after a restart has switched openMode to 1.
                    copyToClipboard(displayText);
                }
            } else {
                copyToClipboard(copyContent);
                Toast.makeText(context,R.string.Copy_success,Toast.LENGTH_SHORT).show();
                finish();
            }

         }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("GameCopycontentActivity", "onDestroy: " );
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("GameCopycontentActivity", "onPause: " );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("GameCopycontentActivity", "onRestart called." );
        // The null check skips the switch if the views were never bound. For example, after
        // returning from the browser the text hides, the restart image loads and the next bottom
        // tap copies and closes.
        if (backgroundImage != null){
            copyText.setVisibility(View.GONE);
            ImageLoader.loadImage((Activity)context,restartImageUrl,backgroundImage);
            openMode = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("GameCopycontentActivity", "onResume: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("GameCopycontentActivity", "onStop: " );
    }


}
