/*
 * Full-screen WebView that loads the "url" extra read in getExtraParams and runs scripts and DOM
 * storage. It keeps every followed link in the same view, and back walks its history before
 * closing.
 */
package com.common.lib.lettuceridiculousimmpweb;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.lib.arreststakemmpbase.BaseActivity;

/**
 * 网页界面，加载 Intent 里的 "url"
 */
public class SqueakyNod extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected void getExtraParams() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("pebblesmurmur");
    }

    @Override
    protected void findViewById() {
        webView = (WebView) findViewById("squeaky_webview");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        WebSettings webSettings = webView.getSettings();
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // DOM storage gives pages localStorage and sessionStorage, which WebView leaves off by
        // default.
        webSettings.setDomStorageEnabled(true);
        // Compatibility mode lets a secure page load some insecure content, such as images, that
        // strict blocking would refuse.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接都在本 WebView 里打开
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first, and only on the first page does it close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
