/*
 * Reads and writes UTF-8 text files, with a per-user cache layer on top. readCache and writeCache
 * name the file uid + name + ".txt" inside a directory joined from the app files path, the
 * configured app name (default "chinacc") and uid + "_cache_suffix". writeFile runs under one
 * static lock, so writes in the process happen one at a time, while reads take no lock. Failures
 * are printed, and the operation then yields an empty string or skips the write instead of
 * throwing.
 */
package com.obdera.yuanjian.phone.util;

import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class FileCache {
	/**
	 * Public and mutable; changing it changes which file names readCache and writeCache use.
	 */
	public static String fileSuffix = ".txt";
	private static final ReentrantLock lock = new ReentrantLock();

	/**
	 * 
	 * 删除文件
	 */
	public static void deleteFile(String fileName, String filePath) {
		File dir = new File(filePath);
		File file = new File(dir, fileName);
		// Only an existing regular file is deleted; a directory or missing path is left alone.
		if (file.exists() && file.isFile()) {
			// Deletion happens at once, so later reads in this process no longer see the file.
			file.delete();
		}
	}

	public static String getAppPath(String fileName) {
		return BaseConfig.getInstance().getProperties().getProperty("appname", "chinacc") + "/"
				+ fileName;
	}

	public static String getFilesDirPath() {
		return BaseApplication.getInstance().getFilesDir()
				.getAbsolutePath();
	}

	private static String getUserKey(String key) {
		// Prefixing the uid keeps each user's cache files apart inside the cache directory.
		return PageExtra.getUid() +key;
	}
	private static String getCacheDir(){
		// The parts are joined as they are: files path P, app name A and uid 7 give P +
		// "A/7_cache_suffix".
		return getFilesDirPath() + getAppPath(PageExtra.getUid()+"_cache_suffix");
	}
	public static String readCache(String fileName) {
		// For uid 7, readCache("home") reads the file "7home.txt" from getCacheDir().
		return readFile(getUserKey(fileName+fileSuffix),getCacheDir());
	}

	/**
	 * 
	 * 读文件
	 */
	public static String readFile(String fileName, String filePath) {
		File dir = new File(filePath);
		File file = new File(dir, fileName);
		// A missing file, an empty file and a failed read all return "", so callers cannot tell
		// them apart.
		if (file.exists()) {
			String result = "";
			byte[] buf;
			FileInputStream fin = null;
			try {
				// 建立一个文件字节输入流用于读取这个文件
				buf = new byte[1024];
				// 建立一个字节数组输出流,这个字节数组会随着数据的不断写入而自动增长
				fin = new FileInputStream(file);
				// Chunks are gathered as raw bytes and decoded once at the end, so a UTF-8
				// character split across two 1024-byte reads still decodes correctly.
				ByteArrayOutputStream array = new ByteArrayOutputStream();
				int readLen = -1;
				while ((readLen = fin.read(buf)) != -1) {
					array.write(buf, 0, readLen);
				}
				result = new String(array.toByteArray(), "utf-8");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				try {
					// Any close failure is ignored, including the case where opening failed and
					// fin is still null.
					fin.close();
				} catch (Exception e) {

				}
			}
			return result;
		}
		return "";
	}

	/**
	 * 
	 * 写入文件
	 */
	public static void writeFile(String fileName, String filePath,
			String content) {
		// Null or empty content returns before locking and leaves any existing file untouched, so
		// writing "" does not clear a cache entry.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		FileOutputStream out = null;
		boolean isFileCreate = true;
		lock.lock();
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// mkdirs may fail, so existence is checked again; if the directory is still missing,
			// the write is skipped without an error.
			if (!dir.exists()) {
				isFileCreate = false;
			}
			if (isFileCreate) {
				File file = new File(dir, fileName);
				if (file.exists()) {
					file.delete();
				}
				out = new FileOutputStream(file);
				out.write(content.getBytes("utf-8"));
				out.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			// The lock is taken before the try block and released in finally, so an exception
			// while writing cannot leave it held.
			lock.unlock();
		}
	}

	public static void writeCache(String fileName, String content) {
		// Uses the same naming as readCache, so the same fileName reads back what was written for
		// the same uid.
		writeFile(getUserKey(fileName + fileSuffix), getCacheDir(), content);
	}
}
