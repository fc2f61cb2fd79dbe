/*
 * Turns a JSON recommendation reply into a list of AddressInfo, one per element of the
 * "reccommendList" array, copying eight string fields and the "orderShow" integer from each item.
 * A null or empty input, a "code" other than "1", or a missing array gives an empty list. An error
 * partway through the array keeps the items already added.
 */
package com.obdera.j.parser;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.j.site.RequestType;
import com.obdera.j.model.AddressInfo;
import com.obdera.net.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendParser implements ResponseParser<List<AddressInfo>> {
	
	//PARSER 应用推荐
	@Override
	public String getDataType() {
		return RequestType.REQUEST_RECOMMEND.name();
	}

	public List<AddressInfo> parse(Context mContext, RequestInfo requestInfo, String rawData) {
		List<AddressInfo> datas = new ArrayList<AddressInfo>();
		if(! TextUtils.isEmpty(rawData)) {
			try {
				JSONObject resultObj = new JSONObject(rawData);
				// getString throws when "code" is absent, which lands in the catch and returns the
				// empty list.
				String status = resultObj.getString("code");
				if("1".equals(status) && resultObj.has("reccommendList")) {
					JSONArray resultArray = resultObj.getJSONArray("reccommendList");
					int count = resultArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject result = resultArray.getJSONObject(i);
						AddressInfo data = new AddressInfo();
						data.setName(result.optString("recomid"));
						data.setPhone(result.optString("appPackageName"));
						data.setEmail(result.optString("appName"));
						data.setCity(result.optString("appNameRecommend"));
						data.setStreet(result.optString("platform"));
						data.setPostcode(result.optString("siteName"));
						data.setCompany(result.optString("downloadlink"));
						data.setDepartment(result.optString("appUrl"));
						// optInt gives 0 when "orderShow" is missing or not numeric.
						data.setAge(result.optInt("orderShow"));
						datas.add(data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas; 
	}

}
