/*
 * Full-screen notice page. It builds a notice URL from the session token, UI language, package
 * name and load time, and shows that URL in a JavaScript-enabled WebView. The URL is built and
 * loaded while views are looked up, before listeners are set. Links open inside the same WebView.
 * The page can close the screen through the local_obj bridge, and the close icon and its
 * surrounding layout close it too.
 */
package com.common.lib.leetboxesimmpui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.lib.arreststakemmpbase.BaseActivity;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.DefaultLocale;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.Logger;
import com.common.lib.util.ResourceUtil;
import com.common.lib.util.SpUtil;

public class InterpretationFair extends BaseActivity {

    private ImageView closeButton;
    private WebView webView;
    /**
     * Overwritten in findViewById before setupWebView loads anything.
     */
    private String url = "http://test-www.sdk-portal.example/notice?token=YOUR_TOKEN_HERE&language=en_US";
    private Context context = this;
    private String token;
    private String language;
    private String appId;
    /**
     * Milliseconds since the epoch, taken when the views are bound and sent as the time parameter.
     */
    private long loadTime;
    private RelativeLayout closeLayout;

    @Override
    protected void loadViewLayout() {
        setContentView("croakedforfeitures");
    }

    @Override
    protected void findViewById() {
        closeButton = (ImageView) findViewById("announcemt_clone");
        webView = (WebView) findViewById("announcemt_webview");
        closeLayout = (RelativeLayout) findViewById("announcemt_clone_rl");


        /*************************** base info **********************************/

        token = (String) SpUtil.get(context, "token", "");
        //当前系统时间-毫秒
        loadTime = System.currentTimeMillis();
        // The host app's package name is sent as app_id.
        appId = LockMessage.getInstance().getContext().getPackageName();

        // Same language rule as the account centre: DefaultLocale when nothing is stored, and "en"
        // becomes "en_US".
        if (TextUtils.isEmpty(LocaleUtils.getLanguage(LockMessage.getInstance().getContext()))) {
            language = DefaultLocale.get();
        } else {
            language = LocaleUtils.getLanguage(LockMessage.getInstance().getContext());
            if (language.equals("en"))
                language = "en_US";
            Logger.info("EightdRoughtAnnouncementActivity", "post:language " + language);
        }

        /*************************** base info **********************************/
        url = LockMessage.getInstance().getUrlData().getNoticeUrl() + "?token=" + token + "&language=" + language + "&app_id=" + appId + "&time=" + loadTime;


        // The token is masked in the log. The loaded URL adds its query with "?", so the base
        // notice URL is expected to have none, giving
        // noticeUrl?token=…&language=en_US&app_id=…&time=….
        Logger.info("EightdRoughtAnnouncementActivity", "findViewById: 公告 URL ----  >    " + url.replace("token=" + token, "token=***"));
        setupWebView(webView, url);
    }

    @Override
    protected void setListener() {
        closeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void getExtraParams() {

    }

    private void setupWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Blocking and then unblocking network images leaves them allowed.
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        //多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        // Pinch zoom is supported, but the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);


        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes the bridge as window.local_obj. The script injected in onPageFinished passes the
        // page HTML, wrapped in head tags, to showSource; the page closes the screen with sdkBack.
        webView.addJavascriptInterface(new AnnouncementJsBridge(), "local_obj");
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageFinished(WebView view, String url) {

                                         //inject js and use getElementsByTagName to get the page html
                                         view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                                                 "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                                         super.onPageFinished(view, url);
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                     }

                                     // Loading the URL here and returning true keeps every
                                     // followed link inside this WebView instead of handing it to
                                     // another app.
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         view.loadUrl(url);
                                         return true;
                                     }
                                 }
        );
        webView.loadUrl(url);
    }

    /**
     * Opens the notice screen for a result under request code 1005.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, InterpretationFair.class);
        activity.startActivityForResult(intent, 1005);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(context, "announcemt_clone")
                ||v.getId() == ResourceUtil.getViewId(context, "announcemt_clone_rl") ) {
            finish();
        }
    }

    /**
     * Page-side back action, reached through the bridge's sdkBack; the url argument is not used.
     */
    @JavascriptInterface
    public void sdkBack(String url) {
        Logger.info("sdkBack--->", "sdkBack");
        finish();
    }

    final class AnnouncementJsBridge {
        @JavascriptInterface
        public void showSource(String html) {
        }

        @JavascriptInterface
        public void sdkBack(String url) {
            InterpretationFair.this.sdkBack(url);
        }
    }
}
