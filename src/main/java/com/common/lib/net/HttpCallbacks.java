/*
 * ResponseListener turns a raw response into a body string or an error message and posts it to the
 * main thread. Subclasses therefore only implement onResponseData and onFailureData.
 */
package com.common.lib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HttpRequest2 calls these on its worker thread.
 */
public interface HttpCallbacks {

    void onSeccess(HttpResponse response);

    void onError(HttpResponse response);

    /**
     * Reads the body on the worker thread and hands the text to the main thread, where callers
     * show toasts and touch views. The message is never null.
     */
    public abstract static class ResponseListener implements HttpCallbacks {

        public abstract void onResponseData(String data);

        public abstract void onFailureData(int code, String message);

        @Override
        public void onSeccess(HttpResponse response) {
            try {
                // A read failure on a successful response still reports through onFailureData,
                // with the response's own status code, for example 200.
                postResponse(readStream(response.inputStream));
            } catch (IOException e) {
                postFailure(response.statusCode, e.toString());
            }
        }

        @Override
        public void onError(HttpResponse response) {
            int code = response.statusCode;
            String message = null;
            // Message order: the exception's message, then its toString, then the error body, then
            // a fallback.
            if (response.error != null) {
                message = response.error.getMessage();
                if (message == null) message = response.error.toString();
            } else if (response.errorStream != null) {
                try {
                    message = readStream(response.errorStream);
                } catch (IOException e) {
                    message = e.toString();
                }
            }
            // An empty or missing message becomes "HTTP " plus the code, so a bare 503 reports
            // "HTTP 503".
            if (message == null || message.length() == 0) message = "HTTP " + code;
            postFailure(code, message);
        }

        private void postResponse(final String data) {
            // Posting means the callback runs later on the main thread, after onSeccess or onError
            // has already returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onResponseData(data);
                }
            });
        }

        private void postFailure(final int code, final String message) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailureData(code, message);
                }
            });
        }

        // 读完并关闭流
        private static String readStream(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Reads in 4096-byte chunks until read returns -1 and decodes the whole body as
                // UTF-8 at once, so multi-byte characters split across chunks stay intact.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
