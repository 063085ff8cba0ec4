/*
 * Conversions between hex text and bytes used for device status and socket data.
 */
package com.evtenor.mct.utils;

public class TripleDesHelper {

    /**
     * "0A1f" -> {0x0A, 0x1F}; an odd last digit is ignored
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4)
                    + Character.digit(s.charAt(2 * i + 1), 16));
        }
        return data;
    }

    /**
     * 前len个字节转为大写十六进制字符串
     */
    public static String byte2hex(byte[] b, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len && i < b.length; i++) {
            sb.append(Character.forDigit((b[i] >> 4) & 0x0F, 16)).append(Character.forDigit(b[i] & 0x0F, 16));
        }
        return sb.toString().toUpperCase();
    }
}
