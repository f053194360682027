/*
 * Turns a method name, URL, parameters and headers into a background thread that runs one
 * HttpConnection call and reports to HttpCallbacks. The constructor only prepares the worker
 * thread; nothing is sent until start() is called. For GET the parameters go into the query string
 * via buildUrl; for POST they are form-encoded into the body, with resolveContentType deciding the
 * Content-Type. A 200 status goes to onSeccess and everything else, including exceptions carried
 * in the response, goes to onError, both on the worker thread.
 */
package com.common.lib.net;

import android.net.Uri;
import android.text.TextUtils;

import com.common.lib.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest2 {
    private Thread worker;

    /**
     * Method names match case-sensitively; any value other than "GET" or "POST" leaves worker
     * null, so start() does nothing and no callback fires. The POST path passes a null raw body,
     * so params is the only body source from here.
     */
    HttpRequest2(final String method, final String url,
                 final Map<String, String> params, final Map<String, String> headers,
                 final HttpCallbacks callbacks) {
        switch (method) {
            case "GET":
                executeGet(url, params, headers, callbacks);
                break;
            case "POST":
                executePost(url, params, null, headers, callbacks);
                break;
        }
    }

    /**
     * Joins entries in the map's iteration order with URLEncoder form encoding, so a space becomes
     * +: {a=1, b=x y} gives a=1&b=x+y, and a null or empty value gives a=. An empty map returns an
     * empty string; null comes back only if UTF-8 is reported unsupported.
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder params_toString=new StringBuilder();
        try {
            //生成需要请求的参数params，eg: param1=hello&param2=world
            boolean isFirst = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                //第一个参数前不需要加&
                if(isFirst) isFirst = false;
                else params_toString.append("&");
                params_toString.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                params_toString.append("=");
                String value = TextUtils.isEmpty(param.getValue()) ? "" : URLEncoder.encode(param.getValue(), "UTF-8");
                params_toString.append(value);
            }

            return params_toString.toString();

        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * A non-null params map wins over a raw body, even when empty; with neither present null is
     * returned and doPost writes nothing.
     */
    private String buildBody(Map<String, String> params, String body) {
        if(params!=null) return encodeParams(params);
        else if(!TextUtils.isEmpty(body)) return body;
        else return null;
    }

    private void executePost(final String url, final Map<String, String> params,
                                   final String body, final Map<String, String> headers,
                                   final HttpCallbacks callbacks) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnection connection = new HttpConnection();
                HttpResponse response = connection.doPost(url,
                        buildBody(params, body),
                        resolveContentType(params, body),
                        headers);
                // doPost turns exceptions into a response object, so a failure arrives here with
                // statusCode 0 and is routed to onError.
                if (response.statusCode == HttpURLConnection.HTTP_OK) callbacks.onSeccess(response);
                else callbacks.onError(response);
            }
        });
    }

    private void executeGet(final String url, final Map<String, String> params, final Map<String, String> headers,
                                  final HttpCallbacks callbacks) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnection connection = new HttpConnection();
                HttpResponse response = connection.doGet(buildUrl(url, params), headers);
                if (response.statusCode == HttpURLConnection.HTTP_OK) callbacks.onSeccess(response);
                else callbacks.onError(response);
            }
        });
    }

    /**
     * Follows buildBody's priority: form parameters get no Content-Type from here, so the header
     * is set only if the caller's headers contain one, while a raw body is labelled JSON.
     */
    private String resolveContentType(Map<String, String> params, String body) {
        if (params!=null) return null;
        else if (!TextUtils.isEmpty(body)) return "application/json;charset=utf-8";
        else return null;
    }


    public String buildUrl(String url, Map<String, String> params) {
        /*
         * 根据参数和url生成需要请求的链接
         * */
        if (params != null) {
            url = url + "?";
            for(String key:params.keySet())
                url += Uri.encode(key) + "=" + (TextUtils.isEmpty(params.get(key)) ? "" : Uri.encode(params.get(key))) + "&";
            url = url.substring(0,url.length() - 1);
        }
        Logger.debug("path--->",url);
        return url;
    }




    /**
     * Thread.start throws IllegalThreadStateException on a second call, so each instance sends at
     * most one request.
     */
    void start() {
        if(worker!=null) worker.start();
    }

}
