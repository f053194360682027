/*
 * Downloads an image over HTTP on a new worker thread for each call, decodes it to a Bitmap and
 * posts it to the ImageView on the activity's UI thread. loadImage is the same call. Nothing is
 * cached, so every call downloads again.
 */
package com.common.lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * 子线程下载图片，主线程设置；失败时保留布局里原来的图片
     */
    public static void load(final Activity activity, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 10 seconds and reading up to 15. A timeout throws
                    // into the catch below, so the view keeps its current image.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // These run before the checks below, so the connection is released whether
                        // decoding produced a bitmap or null.
                        in.close();
                        connection.disconnect();
                    }
                    // A body that cannot be decoded yields null. A finishing activity gets no UI
                    // update.
                    if (bitmap == null || activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        load(activity, url, imageView);
    }
}
