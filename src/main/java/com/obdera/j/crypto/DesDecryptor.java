/*
 * Decrypts with a DesCipher built from key and reads the plaintext bytes as UTF-8.
 */
package com.obdera.j.crypto;

import com.obdera.h.common.crypto.DesCipher;

/**
 * DES 解密, 密钥取口令前 8 字节 (见 DesCipher)
 */
public class DesDecryptor {

	public static String decryptDes(byte[] data, String key) throws Exception {
		return new String(new DesCipher(key).decrypt(data), "UTF-8");
	}
}
