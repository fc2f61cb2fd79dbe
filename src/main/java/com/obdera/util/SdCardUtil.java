/*
 * Finds external storage locations that are writable and have enough free space. getSdCardPath
 * first tries the primary external directory when it is mounted and has more than 50 MB free.
 * Otherwise it falls back to sdCardPaths, a static cache that findSdCardPaths fills by running the
 * mount command and filtering its output. Free space is measured with StatFs as available blocks ×
 * block size, truncated to whole megabytes. The text helpers format byte counts for display
 * through Formatter.
 */
package com.obdera.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.obdera.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SdCardUtil {

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
		// Being mounted is not enough: the root directory must also report canWrite.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = Environment.getExternalStorageDirectory();
			return file.canWrite();
		}
		return false;
	}

	/**
	 * This stays null until a scan succeeds. After that getSdCardPath reuses it and does not scan
	 * again.
	 */
	public static  String[] sdCardPaths;

	public static boolean isSdDirWithSpace(String path) {
		File file = new File(path);
		// The check is strictly greater than 50 MB, so exactly 50 fails. Because getAvailableMb
		// returns 0 on error, an unreadable path also fails.
		return file.isDirectory() && getAvailableMb(path) > 50L;
	}

	public static boolean hasSpaceAtLeast(String path, int minMb) {
		File file = new File(path);
		// Like isSdDirWithSpace but with a caller-supplied limit, again strictly greater than
		// minMb.
		return file.isDirectory() && getAvailableMb(path) > minMb;
	}

	public static boolean isExternalStorageReady() {
		// This is the same mounted-and-writable check as isExternalStorageWritable.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File file = Environment.getExternalStorageDirectory();
			return file.canWrite();
		}
		return false;
	}
	public static boolean hasMinFreeSpace(String path) {
		// The mounted check applies to primary external storage, not to path itself, so any path
		// yields false while primary storage is unmounted.
		if (StringUtil.isNotEmptyOrNull(path)&&Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			// For example, a block size of 4096 with 25600 available blocks gives 104,857,600
			// bytes, which is 100 MB.
			long availableSpare = (blockCount * blockSize) / 1024 / 1024;
			if (availableSpare > 50) {
				return true;
			}
		}
		return false;

	}
	public static String[] knownSdCardNames = { "removable_sdcard",
			"extr_sd", "external_sd", "extsdcard", "extsd", "extern_sd",
			"sdcard2", "sdcard-ext", "ext_sdcard", "sd_card", "extra_sd",
			"extrasd_bind", "ext_sd", "sdcard1", "sdcard0" };


	// 解析 mount 输出，收集可写且剩余空间足够的存储路径，以 & 分隔
	public static String[] findSdCardPaths() {
		try {
			Runtime runtime = Runtime.getRuntime();
			// Each line of the mount output describes one mounted filesystem.
			Process proc = runtime.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String paths = new String();
			String mountPathLine;
			BufferedReader br = new BufferedReader(isr);
			while ((mountPathLine = br.readLine()) != null) {
				Logger2.log("mount", mountPathLine);
				// These filters are plain substring tests on the whole line, so a matching word
				// anywhere (device, path or options) drops the line.
				if (mountPathLine.contains("secure")) {
					continue;
				}
				if (mountPathLine.contains("asec")) {
					continue;
				}
				if (mountPathLine.contains("vendor")) {
					continue;
				}
				if (mountPathLine.contains("htcfs")) {
					continue;
				}
				if (mountPathLine.contains("system")) {
					continue;
				}
				if (mountPathLine.contains("cache")) {
					continue;
				}
				if (mountPathLine.contains("efs")) {
					continue;
				}
				if (mountPathLine.contains("obb")) {
					continue;
				}
				if (mountPathLine.contains("vfat")
						&& mountPathLine.contains("rw")) {
					// The line is split on single spaces, and this branch takes field 1 as the
					// mount point. For "/dev/block/x /mnt/ext vfat rw", field 1 is "/mnt/ext".
					String[] pathsArray = mountPathLine.split(" ");
					if (pathsArray != null && pathsArray.length > 1
							&& isSdDirWithSpace(pathsArray[1])
							&& !pathsArray[1].contains("legacy")) {
						// Each accepted path is followed by "&" so the final split yields one
						// entry per path. A path mounted twice can appear twice.
						paths = paths
								.concat(pathsArray[1] + "&");
					}
				} else if (mountPathLine.contains("vfat")
						&& mountPathLine.contains("on")
						&& mountPathLine.contains("rw")) {
					String[] pathsArray = mountPathLine.split(" ");
					if (pathsArray != null && pathsArray.length > 1
							&& isSdDirWithSpace(pathsArray[2])
							&& !pathsArray[2].contains("legacy")) {
						paths = paths
								.concat(pathsArray[2] + "&");
					}
				} else if (mountPathLine.contains("exfat")
						&& mountPathLine.contains("rw")) {
					// For exfat, field 2 is tried first (the "device on /path" layout). Field 1 is
					// used only when it contains "extSdCard".
					String[] pathsArray = mountPathLine.split(" ");
					if (pathsArray != null && pathsArray.length > 1) {
						if (isSdDirWithSpace(pathsArray[2])
								&& !pathsArray[2].contains("legacy")) {
							paths = paths
									.concat(pathsArray[2] + "&");
						} else if (pathsArray[1].contains("extSdCard")
								&& isSdDirWithSpace(pathsArray[1])
								&& !pathsArray[1].contains("legacy")) {
							paths = paths
									.concat(pathsArray[1] + "&");
						}
					}
				} else if (mountPathLine.contains("fuse")
						&& mountPathLine.contains("rw")) {
					// fuse and sdcardfs lines use field 1, with the same space and "legacy" checks
					// as the vfat case.
					String[] pathsArray = mountPathLine.split(" ");
					if (pathsArray != null && pathsArray.length > 1
							&& isSdDirWithSpace(pathsArray[1])
							&& !pathsArray[1].contains("legacy")) {
						paths = paths
								.concat(pathsArray[1] + "&");
					}
				} else if (mountPathLine.contains("sdcardfs")
						&& mountPathLine.contains("rw")) {
					String[] pathsArray = mountPathLine.split(" ");
					if (pathsArray != null && pathsArray.length > 1
							&& isSdDirWithSpace(pathsArray[1])
							&& !pathsArray[1].contains("legacy")) {
						paths = paths
								.concat(pathsArray[1] + "&");
					}
				}
			}
			// This fixed location is added when it qualifies and the mount output did not already
			// list it.
			if (!paths.contains("/storage/extSdCard")){
				if (isSdDirWithSpace("/storage/extSdCard")) {
					paths=paths.concat("/storage/extSdCard&");
				}
			}
			// The trailing "&" is dropped by split. If nothing matched, the empty string splits
			// into a single "" entry, which reports 0 MB in getSdCardPath and is skipped.
			sdCardPaths = paths.split("&");
			Logger2.logFormat("SDCard","设备sd卡%s",paths);
			return sdCardPaths;
		} catch (Exception e) {
			// On any exception the method returns null and sdCardPaths keeps its earlier value, so
			// a first failed scan is retried on the next getSdCardPath call.
			e.printStackTrace();
		}
		return null;
	}


	public static String getSdCardPath() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			// The primary directory is taken only when it has more than 50 MB free.
			long availableMbIfMounted = getAvailableMbIfMounted(file.getAbsolutePath());
			if (availableMbIfMounted>50) {
				return file.getAbsolutePath();
			}
		}
        if (sdCardPaths==null){
			// The first call fills the cache before the found paths are checked below.
			findSdCardPaths();
		}
		if (sdCardPaths!=null) {
			for (String tmp:sdCardPaths) {
				// Each cached path's free space is measured again on every call, since space may
				// have changed since the scan.
				long availableMb = getAvailableMb(tmp);
				if (availableMb>50){
					// Returns the first entry that passed the check.
					return tmp;
				}
			}
        }

		// Reached when neither the primary storage nor any cached path has more than 50 MB free.
		return null;

	}

	/**
	 * Returns "" for a blank path or when StatFs fails. The context lets Formatter produce a
	 * localized unit string.
	 */
	public static String getAvailableSizeText(Context context, String path) {
		if (StringUtil.isBlank(path)) {
			return "";
		}
		String availableSize = "";
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Despite its name, this product is the available byte count, not the capacity.
			long totalSize = blockSize * availableBlocks;
			availableSize = Formatter.formatFileSize(context, totalSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return availableSize;
	}

	public static long getAvailableMb(String path) {
		if (StringUtil.isBlank(path)) {
			return 0L;
		}
		// It stays 0 when StatFs throws, so callers comparing against a limit see no space.
		long availableSpare = 0L;
		try {
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			availableSpare = (blockCount * blockSize) / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  availableSpare;
	}

	public static String getTotalSizeText(Context context, String path) {
		if (StringUtil.isBlank(path)) {
			return "";
		}
		String totalSize = "";
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			// Capacity is block size × total block count, including space already used.
			long totalSizeLong = blockSize * totalBlocks;
			totalSize = Formatter.formatFileSize(context, totalSizeLong);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalSize;
	}
	public static long getAvailableMbIfMounted(String path) {
		// Returns 0 when the path is empty or the literal "null", or when primary storage is
		// unmounted. Unlike getAvailableMb, it does not catch StatFs exceptions.
		if (StringUtil.isNotEmptyOrNull(path)&&Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			long availableSpare = (blockCount * blockSize) / 1024 / 1024;
			return availableSpare;
		}
		return 0;
	}

	/** 存储卡可读写 */
	public static boolean isAvailable() {
		// This wrapper is the same check as isExternalStorageReady.
		return isExternalStorageReady();
	}

	/** 路径所在存储的可用空间大于 minMb 兆 */
	public static boolean hasEnoughSpace(String path, int minMb) {
		// This wrapper is the same check as hasSpaceAtLeast, with a strictly greater comparison.
		return hasSpaceAtLeast(path, minMb);
	}
}
