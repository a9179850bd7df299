/*
 * Fills a table of 1000 keys when the class loads, and offers 3DES encryption plus a hex helper.
 * Each entry is the first 24 hex characters of the SHA-256 of a fixed prefix followed by its
 * index. Any code running this same loop therefore gets the same key for the same index.
 * encryptMode and hex log failures and return null instead of throwing.
 */
package com.miveren.qixin.plugin.security.encryptutils;

import com.miveren.rfutils.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密及密钥表。客户端与服务端按同一索引取同一个密钥。
 */
public class RXThressDes {

    private static final String ALGORITHM = "DESede";

    /**
     * 密钥表: 1000 个 24 字节的 3DES 密钥
     */
    public static final String[] keyStrs = new String[1000];

    /**
     * 当前使用的密钥
     */
    public static String ENCRYPT_KEY;

    static {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A SHA-256 hash is 64 hex characters; keeping 24 gives a 24-character key, which is
            // 24 bytes in ASCII, the DESede key length.
            for (int i = 0; i < keyStrs.length; i++) {
                byte[] hash = digest.digest(("rxsecurity-key-" + i).getBytes(StandardCharsets.UTF_8));
                keyStrs[i] = toHex(hash).substring(0, 24);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 3DES 加密, 失败时返回 null
     */
    public static byte[] encryptMode(byte[] src, byte[] keybyte) {
        try {
            // A key of the wrong length fails at init and is caught below, giving null.
            SecretKey deskey = new SecretKeySpec(keybyte, ALGORITHM);
            // Only the algorithm is named, so mode and padding are the provider's defaults.
            Cipher c1 = Cipher.getInstance(ALGORITHM);
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            return c1.doFinal(src);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 字符串 (UTF-8) 转为十六进制文本的字节
     */
    public static byte[] hex(String str) {
        // Example: "A" is byte 0x41, so the result is the ASCII bytes of "41".
        return hex(str, "UTF-8");
    }

    public static byte[] hex(String str, String encode) {
        try {
            // An unknown encoding name or a null string is caught, logged and gives null.
            return toHex(str.getBytes(encode)).getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops the sign from extending, so byte -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
