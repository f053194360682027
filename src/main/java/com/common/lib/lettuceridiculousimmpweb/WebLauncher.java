/*
 * Builder that collects a Context and a url, then starts SqueakyNod with the url in the "url"
 * extra it reads.
 */
package com.common.lib.lettuceridiculousimmpweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 用 SqueakyNod 打开网页
 */
public class WebLauncher {

    public static class Builder {
        private Context context;
        private String url;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public void start() {
            Intent intent = new Intent(context, SqueakyNod.class);
            intent.putExtra("url", url);
            // A non-Activity context, such as the application, has no task to start into, so
            // NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
