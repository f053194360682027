/*
 * Runs a gift screen from the gift info in LockMessage: a gift image, a remark from ChannelInfo,
 * an action button and a close button. The first tap opens the action URL through a browser
 * chooser. A timer of afterHide seconds closes the screen unless a URL was opened. When the user
 * comes back (onRestart), the restart image loads and the button switches to copying the gift
 * text. A second timer then closes the screen without any condition. In copy mode a tap copies the
 * text, shows the copy tips and posts sdk/getCommentGiftAct on a new thread; response code 1
 * resets the float view and closes. Every delayed close goes through one shared handler, which
 * onDestroy clears.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.FloatViewManager;
import com.common.lib.model.ChannelInfo;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.ErrorHandler;
import com.common.lib.util.ImageLoader;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.Logger;
import com.common.lib.util.RequestParams;
import com.common.lib.util.SpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurpledSurgeons extends BaseActivity {

    private ImageView leaveImage;
    private TextView remarkText;
    private ImageView closeImage;
    private ImageView giftImage;
    private Context context = this;
    /**
     * 0 means the button opens the action URL and 1 means it copies and claims the gift. Only
     * onRestart switches it to 1.
     */
    private int clickState = 0;
    private String actionUrl;
    /**
     * Evaluated when the activity is instantiated, so the gift info must already be loaded then.
     */
    private String clipboardText = LockMessage.getInstance().getGiftInfo().getData().getCopyContent();
    private String imageUrl;
    /**
     * Parsed from afterHide and multiplied by 1000 for postDelayed. For example, "5" gives a 5000
     * ms delay.
     */
    private int delaySeconds;
    private String language;
    /**
     * Only the first auto-close timer checks this flag. The timer posted by onRestart ignores it.
     */
    private boolean urlOpened = false; // 用于跟踪是否已经打开URL
    /**
     * Created during construction, so it binds to the thread that creates the activity. Every
     * delayed close is posted here so onDestroy can cancel all of them with one call.
     */
    private Handler handler = new Handler(); // 延时关闭，界面销毁时移除


    public PurpledSurgeons() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    FloatViewManager.getInstance().reset(mContext);
                    mContext.finish();
                }
            }
        };
    }

    /**
     * Takes no null check and sets no flags. It uses request code 1009 and, unlike the other start
     * methods, leaves the caller running.
     */
    public static void start2(Activity activity) {
        Intent intent = new Intent(activity, PurpledSurgeons.class);
        activity.startActivityForResult(intent,1009);
    }

    public void requestCommentGift(){
        // Falls back to an empty token when none has been saved.
        String token = (String) SpUtil.get(mContext, "token", "");
        Map<String, String> params = RequestParams.create();
        params.put("token", token);
        params.put("code", ChannelInfo.getInstance().getCode());
        // Only a response with code 1 closes the screen. Any other code leaves it open, and
        // unparseable JSON only prints a stack trace. A network failure shows the shared network
        // error.
        HttpUtil.postSigned("sdk/getCommentGiftAct",
                params,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onFailureData(int code, String errorMessage) {
                        Logger.debug("请求结果", errorMessage);
                        ErrorHandler.showNetworkError(mContext);
                    }
                    @Override
                    public void onResponseData(String responseJson) {
                        Logger.debug("请求结果getCommentGiftAct response--  >  ", responseJson);
                        try {
                            JSONObject obj = new JSONObject(responseJson);
                            int code = obj.optInt("code");
                            if (code == 1) {
                                FloatViewManager.getInstance().reset(context);
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Opens the chooser only when some activity can resolve the URL. Otherwise nothing
        // launches, yet the click handler has already set urlOpened, so the first timer will not
        // close the screen.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }


    /**
     * Besides binding views, this loads the gift image, parses the delay, resolves the language,
     * attaches both click listeners and starts the first auto-close timer. All of the screen's
     * setup therefore depends on this running once.
     */
    @Override
    protected void findViewById() {
        leaveImage = (ImageView) findViewById("leave_for_imagebtn");
        findViewById("giftbag_text");
        remarkText = (TextView) findViewById("comment_remarktext");
        closeImage = (ImageView)findViewById("giftbag_closeimage");
        remarkText.setText(ChannelInfo.getInstance().getRemark());

        giftImage = (ImageView) findViewById("giftbag_image");
        // This local variable holds the first image, while the field keeps the restart image for
        // onRestart.
        String imageUrl = LockMessage.getInstance().getGiftInfo().getData().getImageUrl();
        this.imageUrl = LockMessage.getInstance().getGiftInfo().getData().getRestartImageUrl();
        LockMessage.getInstance().getGiftInfo().getData().getCopyTips();

        ImageLoader.loadImage(mContext,imageUrl,giftImage);

        // Integer.valueOf throws a NumberFormatException when afterHide is not a whole number, and
        // that exception propagates out of view setup.
        delaySeconds = Integer.valueOf(LockMessage.getInstance().getGiftInfo().getData().getAfterHide());
        Log.e("GiftbagActivity", "findViewById: after_hide " + delaySeconds);

        // Prefers the language stored for the LockMessage context and falls back to DefaultLocale
        // when it is empty. Here the value is only logged.
        if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))) {
            language = DefaultLocale.getLanguage();
        } else {
            language = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
        }

        Logger.debug("GiftbagActivity", "findViewById: language  --- >" + language);

        leaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickState == 0){
                    actionUrl = LockMessage.getInstance().getGiftInfo().getData().getActionUrl();

                    // An empty action URL leaves urlOpened false, so the first timer still closes
                    // the screen.
                    if (!TextUtils.isEmpty(actionUrl)) {
                        urlOpened = true;
                        openBrowser(context, actionUrl);
                    }
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", clipboardText);
                    clipboard.setPrimaryClip(clip);

                    String copyTips = LockMessage.getInstance().getGiftInfo().getData().getCopyTips();
                    Toast.makeText(mContext, copyTips, Toast.LENGTH_SHORT).show();

                    // Runs the request off the UI thread. The response callback calls finish and
                    // resets the float view.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestCommentGift();
                        }
                    }).start();
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //配置时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes only if no URL was opened before the delay ran out. For example, with
                // afterHide "5" and no tap, the screen closes after 5 seconds.
                if (!urlOpened) {
                    FloatViewManager.getInstance().reset(mContext);
                    finish();
                }
            }
        }, delaySeconds * 1000);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("knacksailing");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending delayed close, so none of them runs finish after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        Logger.info("GiftbagActivity", "onDestroy called.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("GiftbagActivity", "onPause called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("GiftbagActivity", "onRestart called." );
        // The leaveImage check means this runs only once views are bound. Each restart posts
        // another unconditional close after delaySeconds, and it does so even if the copy tap has
        // not happened yet.
        if (leaveImage != null){
            ImageLoader.loadImage(mContext,imageUrl,giftImage);
            clickState = 1;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatViewManager.getInstance().reset(mContext);
                    finish();
                }
            }, delaySeconds * 1000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("GiftbagActivity", "onResume called.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("GiftbagActivity", "onStart called.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("GiftbagActivity", "onStop called.");
    }




}
