/*
 * Hands a URL to whatever app handles ACTION_VIEW and leaves the calling activity open.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class BrowserUtil {

    // 用系统浏览器打开，不关闭当前页面
    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // If no app can handle the URI, the ActivityNotFoundException is only printed. A null or
        // empty url has already returned above.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
