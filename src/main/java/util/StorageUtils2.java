/*
 * Returns the cache directory path that install.StorageUtils2 reports, unchanged.
 */
package util;

public class StorageUtils2 {

    public static String getCacheDirectory() {
        return install.StorageUtils2.getCacheDirectory();
    }
}
