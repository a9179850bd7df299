/*
 * Base64 without line breaks; null input returns null instead of throwing.
 */
package com.miveren.qixin.plugin.security.encryptutils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class RXBase64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
