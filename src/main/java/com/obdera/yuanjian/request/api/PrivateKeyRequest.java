/*
 * Parses the token response of the key request into ContentValues, storing the raw response in a
 * file under private_key before parsing.
 */
package com.obdera.yuanjian.request.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.RequestType;

import org.json.JSONObject;

public class PrivateKeyRequest implements ResponseParser<ContentValues> {
    public static String privateKeyCacheKey = "private_key" + FileCache.fileSuffix;
    public static String privateKey = "private_key";


    /**
     * Returns an empty set for empty or malformed input. For code "1" it adds token, longtime and
     * timeout, and for any parseable body it ends by adding the code itself, so a rejected reply
     * carries only the code.
     */
    public static ContentValues parseTokenValues(final String result) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(result)) {
            return values;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("1".equals(jsonObject.optString("code"))) {
                values.put("code", jsonObject.optString("code"));
                values.put("token", jsonObject.optString("token"));
                values.put("longtime", jsonObject.optString("longtime"));
                values.put("timeout", jsonObject.optString("timeout"));
            }
            values.put("code", jsonObject.optString("code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    @Override
    public String getDataType() {
        return RequestType.REQUEST_KEY.name();
    }

    @Override
    public ContentValues parse(Context context, RequestInfo requestInfo, String result) {
        // Null for an empty response, whereas parseTokenValues returns an empty set.
        ContentValues values = null;
        if (!TextUtils.isEmpty(result)) {
            // The file is written whatever the code is, so a rejected reply replaces an earlier
            // stored one.
            FileCache.writeFile(PrivateKeyRequest.privateKeyCacheKey,
                    FileCache.getFilesDirPath() + FileCache.getAppPath(PrivateKeyRequest.privateKey),
                    result);
            values = parseTokenValues(result);
        }
        return values;
    }
}
