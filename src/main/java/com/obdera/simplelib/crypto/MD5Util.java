package com.obdera.simplelib.crypto;

/**
 * MD5 摘要 (32位小写十六进制, UTF-8)
 */
public class MD5Util extends com.obdera.j.crypto.Md5Util {
}
