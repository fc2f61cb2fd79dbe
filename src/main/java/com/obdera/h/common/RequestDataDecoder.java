/*
 * Turns a URL-safe encoded request string back into plain text. It restores the standard Base64
 * characters, decodes the string, and decrypts the bytes with DesCipher's default key. Empty input
 * gives an empty string, and any failure is logged and also gives an empty string.
 */
package com.obdera.h.common;

import com.obdera.h.common.crypto.DesCipher;
import com.obdera.core.ui.log.Logger;
import com.obdera.ui.util.Base64Utils;
import com.obdera.ui.util.StringUtils;

public class RequestDataDecoder {
    public static String getRequestData(String request) {
        String requestData = "";
        try {
            if (StringUtils.isNotEmpty(request)) {
                DesCipher des = new DesCipher();
                request = request.replace(".", "+");
                request = request.replace("-", "/");
                request = request.replace("_", "=");
                byte[] bt = Base64Utils.decode(request);
                return new String(des.decrypt(bt));
            }
        } catch (Exception e) {
            Logger.error("getRequestData", e.toString());
        }
        return requestData;
    }
}
