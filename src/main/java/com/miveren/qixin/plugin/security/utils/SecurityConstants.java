/*
 * Holds the IV used for file encryption and the directories for encrypted and temporary decrypted
 * files. Both directories sit under miveren/security on external storage.
 */
package com.miveren.qixin.plugin.security.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件加密解密用到的常量
 */
public class SecurityConstants {

    /**
     * 文件加密使用的固定向量 (AES 16 字节)
     */
    public static final byte[] IV = new byte[16];

    /**
     * Computed once when the class loads. The trailing separator lets subfolder and file names be
     * appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "miveren" + File.separator + "security" + File.separator;

    /**
     * 加密文件存放目录
     */
    public static final String ENCRYPT_PATH = ROOT + "encrypt" + File.separator;

    /**
     * 解密后临时文件存放目录
     */
    public static final String TEMPORARY_PATH = ROOT + "temp" + File.separator;
}
