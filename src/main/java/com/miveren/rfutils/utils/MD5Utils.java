/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte result as 32 lowercase hex
 * characters, hashing null like an empty string.
 */
package com.miveren.rfutils.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出 32 位小写十六进制；null 按空串计算。
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String digest(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5")
                    .digest((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two digits, high nibble first; masking with 0xF stops sign
                // extension, so byte -1 becomes ff.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
