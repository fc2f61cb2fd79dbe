/*
 * Encrypts and decrypts strings and files with AES in ECB mode with PKCS5 padding, keyed by the
 * 16-byte MD5 of the UTF-8 password. Strings travel as uppercase hex, and files go through cipher
 * streams with 8 KB buffers. Every call builds a new Cipher, so calls share no state.
 */
package com.obdera.j.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) 加解密. 密钥为口令的 MD5 (16 字节), 字符串密文为大写十六进制.
 */
public class AesCipher {

	private static Cipher cipher(int mode, String password) throws Exception {
		// MD5 always yields 16 bytes, which makes this an AES-128 key whatever the password
		// length.
		SecretKeySpec key = new SecretKeySpec(Md5Util.digest(password.getBytes("UTF-8")), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	public static String encryptString(String password, String clearText) throws Exception {
		if (password == null || clearText == null) {
			throw new IllegalArgumentException("password and text must not be null");
		}
		// Padding rounds up to whole 16-byte blocks: 5 bytes of text become 16 bytes and 32 hex
		// characters, and exactly 16 bytes become 32 bytes.
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password).doFinal(clearText.getBytes("UTF-8"));
		return Md5Util.toHex(encrypted).toUpperCase();
	}

	public static String decryptString(String password, String hex) throws Exception {
		if (password == null || hex == null) {
			throw new IllegalArgumentException("password and text must not be null");
		}
		String h = hex.trim();
		// Each pair of hex digits gives one byte, in either letter case; an odd trailing digit is
		// dropped by the integer division.
		byte[] data = new byte[h.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(data), "UTF-8");
	}

	/** 把输入流加密写入文件 */
	public static void encryptStreamToFile(InputStream in, File out, String password) throws Exception {
		// Closing the stream writes the final padded block, so it is closed even on error. The
		// input stream stays open for the caller.
		OutputStream os = new CipherOutputStream(new FileOutputStream(out), cipher(Cipher.ENCRYPT_MODE, password));
		try {
			copy(in, os);
		} finally {
			os.close();
		}
	}

	/** 解密 encryptedFile, 从头写回 target */
	public static boolean decryptFileInPlace(File encryptedFile, RandomAccessFile target, String password)
			throws Exception {
		InputStream is = new CipherInputStream(new FileInputStream(encryptedFile),
				cipher(Cipher.DECRYPT_MODE, password));
		try {
			// The plaintext is written from offset 0 of target. Both streams are closed here, so
			// target cannot be used afterwards.
			target.seek(0);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				target.write(buffer, 0, n);
			}
			// Only true is ever returned; failures surface as exceptions.
			return true;
		} finally {
			is.close();
			target.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
