/*
 * Builds configured HttpURLConnection objects, sends GET or POST requests through them and turns
 * the response body into a typed value through a ResultHandler, plus helpers that encode and
 * decode form-style key=value strings. A request goes through newURLConnection and then send,
 * which reads the whole body with BinaryTool.streamTransformBytes and passes it to the handler.
 * Send disconnects on every path, so each connection serves one request. The query parsers fill
 * one LinkedHashMap and turn repeated keys into lists.
 */
package com.bralevio.m.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpTool {

	private static final String UTF_8 = "utf-8";
	/**
	 * Milliseconds: connections wait this long to connect and twice as long, 10000 ms, to read.
	 */
	private static final int TIMEOUT = 5000;
	private static final Charset UTF8 = Charset.forName(UTF_8);

	/**
	 * @param url
	 * @param isHttps 是否是https
	 * @param headers 请求头
	 */
	public static final HttpURLConnection newURLConnection(String url, boolean isHttps, Map<String, String> headers)
			throws Exception {
		URL realUrl = new URL(url);
		HttpURLConnection conn;
		// isHttps must match the URL scheme, because an http URL yields a connection that is not
		// an HttpsURLConnection and the cast throws.
		if (isHttps) { // https 请求，使用系统默认的证书和主机名校验
			HttpsURLConnection connection = (HttpsURLConnection) realUrl.openConnection();
			conn = connection;
		} else {
			conn = (HttpURLConnection) realUrl.openConnection();
		}
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT * 2);
		conn.setRequestProperty("Proxy-Connection", "Keep-Alive");
		// Caller headers are set after the default, so a Proxy-Connection entry in headers
		// replaces it.
		if (headers != null && !headers.isEmpty()) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	public static final HttpURLConnection newHttpConn(String url) throws Exception {
		return newURLConnection(url, false, null);
	}

	public static final HttpURLConnection newHttpsConn(String url) throws Exception {
		return newURLConnection(url, true, null);
	}

	/**
	 * 请求资源通讯
	 */
	public static final <T> T send(HttpURLConnection conn, boolean isPost, byte[] data, ResultHandler<T> handler) throws Exception {
		// The request method and output flag are set before connect, since HttpURLConnection
		// rejects these changes once it is connected.
		try {
			if (isPost) {
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod(METHOD_POST);
			}
			conn.connect();
			if (isPost) {
				OutputStream os = conn.getOutputStream();
				// A POST with null or empty data still opens and closes the output stream, sending
				// an empty body.
				if (data != null && data.length > 0) {
					os.write(data);
					os.flush();
				}
				os.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				try {
					// The body is read to end of stream with no length prefix; a handler exception
					// propagates after the stream is closed.
					return handler.handle(BinaryTool.streamTransformBytes(in, false));
				} finally {
					in.close();
				}
			}
			// Non-200 responses give null for every handler type.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static final String sendGet(String uri) throws Exception {
		return send(newHttpConn(uri), false, null, STRING_HANDLER);
	}

	/**
	 * Throws if the body is not a JSON object.
	 */
	public static final JSONObject sendGetRetJSONObj(String url) throws Exception {
		return send(newHttpConn(url), false, null, JSON_OBJECT_HANDLER);
	}

	/*--- 一些处理函数 ---*/
	private static final String METHOD_POST = "POST";

	/**
	 * 根据请求参数列表转成请求键值对
	 * @param params
	 */
	public static final String makeRequestData(Map<String, String> params) {
		// Keys are appended as given and only values are URL-encoded as UTF-8; the trailing & is
		// removed, so {a="x y", b="1"} becomes "a=x+y&b=1", in map iteration order.
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) { // 遍历存放参数的map集合，把参数拼接到url
				result.append(param.getKey()).append("=")
				      .append(URLEncoder.encode(param.getValue(), UTF_8)).append("&");
			}
			result.deleteCharAt(result.length() - 1);
		} catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 根据请求地址把地址中附带的QueryString解析出来，到请求参数中
	 * @param method
	 * @param querystring
	 * @param stream
	 */
	public static final Map<String, Object> parseParams(String method, String querystring, InputStream stream)
	      throws IOException {
		List<String> kvstr = new ArrayList<String>(3);
		// The query string comes first, then for POST each body line, so later values for the same
		// key follow it; the stream is read to end but not closed.
		kvstr.add(querystring);
		if (METHOD_POST.equalsIgnoreCase(method)) {
			BufferedReader br = new BufferedReader(new InputStreamReader(stream, UTF8));
			String line;
			while ((line = br.readLine()) != null) {
				kvstr.add(line);
			}
		}
		return parseQuery(kvstr.toArray(new String[kvstr.size()]));
	}

	public static final Map<String, Object> parseQuery(String... encodeQueryStrs) throws UnsupportedEncodingException {
		Map<String, Object> result = new LinkedHashMap<String, Object>(8);
		for (int i = 0; i < encodeQueryStrs.length; i++) {
			parseQuery(encodeQueryStrs[i], result);
		}
		return result;
	}

	private static final void parseQuery(String encodeQueryStr, Map<String, Object> result) throws UnsupportedEncodingException {
		if (encodeQueryStr == null || encodeQueryStr.isEmpty()) {
			return;
		}
		for (String kv : encodeQueryStr.split("[&]")) {
			parsePair(kv, result);
		}
	}

	private static final void parsePair(String kvStr, Map<String, Object> result) throws UnsupportedEncodingException {
		if (kvStr == null || kvStr.isEmpty()) {
			return;
		}
		// "a=b=c" keeps only b, and "a=" gives the value "" because split drops trailing empty
		// strings; a bare "=" yields an empty array and is skipped.
		String[] pair = kvStr.split("[=]");
		if (pair == null || pair.length <= 0) {
			return;
		}
		String key = URLDecoder.decode(pair[0], "utf-8");
		String value = pair.length > 1 ? URLDecoder.decode(pair[1], "utf-8") : ""; // 构造Map,把value解码
		Object mapValue = result.get(key);
		// Repeated keys accumulate: the first value is stored as a String, the second turns it
		// into a two-element list and later ones are appended, so "t=1&t=2&t=3" maps t to [1, 2,
		// 3].
		if (mapValue == null) {
			result.put(key, value);
			return;
		}
		if (mapValue instanceof List) {
			((List<Object>) mapValue).add(value);
		} else if (mapValue instanceof String) {
			List<String> list = new ArrayList(2);
			list.add((String) mapValue);
			list.add(value);
			result.put(key, list);
		}
	}

	/*--- 基础类型处理 ---*/
	public static interface ResultHandler<T> {

		T handle(byte[] menory) throws Exception;
	}

	public static final ResultHandler<Boolean> BOOLEAN_HANDLER = new ResultHandler<Boolean>() {

		@Override
		public Boolean handle(byte[] menory) throws Exception {
			// Only "true", ignoring case, gives true; any other body gives false. Bytes are
			// decoded with the platform default charset here and in the other handlers.
			return Boolean.valueOf(new String(menory));
		}
	};
	public static final ResultHandler<String> STRING_HANDLER = new ResultHandler<String>() {

		@Override
		public String handle(byte[] menory) throws Exception {
			return new String(menory);
		}
	};
	public static final ResultHandler<Integer> INTEGER_HANDLER = new ResultHandler<Integer>() {

		@Override
		public final Integer handle(byte[] menory) throws Exception {
			// Throws NumberFormatException unless the body is only an integer, so a trailing
			// newline fails.
			return Integer.valueOf(new String(menory));
		}
	};
	public static final ResultHandler<byte[]> BYTES_HANDLER = new ResultHandler<byte[]>() {

		@Override
		public final byte[] handle(byte[] menory) throws Exception {
			// Returns the body array itself without copying.
			return menory;
		}
	};
	public static final ResultHandler<JSONArray> JSON_ARRAY_HANDLER = new ResultHandler<JSONArray>() {

		@Override
		public JSONArray handle(byte[] menory) throws Exception {
			return new JSONArray(new String(menory));
		}
	};

	public static final ResultHandler<JSONObject> JSON_OBJECT_HANDLER = new ResultHandler<JSONObject>() {

		@Override
		public JSONObject handle(byte[] menory) throws Exception {
			return new JSONObject(new String(menory));
		}
	};
}
