/*
 * Computes MD5 hex digests of a string, taken as UTF-8 bytes, or of raw bytes.
 */
package com.common.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    public static String sign(String content) {
        return sign(content.getBytes(StandardCharsets.UTF_8));
    }

    // MD5，32位小写
    public static String sign(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte 0 to 255, so -1 prints as ff and 5 as 05. The
                // 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this wrapping is not
            // expected to run.
            throw new RuntimeException(e);
        }
    }
}
