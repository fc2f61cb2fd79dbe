/*
 * Returns the lowercase 32-character hex MD5 of a string's bytes in the default charset, or null
 * if the digest fails.
 */
package com.obdera.yuanjian.exam.newexam.util;

import java.security.MessageDigest;

/**
 * md5实用方法
 */
public class Md5Util {
    public static String md5(String str) {
        byte[] data = str.getBytes();
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String s = null;
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);// 计算后获得字节数组,这就是那128位了
            byte[] b = md5.digest();
            // 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
            char hex[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = b[i];
                // Each byte becomes two hex digits, high half first; masking with 0xf drops the
                // sign bits from the int promotion, so byte 0xA3 gives a and then 3.
                hex[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hex[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
