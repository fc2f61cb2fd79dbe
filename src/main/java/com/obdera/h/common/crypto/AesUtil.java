/*
 * Encrypts text with AES and returns the result as uppercase hex. encryptToHex derives a key from
 * a seed, passes it and the text bytes to encryptBytes, then renders the ciphertext through
 * toHexString. How the key is derived depends on the Android SDK level, so the key for a given
 * seed depends on which branch runs.
 */
package com.obdera.h.common.crypto;

import android.os.Build;

import com.obdera.ui.util.StringUtils;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static void appendHex(StringBuffer sb, byte b) {
        // Takes the high nibble, then the low one; masking after the shift drops the sign bits, so
        // byte 0xAF yields "AF" rather than a negative index.
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 0x0f)).append(
                "0123456789ABCDEF".charAt( b & 0x0f));
    }

    public static String encryptToHex(String seed, String cleartext)
            throws BadPaddingException, Exception {
        // An empty seed or empty text throws a plain Exception before any crypto work.
        if (StringUtils.isEmpty(seed)||StringUtils.isEmpty(cleartext))
            throw new Exception();
        byte[] rawKey = deriveKey(seed.getBytes());
        byte[] result = encryptBytes(rawKey, cleartext.getBytes());
        return toHexString(result);
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear)
            throws BadPaddingException, Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static byte[] deriveKey(byte[] seedBytes) throws Exception {
        KeyGenerator kgen;
        int sdk = Build.VERSION.SDK_INT;

        // From SDK 28 the seed bytes serve as both key and plaintext, so the derived key is the
        // seed's own AES encryption; the seed must then be 16, 24 or 32 bytes long or cipher setup
        // throws.
        if (sdk >= 28)
            return encryptBytes(seedBytes, seedBytes);

        kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        // Below SDK 28 the seed feeds a SHA1PRNG that is seeded before any output is drawn, so
        // KeyGenerator yields the same 128-bit key for the same seed; only the provider chosen
        // differs by SDK range.
        if (sdk < 17) {
            sr = SecureRandom.getInstance("SHA1PRNG");
        } else if (sdk >= 17 && sdk <= 23) {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else if (sdk > 23 && sdk < 28) {
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        }
        sr.setSeed(seedBytes);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] key = skey.getEncoded();
        return key;
    }

    public static String toHexString(byte[] buf) {
        if (buf == null) {
            return "";
        }
        // The capacity allows two hex characters per byte; a null buffer returns an empty string.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * Provider registered under the name Crypto that maps SecureRandom.SHA1PRNG to a class name;
     * deriveKey passes it directly for SDK 24 to 27.
     */
    private static class CryptoProvider extends Provider {

        /**
         * Creates a Provider and puts parameters
         */
        private CryptoProvider() {
            super(
                    "Crypto",
                    1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");

            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");

        }
    }

}
