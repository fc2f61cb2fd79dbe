/*
 * Parses a user-profile response into UserData, caches the raw JSON per user, and falls back to
 * another parser when the response cannot be used. parse writes the response to the cache keyed by
 * uid plus "user_data", then builds the object with its own parseUserData. If that yields nothing,
 * it asks ParserFactory for the Query_UserData parser, the type CachedUserDataRequest reports. It
 * reports the same RequestType.UserData as UserDataRequest.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.obdera.j.parser.ParserFactory;
import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.UserData;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.QueryType;
import com.obdera.yuanjian.request2.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析处理个人数据的请求
 *
 */
public class LegacyUserDataRequest implements ResponseParser<UserData> {

    @Override
    public String getDataType() {
        return RequestType.UserData.name();
    }

    @Override
    public UserData parse(final Context context, final RequestInfo requestInfo,
                          final String result) {
        UserData userData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                if ("1".equals(code)) {
                    final String uid = jsonObject.optString("uid");
                    // The response's uid wins; PageExtra's current uid is used only when the
                    // response has none, and with neither the response is not cached.
                    String userId = TextUtils.isEmpty(uid) ? PageExtra.getUid() : uid;
                    if (!TextUtils.isEmpty(userId)){
                        FileCache.writeCache(userId + "user_data", result);
                    }

                    userData = parseUserData(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an empty body, a code other than "1" or a parse failure; the result is
        // whatever the Query_UserData parser returns, and its exceptions leave null.
        if (userData == null) {
            try {
                userData = (UserData) ParserFactory.getInstance().getParser(QueryType.Query_UserData.name())
                        .parse(context, requestInfo, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userData;
    }

    /**
     * Throws JSONException for a body that is not JSON; a missing userdata object makes the field
     * reads throw NullPointerException, which parse also catches.
     */
    public static UserData parseUserData(final String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject userJson = jsonObject.optJSONObject("userdata");
        UserData userData = new UserData();
        userData.setIconUrl(trimHtml(userJson.optString("iconUrl")));
        userData.setNickName(trimHtml(userJson.optString("nickName")));

        String sex = trimHtml(userJson.optString("sex"));
        // Sex "0" maps to 男, and every other value, empty included, maps to 女.
        userData.setSex(sex.equalsIgnoreCase("0") ? "男" : "女");
        userData.setAddress(trimHtml(userJson.optString("address")));
        userData.setBirthday(trimHtml(userJson.optString("birthday")));
        userData.setName(trimHtml(userJson.optString("fullName")));

        String phoneNumber = trimHtml(userJson.optString("mobilePhone"));

        // Pipe characters are removed, and the number is kept unmasked.
        userData.setPhone(phoneNumber.contains("|") ? phoneNumber.replace("|", "") : phoneNumber);
        userData.setEmail(trimHtml(userJson.optString("email")));

        userData.setProvince(trimHtml(userJson.optString("province")));
        userData.setCity(trimHtml(userJson.optString("city")));
        userData.setSign(trimHtml(userJson.optString("sign")));
        int percent = 0;
        try {
            String fullC = userJson.optString("fullC").trim();
            if (!TextUtils.isEmpty(fullC)) {
                // fullC "85%" and "85" both give 85; "abc" or a bare "%" throws inside the try,
                // and percent stays 0.
                percent = fullC.contains("%") ? Integer.parseInt(fullC.split("%")[0])
                        : Integer.parseInt(fullC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        userData.setPercent(percent);
        return userData;
    }

    @SuppressWarnings("deprecation")
    public static String trimHtml(final String value) {
        // If Html.fromHtml fails, the untouched input is returned; otherwise entities such as
        // &amp; become plain text and outer whitespace is trimmed.
        String result = value;
        try {
            result = Html.fromHtml(value).toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
