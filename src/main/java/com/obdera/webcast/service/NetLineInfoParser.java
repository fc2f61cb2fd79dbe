package com.obdera.webcast.service;

import com.obdera.webcast.consts.Global;
import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.NetLineItemVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the stream-line list: {"ret":1,"list":[{"type":"...","items":[{"name","ip","type"}]}]}. */
public class NetLineInfoParser {

	public static List<NetLineInfoVO> getFMSListFromJson(JSONObject json) throws JSONException {
		List<NetLineInfoVO> result = new ArrayList<NetLineInfoVO>();
		JSONArray list = json.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject group = list.getJSONObject(i);
			NetLineInfoVO info = new NetLineInfoVO();
			info.setType(group.optString("type"));
			JSONArray items = group.getJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject o = items.getJSONObject(j);
				NetLineItemVO item = new NetLineItemVO();
				item.setName(o.optString("name"));
				item.setIp(o.optString("ip"));
				item.setType(o.optInt("type"));
				info.getItems().add(item);
			}
			result.add(info);
		}
		// the first line plays until the user picks another
		if (Global.videoPlayUrl == null && !result.isEmpty() && !result.get(0).getItems().isEmpty()) {
			Global.videoPlayUrl = result.get(0).getItems().get(0);
			Global.currentIp = Global.videoPlayUrl.getIp();
		}
		return result;
	}
}
