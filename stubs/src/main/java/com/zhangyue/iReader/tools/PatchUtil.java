// Stand-in for the reader plug-in's native patch tool: a diff is a zip of the entries that changed,
// laid over the old plug-in zip.
package com.zhangyue.iReader.tools;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class PatchUtil {

    /** 0 when out was written, -1 otherwise */
    public static int patch(String oldPath, String outPath, String diffPath) {
        try (ZipFile old = new ZipFile(oldPath); ZipFile diff = new ZipFile(diffPath);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outPath))) {
            Set<String> skip = new HashSet<>();
            for (Enumeration<? extends ZipEntry> e = diff.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                skip.add(entry.getName());
                copy(diff, entry, out);
            }
            for (Enumeration<? extends ZipEntry> e = old.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!skip.contains(entry.getName())) {
                    copy(old, entry, out);
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void copy(ZipFile zip, ZipEntry entry, ZipOutputStream out) throws IOException {
        out.putNextEntry(new ZipEntry(entry.getName()));
        out.write(read(zip.getInputStream(entry)));
        out.closeEntry();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
