package com.obdera.webcast.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES (CBC, PKCS5, the key as IV) of the play keys the stream service sends, Base64 text. */
public class DES {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
		byte[] iv = new byte[8];
		System.arraycopy(k, 0, iv, 0, Math.min(8, k.length));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, new IvParameterSpec(iv));
		return cipher;
	}

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		byte[] data = Base64.decode(decryptString, Base64.DEFAULT);
		return new String(cipher(Cipher.DECRYPT_MODE, decryptKey).doFinal(data), "UTF-8");
	}
}
