/*
 * Runs a GET request off the UI thread and hands the response body to a MainActivity callback
 * chosen by an operation name. doInBackground stores operateType, and onPostExecute, which runs
 * after it on the UI thread, reads that field to choose between callbackLogin and callbackCharge.
 */
package com.bralevio.m.util;

import android.os.AsyncTask;

import com.bralevio.m.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("deprecation") public class HttpRequest extends AsyncTask<String, Integer, String> {

	public HttpRequest(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	private MainActivity mainActivity;
	private String requestUrl;
	private String operateType;

	private String streamToString(InputStream inputStream) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int i;
		while ((i = inputStream.read(bytes)) != -1) {
			byteArrayOutputStream.write(bytes, 0, i);
		}
		byteArrayOutputStream.close();
		inputStream.close();
		byte[] value = byteArrayOutputStream.toByteArray();
		// Decodes with the platform default charset.
		return new String(value);
	}

	@Override protected String doInBackground(String... params) {
		// params must hold at least three entries: base URL, query string and operation; "base"
		// and "a=1" become "base?a=1".
		requestUrl = params[0] + "?" + params[1];
		operateType = params[2];
		String content = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				content = streamToString(conn.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// An empty string is returned on failure or a non-200 status, so callbacks receive ""
		// rather than null.
		return content;
	}

	@Override protected void onPostExecute(String result) {
		// Operation names other than login and charge trigger no callback.
		switch (operateType) {
			case "login":
				mainActivity.callbackLogin(result);
				break;
			case "charge":
				mainActivity.callbackCharge(result);
				break;
		}
	}
}
