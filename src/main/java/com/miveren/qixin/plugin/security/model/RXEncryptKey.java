/*
 * Pairs a key with its index in the key table, so the same key can be found again by index.
 */
package com.miveren.qixin.plugin.security.model;

/**
 * 加密密钥及其在密钥表中的索引
 */
public class RXEncryptKey {

    private int keyIndex;
    private String key;

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
