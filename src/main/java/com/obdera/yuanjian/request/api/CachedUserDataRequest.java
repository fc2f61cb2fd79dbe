/*
 * Rebuilds the current user's profile from the copy cached by the user-data parsers, ignoring the
 * request and response passed in. It reads the entry keyed by the uid plus "user_data" and parses
 * it with UserDataRequest.parseUserData, so the phone is masked and sex follows that method's
 * mapping. A missing uid, a missing cache entry or a parse failure gives null.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.UserData;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.QueryType;

/**
 * 读取缓存中的用户数据
 *
 */
public class CachedUserDataRequest implements ResponseParser<UserData> {


    @Override
    public String getDataType() {
        return QueryType.Query_UserData.name();
    }

    @Override
    public UserData parse(Context context, final RequestInfo requestInfo, final String result) {
        final String uid = PageExtra.getUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String oldUserData = FileCache.readCache(uid + "user_data");
        if (TextUtils.isEmpty(oldUserData)) {
            return null;
        }
        try {
            return UserDataRequest.parseUserData(oldUserData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
