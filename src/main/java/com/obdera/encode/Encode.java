/*
 * Scrambles a video file in place by XORing its first HEAD_SIZE bytes with a 16-byte key stream
 * from MD5 and appending MAGIC as a marker; the same XOR undoes it. hasMagic is the one test for
 * the encrypted state: encryption skips marked files and decryption skips unmarked ones, so
 * repeating a call changes nothing. xor takes an absolute file position, so a reader can decrypt
 * buffer by buffer.
 */
package com.obdera.encode;

import com.obdera.j.crypto.Md5Util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 下载视频的本机加密: 文件开头 HEAD_SIZE 字节与由设备号生成的密钥流异或, 末尾追加标记 MAGIC.
 * 播放时由 ProxyThread 在本机代理中边读边解密. 返回值 0 为成功, 负数为失败.
 */
public class Encode {

	static final int HEAD_SIZE = 1024;
	static final byte[] MAGIC = "OBDENC01".getBytes(Charset.forName("US-ASCII"));

	/**
	 * volatile, so a value set on one thread is seen by isRun on another.
	 */
	private static volatile boolean running = false;

	/** 本机代理是否已启动: 1 是, 0 否 */
	public static int isRun() {
		return running ? 1 : 0;
	}

	static void setRunning(boolean run) {
		running = run;
	}

	/** 1 已加密, 0 未加密, -1 文件不存在或无法读取 */
	public static int isEncode(String path) {
		try {
			File file = new File(path);
			// Directories and missing paths give -1, and so do read errors.
			if (!file.isFile()) {
				return -1;
			}
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				return hasMagic(raf) ? 1 : 0;
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	/** 用设备号 key 加密文件 (已加密的不处理) */
	public static int Encodefile4self(String path, String key) {
		try {
			File file = new File(path);
			if (!file.isFile()) {
				return -1;
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				if (hasMagic(raf)) {
					return 0;
				}
				// The head is scrambled while raf.length() still excludes the marker, and the
				// marker goes on only afterwards.
				xorHead(raf, raf.length(), key);
				raf.seek(raf.length());
				raf.write(MAGIC);
				return 0;
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}

	/** 下载完成的文件按本机设备号加密 */
	public static int reEncodefile4self(String path, String key) {
		return Encodefile4self(path, key);
	}

	/** 解密文件 (未加密的不处理) */
	public static int Decodefile(String path, String key) {
		try {
			File file = new File(path);
			if (!file.isFile()) {
				return -1;
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				if (!hasMagic(raf)) {
					return 0;
				}
				// The marker is cut off first so the XOR sees the real data length; a 500-byte
				// file plus the 8-byte marker becomes 500 bytes, and all 500 are XORed.
				long length = raf.length() - MAGIC.length;
				raf.setLength(length);
				xorHead(raf, length, key);
				return 0;
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}
	}

	static boolean hasMagic(RandomAccessFile raf) throws Exception {
		// A file shorter than the marker cannot carry it, so an empty file counts as unencrypted.
		if (raf.length() < MAGIC.length) {
			return false;
		}
		byte[] tail = new byte[MAGIC.length];
		raf.seek(raf.length() - MAGIC.length);
		raf.readFully(tail);
		return Arrays.equals(tail, MAGIC);
	}

	/** 第 i 个字节的密钥 */
	static byte[] keyStream(String key) {
		// MD5 yields 16 bytes, so the stream repeats every 16 positions; a null key is hashed as
		// the text "null" by String.valueOf.
		return Md5Util.digest(String.valueOf(key).getBytes(Charset.forName("UTF-8")));
	}

	private static void xorHead(RandomAccessFile raf, long dataLength, String key) throws Exception {
		// Files shorter than HEAD_SIZE are XORed whole: 300 bytes of data XOR all 300, while a 10
		// MB file changes only its first 1024 bytes.
		int n = (int) Math.min(HEAD_SIZE, dataLength);
		byte[] head = new byte[n];
		raf.seek(0);
		raf.readFully(head);
		xor(head, 0, n, 0, keyStream(key));
		raf.seek(0);
		raf.write(head);
	}

	/** 对 buf[off, off+len) 异或, 这些字节在文件中的起始位置为 position */
	static void xor(byte[] buf, int off, int len, long position, byte[] ks) {
		for (int i = 0; i < len; i++) {
			long pos = position + i;
			// Bytes at or past HEAD_SIZE stay as they are, so any buffer can be passed: position
			// 1020 with len 10 changes only the first 4 bytes, using stream indexes 12 to 15.
			if (pos >= HEAD_SIZE) {
				break;
			}
			buf[off + i] ^= ks[(int) (pos % ks.length)];
		}
	}
}
