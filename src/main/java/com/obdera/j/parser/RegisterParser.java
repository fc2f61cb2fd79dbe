/*
 * Parses an XML registration reply into a UserProfile by copying the text of the "code", "ssouid"
 * and "sid" tags as it walks pull-parser events. Parsing errors are printed and swallowed, so the
 * caller gets whatever fields were set before the failure.
 */
package com.obdera.j.parser;

import android.content.Context;
import android.util.Xml;

import com.obdera.j.site.RequestType;
import com.obdera.j.model.UserProfile;
import com.obdera.net.RequestInfo;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class RegisterParser implements ResponseParser<UserProfile>{
	//PARSER 用户注册
	@Override
	public String getDataType() {
		return RequestType.REQUEST_RESGITER.name();
	}

	@Override
	public UserProfile parse(Context mContext, RequestInfo requestInfo, String rawData) {
		UserProfile userProfile = new UserProfile();
		// rawData is dereferenced outside the try, so a null reply throws out of parse instead of
		// returning an empty profile.
		ByteArrayInputStream xmlData = new ByteArrayInputStream(rawData.getBytes());
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(xmlData,"UTF-8");
			int eventType = parser.getEventType();
			while (eventType!= XmlPullParser.END_DOCUMENT ){
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(parser.getName().equalsIgnoreCase("code")) {
						// The "code" value is stored as the profile's token.
						userProfile.setToken(parser.nextText());
					}else if(parser.getName().equalsIgnoreCase("ssouid")) {
						userProfile.setName(parser.nextText());
					}else if(parser.getName().equalsIgnoreCase("sid")) {
						userProfile.setPassword(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userProfile;
	}

}
