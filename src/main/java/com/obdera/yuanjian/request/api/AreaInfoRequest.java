/*
 * Parses the server's area response into provinces, each holding its cities. parse first stores
 * the raw, non-empty response in a file whose key and path AreaInfoCacheRequest reads back. It
 * then delegates to parseAreaInfo, so the network path and the cached path build their lists by
 * the same rules. parseAreaInfo groups the flat city list by parent id, then attaches each group
 * to its matching province entry.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.yuanjian.phone.entity.City;
import com.obdera.yuanjian.phone.entity.Province;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.RequestType;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaInfoRequest implements ResponseParser<List<Province>> {

    /**
     * Key and path segment shared with AreaInfoCacheRequest; changing either makes the cache
     * reader miss files written here.
     */
    public static String areaInfoCacheKey = "area_info" + FileCache.fileSuffix;
    public static String areaInfoKey = "area_info";

    @Override
    public String getDataType() {

        return RequestType.Get_AreaInfo.name();
    }

    @Override
    public List<Province> parse(final Context context,
                                final RequestInfo requestInfo, final String result) {
        // An empty response yields null here, while parseAreaInfo returns an empty list for the
        // same input.
        List<Province> provinces = null;

        if (!TextUtils.isEmpty(result)) {
            // The raw text is cached before parsing, so even a response whose code is not "1"
            // replaces the stored copy.
            FileCache.writeFile(AreaInfoRequest.areaInfoCacheKey,
                    FileCache.getFilesDirPath() + FileCache.getAppPath(AreaInfoRequest.areaInfoKey), result);

            provinces = parseAreaInfo(result);
        }

        return provinces;
    }

    public static List<Province> parseAreaInfo(final String result) {
        List<Province> provinces = new ArrayList<>();
        if (!TextUtils.isEmpty(result)) {
            // Maps each province id to its cities; an id seen again appends to the existing list.
            Map<Integer, List<City>> proCitysMap = new TreeMap<Integer, List<City>>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                // Only code "1" is parsed; "101" triggers the session-expired handler, and any
                // other code returns an empty list.
                if ("1".equals(code)) {
                    JSONArray areaList = jsonObject.optJSONArray("areaList");
                    if (areaList != null) {
                        for (int i = 0, len = areaList.length(); i < len; i++) {
                            JSONObject json = areaList.optJSONObject(i);
                            List<City> cityList;
                            City city = new City();
                            // A missing parentAreaID reads as 0, so such cities are grouped under
                            // id 0.
                            int proId = json.optInt("parentAreaID");
                            city.setProvinceID(proId);
                            city.setCityID(json.optInt("areaID"));
                            city.setCityName(json.optString("areaName"));
                            if (!proCitysMap.containsKey(proId)) {
                                cityList = new ArrayList<>();
                                cityList.add(city);
                            } else {
                                cityList = proCitysMap.get(proId);
                                cityList.add(city);
                            }
                            proCitysMap.put(proId, cityList);
                        }
                    }
                    JSONArray provinceList = jsonObject.optJSONArray("provinceList");
                    if (provinceList != null) {
                        for (int i = 0, len = provinceList.length(); i < len; i++) {
                            JSONObject json = provinceList.optJSONObject(i);
                            Province province = new Province();
                            province.setProvinceName(json.optString("provinceName"));
                            int proId = json.optInt("provinceID");
                            province.setProvinceID(proId);

                            List<City> cityList = new ArrayList<>();

                            // Scans the entries for the province id and removes the match, so a
                            // repeated provinceID finds nothing the second time and is left out.
                            for (Iterator it = proCitysMap.entrySet().iterator(); it
                                    .hasNext(); ) {
                                Map.Entry entry = (Map.Entry) it.next();
                                if ((Integer) entry.getKey() == proId) {
                                    cityList.addAll((List<City>) entry.getValue());
                                    it.remove();
                                    break;
                                }
                            }
                            // Provinces with no cities are dropped, and cities whose parent id
                            // never appears in provinceList are discarded. Example: cities 51 and
                            // 52 with parent 5, a city with parent 7, and provinces 5 and 9 give
                            // one province, 5, holding two cities.
                            if (!cityList.isEmpty()) {
                                province.setCitys(cityList);
                                provinces.add(province);
                            }
                        }
                    }

                } else if ("101".equalsIgnoreCase(jsonObject.optString("code"))) {
                    SessionManager.getInstance().handleSessionExpired();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }
}
