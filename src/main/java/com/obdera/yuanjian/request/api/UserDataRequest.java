/*
 * Parses the user-profile response into UserData, keeps a raw JSON copy per user in the cache, and
 * lets other code patch that copy one field at a time. parse caches a successful body before
 * building the object, handles the session-expired code, and falls back to the Query_UserData
 * parser when nothing usable arrived. CachedUserDataRequest also uses parseUserData on the cached
 * copy, so its phone masking and sex mapping apply to both paths.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.obdera.j.parser.ParserFactory;
import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.UserData;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.QueryType;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.user.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataRequest implements ResponseParser<UserData> {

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
                    // The uid in the response takes precedence over PageExtra's; if both are
                    // empty, nothing is cached but the data is still parsed.
                    String userId = TextUtils.isEmpty(uid) ? PageExtra.getUid() : uid;
                    if (!TextUtils.isEmpty(userId)){
                        FileCache.writeCache(userId + "user_data", result);
                    }

                    userData = parseUserData(result);
                } else if ("101".equalsIgnoreCase(code)) {
                    SessionManager.getInstance().handleSessionExpired();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers an empty body, any code other than "1" and parse failures; exceptions from the
        // fallback are caught, leaving null.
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

    public static UserData parseUserData(final String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject userJson = jsonObject.optJSONObject("userdata");
        UserData userData = new UserData();
        userData.setIconUrl(trimHtml(userJson.optString("iconUrl")));
        userData.setNickName(trimHtml(userJson.optString("nickName")));

        String sex = trimHtml(userJson.optString("sex"));
        // Unlike LegacyUserDataRequest, sex "1" maps to 男, and anything else, empty included, maps
        // to 女.
        userData.setSex(sex.equalsIgnoreCase("1") ? "男" : "女");
        userData.setAddress(trimHtml(userJson.optString("address")));
        userData.setBirthday(trimHtml(userJson.optString("birthday")));
        userData.setName(trimHtml(userJson.optString("fullName")));

        String phoneNumber = trimHtml(userJson.optString("mobilePhone"));
        phoneNumber = phoneNumber.contains("|") ? phoneNumber.replace("|", "") : phoneNumber;
        //手机号脱敏
        if (StringUtil.isNotEmptyOrNull(phoneNumber) && phoneNumber.length() == 11) {
            String prefix = phoneNumber.substring(0, 3);
            String suffix = phoneNumber.substring(7, phoneNumber.length());
            phoneNumber = prefix + "****" + suffix;
        }
        userData.setPhone(phoneNumber);
        userData.setEmail(trimHtml(userJson.optString("email")));

        userData.setProvince(trimHtml(userJson.optString("province")));
        userData.setCity(trimHtml(userJson.optString("city")));
        userData.setSign(trimHtml(userJson.optString("sign")));
        int percent = 0;
        try {
            String fullC = userJson.optString("fullC").trim();
            if (!TextUtils.isEmpty(fullC)) {
                // A trailing percent sign is cut off, so "60%" gives 60; a non-numeric value or a
                // bare "%" throws, and percent stays 0.
                percent = fullC.contains("%") ? Integer.parseInt(fullC.split("%")[0])
                        : Integer.parseInt(fullC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        userData.setPercent(percent);
        return userData;
    }


    @Override
    public String getDataType() {
        return RequestType.UserData.name();
    }

    @SuppressWarnings("deprecation")
    public static String trimHtml(final String value) {
        // Falls back to the raw value if Html.fromHtml fails.
        String result = value;
        try {
            result = Html.fromHtml(value).toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 更新用户数据中的单个字段
    public static void updateUserDataField(final String fieldName, final String fieldValue) {
        final String uid = PageExtra.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        final String cacheKey = uid + "user_data";
        String oldUserData = FileCache.readCache(cacheKey);
        if (TextUtils.isEmpty(oldUserData)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(oldUserData);
            JSONObject userData = json.optJSONObject("userdata");
            // putOpt skips a null name or value, so passing null leaves the field as it was rather
            // than removing it.
            userData.putOpt(fieldName, fieldValue);
            FileCache.writeCache(cacheKey, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
