/*
 * Path-based file helpers that report failure as false or null instead of throwing; rename clears
 * the target first, writeBytes creates parent directories, and readString decodes a whole file as
 * UTF-8.
 */
package install;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIOUtils {

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    public static boolean delete(File file) {
        // A file that does not exist counts as deleted, so deleting twice still returns true.
        return !file.exists() || file.delete();
    }

    public static boolean rename(String from, String to) {
        File target = new File(to);
        // Any existing target is removed before renaming; if the rename then fails, the target is
        // gone and false is returned.
        delete(target);
        return new File(from).renameTo(target);
    }

    public static boolean writeBytes(byte[] data, String path) {
        File file = new File(path);
        // The mkdirs result is not checked; if the directory is still missing, FileOutputStream
        // throws and false is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 文件不存在或读取失败时返回 null */
    public static String readString(String path) {
        if (!isExist(path)) {
            return null;
        }
        // The whole file is read into memory before decoding.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
