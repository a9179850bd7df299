/*
 * Writes encryption and decryption progress at info level under separate tags, RXEncrypt and
 * RXDecrypt, so each can be filtered.
 */
package com.miveren.qixin.plugin.security.utils;

import com.miveren.rfutils.utils.LogUtils;

/**
 * 加密解密过程的日志
 */
public class LogFile {

    private static final String ENCRYPT_TAG = "RXEncrypt";
    private static final String DECRYPT_TAG = "RXDecrypt";

    public static void printEncryptLogInfo(String info) {
        LogUtils.i(ENCRYPT_TAG, info);
    }

    public static void printDecryptLogInfo(String info) {
        LogUtils.i(DECRYPT_TAG, info);
    }
}
