/*
 * Parses a JSON login reply into a UserProfile, filling it only when "code" reads as the string
 * "0". Any other code, or malformed JSON (printed and swallowed), yields an empty UserProfile
 * rather than null.
 */
package com.obdera.j.parser;

import android.content.Context;

import com.obdera.j.site.RequestType;
import com.obdera.j.model.UserProfile;
import com.obdera.net.RequestInfo;

import org.json.JSONObject;

public class LoginParser implements ResponseParser<UserProfile> {
	//PARSER 用户登录
	@Override
	public String getDataType() {
		return RequestType.REQUEST_LOGIN.name();
	}

	@Override
	public UserProfile parse(Context mContext, RequestInfo requestInfo,
			String rawData) {
		UserProfile userProfile = new UserProfile();
		try {
			JSONObject jsonObject = new JSONObject(rawData);
			String code = jsonObject.optString("code");
			// optString turns a numeric 0 into "0", so {"code":0} and {"code":"0"} both pass.
			if ("0".equals(code)) {
				userProfile.setName(jsonObject.optString("ssouid"));
				userProfile.setPassword(jsonObject.optString("sid", ""));
				userProfile.setEmail(jsonObject.optString("fullname", ""));
				userProfile.setPhone(jsonObject.optString("iconUrl", ""));
				userProfile.setNickname(jsonObject.optString("mobilePhone", ""));
				userProfile.setAvatar(jsonObject.optString("email",
						""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userProfile;
	}
}
