/*
 * Holds the relay path constant and builds random alphanumeric strings.
 */
package com.common.lib.util;

import java.util.Random;

public class RequestUtils {
    // 中转服务的路径，接在 LockMessage.getRequsturl() 后面；真实接口放在 x-request 头里
    private static final String API_PATH = "";

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String getApiPath() {
        return API_PATH;
    }

    /**
     * Each character is drawn from the 62 letters and digits using a new Random per call. A length
     * of 0 or less gives an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
