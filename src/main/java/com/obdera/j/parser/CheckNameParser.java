/*
 * Parses an XML reply to a name check into an AccountCredentials by walking pull-parser events and
 * copying the text of four known start tags into its fields. Any exception, including a null
 * rawData, is printed and swallowed, so parse returns the object, filled as far as parsing got,
 * and never null.
 */
package com.obdera.j.parser;

import android.content.Context;
import android.util.Xml;

import com.obdera.j.site.RequestType;
import com.obdera.j.model.AccountCredentials;
import com.obdera.net.RequestInfo;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class CheckNameParser implements ResponseParser<AccountCredentials>{
	//PARSER 用户名检查
	@Override
	public String getDataType() {
		// This is the key under which ParserFactory.registerParsers stores this parser.
		return RequestType.REQUEST_CHECKNAME.name();
	}

	@Override
	public AccountCredentials parse(Context mContext, RequestInfo requestInfo, String rawData) {
		AccountCredentials item = new AccountCredentials();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new ByteArrayInputStream(rawData.getBytes()),"UTF-8");
			int eventType = parser.getEventType();
			while (eventType!= XmlPullParser.END_DOCUMENT ){

				switch (eventType) {
				case XmlPullParser.START_TAG:
					
					// Tag names match case-insensitively, and a repeated tag leaves the later text
					// in its field.
					if(parser.getName().equalsIgnoreCase("code")) {
						item.setAccount(parser.nextText());
					} else if(parser.getName().equalsIgnoreCase("msg")) {
						item.setPassword(parser.nextText());
					} else if(parser.getName().equalsIgnoreCase("count")) {
						item.setSessionKey(parser.nextText());
					} else if(parser.getName().equalsIgnoreCase("domainlist")) {
						item.setDeviceId(parser.nextText());
					}
					break;
				}
				// nextText leaves the parser on the END_TAG, so this call moves past it to the
				// following event.
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

}
