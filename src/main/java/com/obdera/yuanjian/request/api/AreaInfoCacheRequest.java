/*
 * Answers the area-info query from disk instead of the network: it ignores the passed response,
 * reads the file AreaInfoRequest stores under the same cache key and path, and parses it with
 * AreaInfoRequest.parseAreaInfo. Its type name, Query_AreaInfo, differs from the network parser's
 * Get_AreaInfo.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;

import com.obdera.j.parser.ResponseParser;
import com.obdera.net.RequestInfo;
import com.obdera.yuanjian.phone.entity.Province;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.request2.QueryType;

import java.util.List;

public class AreaInfoCacheRequest implements ResponseParser<List<Province>> {

    @Override
    public String getDataType() {
        return QueryType.Query_AreaInfo.name();
    }

    @Override
    public List<Province> parse(Context context, RequestInfo requestInfo, String result) {
        final String response = FileCache.readFile(AreaInfoRequest.areaInfoCacheKey,
                FileCache.getFilesDirPath() + FileCache.getAppPath(AreaInfoRequest.areaInfoKey));
        return AreaInfoRequest.parseAreaInfo(response);
    }
}
