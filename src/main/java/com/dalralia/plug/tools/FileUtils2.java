/*
 * Static file helpers that create directories, test for a directory, copy an asset out to a file
 * through a chunked stream copy, and delete a file tree depth-first.
 */
package com.dalralia.plug.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {


	/**
	 * A path ending in "/" is created as a directory; otherwise the parent of the named file is
	 * created, so "a/b/c.txt" creates "a/b".
	 */
	public static void ensureDirectory(String strPath) {
		File file = new File(strPath);
		if (!strPath.endsWith("/")) {
			file = file.getParentFile();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Appending "/" lets "a/b" and "a/b/" be checked alike; a regular file gives false.
	 */
	public static boolean isDirectoryExists(String filePath) {
		if (!filePath.endsWith("/")) {
			filePath += "/";
		}
		File strInstallPath = new File(filePath);
		return strInstallPath.isDirectory() && strInstallPath.exists();
	}


	/**
	 * Returns true only after the whole asset was copied; an IOException is logged and gives
	 * false, and both streams are closed either way. The target's parent directory must already
	 * exist.
	 */
	public static boolean copyAsset(Context context, String assetPath, String targetFilePath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetPath);
			out = new FileOutputStream(new File(targetFilePath));
			copyStream(in, out);
			return true;
		} catch (IOException e) {
			Log.e(LOG.TAG, "Failed to copy asset file: " + assetPath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Copy the content of the input stream into the output stream, using a temporary byte array buffer
	 * as intermediate storage.
	 *
	 */
	public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}


	/**
	 * Children are deleted first because File.delete fails on a non-empty directory; a null
	 * listing goes straight to deleting the directory itself.
	 */
	public static void deleteRecursively(File file) {
		if (file == null) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				file.delete();
			} else {
				for (File childrenFile : listFiles) {
					deleteRecursively(childrenFile);
				}
				file.delete();
			}
		}
	}
}
