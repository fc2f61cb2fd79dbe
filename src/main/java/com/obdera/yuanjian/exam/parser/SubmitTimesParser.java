/*
 * Reads from a PaperSubmitCnt response how many times the answer data has been submitted, falling
 * back to 0.
 */
package com.obdera.yuanjian.exam.parser;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.net.RequestInfo;
import com.obdera.j.parser.ResponseParser;
import com.obdera.yuanjian.request2.RequestType;

import org.json.JSONObject;

/**
 * 答题数据的提交次数
 */
public class SubmitTimesParser implements ResponseParser<Integer> {

    @Override
    public String getDataType() {
        return RequestType.PaperSubmitCnt.name();
    }

    @Override
    public Integer parse(Context context, RequestInfo requestInfo, String resultStr) {
        // Stays 0 for an empty body, a code other than "1", a missing submitTimes field or any
        // parse error, so callers cannot tell these cases apart from zero submissions.
        int submitTimes = 0;
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                JSONObject resultObject = new JSONObject(resultStr);
                // getString throws when code is absent, and the catch turns that into 0; a numeric
                // 1 also matches because getString renders it as text.
                String code = resultObject.getString("code");
                if ("1".equals(code)) {
                    if (resultObject.has("submitTimes")) {
                        submitTimes = resultObject.optInt("submitTimes");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return submitTimes;
    }
}
