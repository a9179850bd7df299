/*
 * Deletes single files and whole directory trees by path; a null path counts as a failed deletion.
 */
package com.miveren.qixin.utils;

import java.io.File;

/**
 * 本地存储的删除操作。
 */
public class StorageConstantsUtils {

    /**
     * 删除目录及其中全部内容。
     */
    public static boolean deleteDir(String dirPath) {
        return dirPath != null && deleteRecursively(new File(dirPath));
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // Returns false for directories and for missing paths, so this method never removes a
        // folder.
        return file.isFile() && file.delete();
    }

    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory. Their
     * results are not checked, so the return value only reflects whether this file itself was
     * removed. A path that no longer exists counts as success.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
