/*
 * Wraps HttpURLConnection to run one blocking GET or POST and package the result into an
 * HttpResponse. doGet and doPost each open a connection with fixed timeouts, set headers before
 * connecting, then pass the connected object to readResponse. Any exception on the way goes to
 * handleError, which disconnects and returns a response carrying only that exception. Callers
 * therefore get an HttpResponse object for every exception case and must check error, statusCode
 * and the two streams themselves, reading the stream left attached to the open connection.
 */
package com.common.lib.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class HttpConnection {

    static {
        UUID.randomUUID().toString();
    }



    HttpConnection() {
    }


    /**
     * Only status 200 counts as success and puts the body in inputStream; any other code, for
     * example 404, stores getErrorStream instead, which can be null when the server sent no error
     * body.
     */
    private HttpResponse readResponse(HttpURLConnection connect) throws IOException {


        HttpResponse httpResponse=new HttpResponse();

        int code = connect.getResponseCode();
        // 返回的内容
        connect.getContentLength();
        httpResponse.statusCode = code;
        Log.e("EightdRoughtRealRequest","getRealResponse: -- >  " + code);
        if (code != 200) {

            httpResponse.errorStream = connect.getErrorStream();

        } else {

            httpResponse.inputStream=connect.getInputStream();
        }

        return httpResponse;
    }


    /**
     * Disconnects only when a connection was opened; if new URL threw, connect is still null.
     * statusCode stays 0, so callers comparing against 200 treat it as a failure.
     */
    private HttpResponse handleError(HttpURLConnection connect,Exception e) {

        if(connect!=null) connect.disconnect();
        e.printStackTrace();
        HttpResponse httpResponse=new HttpResponse();
        httpResponse.error=e;
        return httpResponse;
    }




    /**
     * Opens but does not connect, so callers can still set request properties and output flags; a
     * malformed URL throws MalformedURLException, which is an IOException.
     */
    private HttpURLConnection openConnection2(String url, String method) throws IOException {
        final URL r = new URL(url);
        final HttpURLConnection connect = (HttpURLConnection) r.openConnection();
        connect.setConnectTimeout(TIMEOUT_CONNECTION);
        connect.setReadTimeout(TIMEOUT_READ_DATA);
        connect.setRequestMethod(method);

        return connect;
    }



    /**
     * Copies each entry as a request property; setRequestProperty replaces an earlier value for
     * the same key, so a Content-Type entry here overrides the one doPost sets first.
     */
    private void applyHeaders(HttpURLConnection connect, Map<String, String> headers) {
        if (headers != null) {
            final Set<String> keys = headers.keySet();
            for (String key:keys) {//必须先属性配置再后连接
                connect.setRequestProperty(key, headers.get(key));
            }
        }
    }






    /**
     * 请求方式 常量
     */
    final static String HTTP_GET = "GET";
    final static String HTTP_POST = "POST";
    /**
     * Both timeouts are in milliseconds: 10 seconds to connect, 15 seconds waiting for data on a
     * read.
     */
    final static int TIMEOUT_CONNECTION = 10000;
    final static int TIMEOUT_READ_DATA = 1000 * 15;



    HttpResponse doPost(String url, String body, String contentType, Map<String, String> headers) {

        HttpURLConnection connect = null;
        HttpResponse httpResponse = null;
        try {
            connect = openConnection2(url, HTTP_POST);
            connect.setDoOutput(true);
            connect.setDoInput(true);
            connect.setUseCaches(false);

            /*设置请求类型*/
            if (!TextUtils.isEmpty(contentType)) {
                connect.setRequestProperty("Content-Type", contentType);
            }

            /*设置头部信息*/
            if (headers != null) {
                applyHeaders(connect, headers);
            }

            // The body is written after connect() and the writer is closed before readResponse, so
            // the whole body has been flushed before the status code is requested; a null or empty
            // body writes nothing.
            connect.connect();
            if(!TextUtils.isEmpty(body)){
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connect.getOutputStream(),"UTF-8"));
            bw.write(body);
            bw.close();
            }
            httpResponse = readResponse(connect);

        } catch (Exception e) {

            httpResponse =handleError(connect, e);
        }
        return httpResponse;
    }

    HttpResponse doGet(String url,Map<String,String> headers){
        HttpURLConnection connect = null;
        HttpResponse httpResponse = null;
        try {

            // GET sends no body; any query parameters must already be part of url.
            connect = openConnection2(url, HTTP_GET);
            connect.setDoInput(true);

            if (headers != null) {
                applyHeaders(connect, headers);
            }

            Log.e("EightdRoughtRealRequest","getData: " + connect);
            connect.connect();
            httpResponse = readResponse(connect);


        } catch (Exception e) {
            httpResponse =handleError(connect, e);
        }
        return httpResponse;
    }


}
