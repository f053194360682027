/*
 * Converts between byte arrays and lowercase hex strings, and reads an input stream into a byte
 * array either as a block preceded by a two-byte length or up to end of stream. The methods share
 * no state, and the two hex methods invert each other for any non-empty byte array.
 */
package com.bralevio.m.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryTool {
    public static String transformHexString(byte[] b) {
        StringBuilder hexData = new StringBuilder();
        if (b != null && b.length > 0) { // 对byte[]进行遍历
            for (byte aB : b) { // 通过Integer.toHexString 将每个byte 转换成 hex string 并保存到临时变量中
                // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" rather than
                // a sign-extended value.
                String temp = Integer.toHexString(aB & 0xFF);
                if (temp.length() < 2) { // 使用 toHexString时，如果byte 为0-f 时，会出现hex string 只有1位的情况,所以需要补充0
                    hexData.append(0);
                }
                hexData.append(temp);
            }
            return hexData.toString();
        }
        // Null and empty arrays both give null, not an empty string.
        return null;
    }

    public static byte[] hexStringTranfromBytes(String data) {
        if (data == null || data.equals("")) {
            return null;
        }
        data = data.toLowerCase(); // 转成小写
        // Integer division drops a trailing odd character, so "abc" yields one byte.
        byte[] buffer = new byte[data.length() / 2];
        char[] dataArr = data.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            // Example: "1F" lowercases to "1f", giving (1 << 4) | 15 = 31.
            buffer[i] = (byte) ((charToByte(dataArr[i * 2]) << 4) | charToByte(dataArr[i * 2 + 1])); // 这个很巧妙，不需要每个遍历位都判断是单数还是双数
        }
        return buffer;
    }

    private static byte charToByte(char data) {
        return (byte) "0123456789abcdef".indexOf(data);
    }

    // 输入流转换成字节数组，返回的字节数组
    public static final byte[] streamTransformBytes(InputStream inputStream,
                                                    boolean isRefectSize) throws IOException {
        byte[] buffer = null;
        DataInputStream dis = new DataInputStream(inputStream);
        int offset = 0;
        if (isRefectSize) {
            short size = dis.readShort();
            // The length prefix is a big-endian short; masking reads it as unsigned, so bytes FF
            // FE give 65534 rather than -2.
            int allSize = size & 0xFFFF;
            buffer = new byte[allSize];
            while (offset < allSize) {
                int l = dis.read(buffer, offset, allSize - offset);
                // If the stream ends early the loop stops, and the unfilled tail of the buffer
                // stays zero.
                if (l <= 0) {
                    break;
                }
                offset += l;
            }
        } else {
            ByteArrayOutputStream bao = new ByteArrayOutputStream(128);
            byte[] tempBuf = new byte[128];
            while (true) {
                int size = dis.read(tempBuf);
                if (size == -1) {
                    break;
                }
                bao.write(tempBuf, 0, size);
            }
            buffer = bao.toByteArray();
        }
        return buffer;
    }
}
