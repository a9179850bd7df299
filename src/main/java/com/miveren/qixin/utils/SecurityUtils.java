/*
 * Resolves an original file path to its encrypted copy using the records held by
 * RXSecurityManager, and reports the outcome through a callback.
 */
package com.miveren.qixin.utils;

import android.content.Context;

import com.miveren.qixin.plugin.security.datastoremodel.RXSecurity;
import com.miveren.qixin.plugin.security.datastoremodel.RXSecurityManager;

import java.io.File;

/**
 * 加密文件工具。
 */
public class SecurityUtils {

    /**
     * For each lookup exactly one of the two methods is called, synchronously on the caller's
     * thread.
     */
    public interface FileSecurityWithPathCallback {
        /**
         * @param filePath 原文件加密后实际存放的文件
         */
        void onSuccess(String filePath);

        /**
         * @param localPath 没有加密记录时原样返回的路径
         */
        void onFailed(String localPath);
    }

    /**
     * 按当前账号的加密记录查找原路径 localPath 对应的加密文件(解密时读取的文件)；
     * 有记录且文件存在时 onSuccess，否则 onFailed。
     */
    public static void getDecryptfilePath(String localPath, Context context, FileSecurityWithPathCallback callback) {
        RXSecurity record = RXSecurityManager.getInstance(context).getRecordByLinkedPath(localPath);
        // Success needs all three conditions: a record linked to localPath, a non-null encrypted
        // path and a regular file at that path. A directory or a deleted file falls through to
        // onFailed, which receives localPath unchanged.
        if (record != null && record.getEncrypt_path() != null && new File(record.getEncrypt_path()).isFile()) {
            callback.onSuccess(record.getEncrypt_path());
        } else {
            callback.onFailed(localPath);
        }
    }
}
