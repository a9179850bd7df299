/*
 * Passes byte writes and string reads straight to install.FileIOUtils and returns its results
 * unchanged.
 */
package util;

public class FileIOUtils {

    public static boolean writeBytes(byte[] data, String path) {
        return install.FileIOUtils.writeBytes(data, path);
    }

    public static String readString(String path) {
        return install.FileIOUtils.readString(path);
    }
}
