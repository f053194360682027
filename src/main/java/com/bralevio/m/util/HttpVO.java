/*
 * Holds request headers and parameters in two public maps and turns the parameters into a
 * URL-encoded query string. getFormatUrl walks the parameters in HashMap order, skips null or
 * empty values, encodes each key and value as UTF-8 and joins the pairs with "&". Headers are left
 * out of the query string.
 */
package com.bralevio.m.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpVO {
    public Map<String, Object> mHeaderMap = new HashMap<>();
    public Map<String, Object> mParamMap = new HashMap<>();

    public void addHeader(String key, Object value) {
        mHeaderMap.put(key, value);
    }

    public void addVariable(String key, Object object) {
        mParamMap.put(key, object);
    }

    public Object getVariable(String key) {
        return mParamMap.get(key);
    }

    /**
     * Example: a=1 and b="x y" give "a=1&b=x+y", though the pair order follows the HashMap and is
     * not fixed.
     */
    public String getFormatUrl() {
        StringBuilder stringBuilder = new StringBuilder("");
        Iterator iter = mParamMap.entrySet().iterator();
        int i = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Object val = entry.getValue();
            if (val != null) {
                String valString = val.toString();
                // Values whose text is empty are dropped, so no bare "key=" pair appears.
                if ("".equals(valString)) {
                    continue;
                }
                try {
                    key = encode(key);
                    valString = encode(valString);
                    // i counts the pairs already written, so "&" goes only between pairs.
                    if (i > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(key).append("=").append(valString);
                } catch (UnsupportedEncodingException e) {
                    Log.e("HttpRequest", "UnsupportedEncodingException: " + e.getMessage());
                }
                i++;
            }
        }
        return stringBuilder.toString();
    }

    private String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "utf-8");
    }

    /**
     * Both maps are printed with their own toString output.
     */
    @Override
    public String toString() {
        return "HttpParam{" +
                ", mHeaderMap=" + mHeaderMap +
                ", mParamMap=" + mParamMap +
                '}';
    }

}
