/*
 * Lazily created singleton that stores one string per key as a UTF-8 file named key.sptmp in the
 * cache directory given by StorageUtils2.
 */
package com.dalralia.plug.tools;

import util.FileIOUtils;
import util.StorageUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class TempFileCache {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile TempFileCache instance;

	private final static String TEMP_SUFFIX = "sptmp";

	private TempFileCache() {
	}

	public static TempFileCache getInstance() {
		if (null == instance) {
			synchronized (TempFileCache.class) {
				if (null == instance) {
					instance = new TempFileCache();
				}
			}
		}
		return instance;
	}

	private String getTempPath(String key) {

		return StorageUtils2.getCacheDirectory() + File.separator + key + "." + TEMP_SUFFIX;
	}

	public void save(String key, String value) {
		String path = getTempPath(key);
		try {
			FileIOUtils.writeBytes(value.getBytes("utf-8"), path);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void clear(String key) {
		String path = getTempPath(key);
		try {
			// Overwrites the file with zero bytes rather than deleting it.
			FileIOUtils.writeBytes("".getBytes("utf-8"), path);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String load(String key) {
		String path = getTempPath(key);
		return FileIOUtils.readString(path);
	}
}
