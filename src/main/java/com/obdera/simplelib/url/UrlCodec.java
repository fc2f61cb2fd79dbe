/*
 * Converts text to and from a percent-escape form. encode keeps ASCII letters and digits, writes
 * other chars below 256 as % plus two hex digits and the rest as %u plus four, working on UTF-16
 * char values rather than UTF-8 bytes. decode scans for each '%', reverses those forms and copies
 * plain runs unchanged. A bad %u escape is skipped, while a bad two-digit escape ends decoding.
 */
package com.obdera.simplelib.url;

/**
 * url编解码工具
 */
public class UrlCodec {

    /***
     * url编码
     *
     * @param url url字符串
     */
    public static String encode(String url) {

        StringBuffer buffer = new StringBuffer();
        try {
            int i;
            int len = url.length();
            // Six chars per input char covers the longest output, %u followed by four hex digits.
            buffer.ensureCapacity(len * 6);
            for (i = 0; i < len; i++) {
                int c = url.charAt(i);
                if (c < 128 && (Character.isDigit((char) c) || Character.isLowerCase(c)
                        || Character.isUpperCase(c))) {
                    buffer.append((char) c);
                } else if (c < 256) {
                    buffer.append("%");
                    // Pads to two digits, so newline 0x0a becomes "%0a"; decode always reads
                    // exactly two digits after a plain %.
                    if (c < 16) {
                        buffer.append("0");
                    }
                    buffer.append(Integer.toString(c, 16));
                } else {
                    // Above 255 the form is "%u" plus four hex digits, e.g. 0x4e2d becomes
                    // "%u4e2d" and 0x4e2 becomes "%u04e2"; decode reads four digits, or three when
                    // a '%' follows.
                    buffer.append("%u");
                    if (c < 4096) {
                        buffer.append("0");
                    }
                    buffer.append(Integer.toString(c, 16));
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }


    /***
     * url解码
     *
     * @param codeUrl url字符串
     */
    public static String decode(String codeUrl) {
        StringBuffer buffer = new StringBuffer();
        buffer.ensureCapacity(codeUrl.length());
        for (int i = 0; i < codeUrl.length(); ) {

            try {
                int j = codeUrl.indexOf("%", i);

                if (j == i) {
                    if (codeUrl.charAt(j + 1) == 'u') {
                        // 解码Unicode，格式错误时跳过该段
                        try {
                            String temp = codeUrl.substring(j + 2, j + 6);
                            if (temp.contains("%")) {
                                temp = codeUrl.substring(j + 2, j + 5);
                                i = j + 5;
                            } else {
                                i = j + 6;
                            }
                            buffer.append((char) Integer.parseInt(temp, 16));
                        } catch (Exception e) {
                            // A bad or short %u escape is dropped whole: "%uzzzzAB" skips six
                            // chars and yields "AB".
                            i = j + 6;
                        }


                    } else {
                        // 解码普通UrlCodec
                        buffer.append((char) Integer.parseInt(
                                codeUrl.substring(j + 1, j + 3), 16));
                        // A non-hex pair such as "%zz" throws NumberFormatException here, which
                        // ends the loop and loses the rest of the input.
                        i = j + 3;
                    }

                } else if (j == -1) {
                    // 直接输出非UrlCodec内容
                    buffer.append(codeUrl.substring(i));
                    i = codeUrl.length();
                } else {
                    // 直接提取非UrlCodec内容
                    buffer.append(codeUrl.substring(i, j));
                    // Leaves i on the '%' so the next pass takes the j == i branch.
                    i = j;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // Also catches index errors, so a trailing "%" or "%4" ends decoding and returns
                // the text decoded before it.
                break;
            }
        }

        return buffer.toString();
    }

}
