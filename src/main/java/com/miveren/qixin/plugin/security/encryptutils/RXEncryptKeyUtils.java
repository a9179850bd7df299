/*
 * Chooses and applies keys from the RXThressDes key table. getEncryptKeyAndIndex draws a random
 * index, stores its key as RXThressDes.ENCRYPT_KEY and returns both, so getEncryptKey can later
 * recover the key from the index. The encrypt methods pass the string through RXThressDes.hex,
 * encrypt it with the key's bytes and Base64-encode the result.
 */
package com.miveren.qixin.plugin.security.encryptutils;

import com.miveren.qixin.plugin.security.model.RXEncryptKey;

import java.security.SecureRandom;

/**
 * 加密相关的操作
 */
public class RXEncryptKeyUtils {

    /**
     * 根据keyIndex 返回存储中加密的key
     */
    public static String getEncryptKey(int index) {
        return RXThressDes.keyStrs[index];
    }

    /**
     * 随机选取加密密钥及其索引
     */
    public static RXEncryptKey getEncryptKeyAndIndex() {
        RXEncryptKey secretKey = new RXEncryptKey();
        int index = new SecureRandom().nextInt(1000);
        secretKey.setKeyIndex(index);
        secretKey.setKey(RXThressDes.keyStrs[index]);
        RXThressDes.ENCRYPT_KEY = RXThressDes.keyStrs[index];
        return secretKey;
    }

    /**
     * 加密字符串
     *
     * @param string 需要加密的字符串
     * @param key    密钥
     * @return 加密后的字符串
     */
    public static String encrypt(String string, String key) {
        // key.getBytes() uses the platform default charset, so the same key string must encode the
        // same way on both sides.
        return RXBase64.encode(RXThressDes.encryptMode(RXThressDes.hex(string), key.getBytes()));
    }


    /**
     * 加密字符串
     *
     * @param string 需要加密的字符串
     * @param key    密钥
     * @return 加密后的字符串
     */
    public static String encrypt(String string, String key, String encode) {
        return RXBase64.encode(RXThressDes.encryptMode(RXThressDes.hex(string, encode), key.getBytes()));
    }


}
