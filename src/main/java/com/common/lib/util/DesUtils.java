/*
 * Decrypts Base64-encoded text with DES in CBC mode with PKCS5 padding, using a key string and a
 * fixed IV. decrypt gets its key from generateDesKey. On API 26 and later it decodes with
 * java.util.Base64's MIME decoder, and below that with Base64Util. The decrypted bytes are read
 * back as UTF-8 text.
 */
package com.common.lib.util;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {
    public static String decrypt(String key, String content) {
        // Keys shorter than 8 characters throw before any work is done. DESKeySpec uses only the
        // first 8 bytes of the UTF-8 key, so longer keys that share those bytes act the same.
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        // Null content returns null instead of throwing.
        if (content == null) {
            return null;
        }

        String salt = "12345678";
        String result = null;
        try {
            Key desKey = generateDesKey(key);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // CBC needs an 8-byte IV, and here it is the UTF-8 bytes of the fixed salt string, so
            // the encrypting side must use the same bytes.
            IvParameterSpec iv = new IvParameterSpec(salt.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, desKey, iv);
            // Base64 解码后再解密
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This logs the byte array's default toString, not its contents.
                Log.e("GameDESUtil", "decrypt: base64 --- >   " +  Base64.getMimeDecoder().decode(content.getBytes("utf-8")));
                result = new String(cipher.doFinal(Base64.getMimeDecoder().decode(content.getBytes("utf-8"))), "utf-8");

            } else {
                result = new String(cipher.doFinal(Base64Util.decode(content)), "utf-8");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as bad Base64, a wrong key or bad padding, returns the input
            // string unchanged instead of throwing.
            result = content;
        }
        return result;
    }

    private static Key generateDesKey(String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        DESKeySpec dks = new DESKeySpec(key.getBytes("utf-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // key的长度不能够小于8位字节
        Key secretKey = keyFactory.generateSecret(dks);
        return secretKey;
    }
}
