/*
 * Wraps a DES encryptor and a DES decryptor that are built once from a key string, either a given
 * one or the class default. The constructor registers DesProvider, trims or zero-pads the key
 * bytes to eight, and initialises both ciphers, so encrypt and decrypt only call doFinal. Each
 * instance keeps its own pair of ciphers.
 */
package com.obdera.h.common.crypto;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static String defaultKey = "DES_KEY_PLACEHOLDER";
    private Cipher encryptor = null;
    private Cipher decryptor = null;

    public DesCipher() throws Exception {
        this(DesCipher.defaultKey);
    }

    //取前8个字节作为DES密钥，不足补0
    private Key makeKey(byte[] bKey) throws Exception {
        byte[] bDESKey = new byte[8];
        // A 5-byte key fills the first five slots and leaves three zero bytes; a 12-byte key keeps
        // only its first eight bytes.
        int end = 8;
        if (bKey.length < end)
            end = bKey.length;
        for (int i = 0; i < end; i++)
            bDESKey[i] = bKey[i];
        Key key = new SecretKeySpec(bDESKey, "DES");
        return key;
    }

    public byte[] decrypt(byte[] msg) throws Exception {
        return decryptor.doFinal(msg);
    }

    public byte[] encrypt(byte[] msg) throws Exception {
        return encryptor.doFinal(msg);
    }

    public DesCipher(String key) throws Exception {
        Security.addProvider(new DesProvider());
        Key kk = makeKey(key.getBytes());
        encryptor = Cipher.getInstance("DES");
        encryptor.init(Cipher.ENCRYPT_MODE, kk);
        decryptor = Cipher.getInstance("DES");
        decryptor.init(Cipher.DECRYPT_MODE, kk);
    }
}
