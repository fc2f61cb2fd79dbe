/*
 * Adds md5Bytes to the inherited Md5Util helpers: the text is encoded as UTF-8 and passed to the
 * inherited digest.
 */
package com.obdera.yuanjian.log;

import com.obdera.j.crypto.Md5Util;

import java.nio.charset.Charset;

/**
 * MD5 of a text (UTF-8): md5 gives it as 32 lowercase hex digits, md5Bytes as the raw 16 bytes.
 */
public class Md5Utils extends Md5Util {

    public static byte[] md5Bytes(String str) {
        return digest(str.getBytes(Charset.forName("UTF-8")));
    }
}
