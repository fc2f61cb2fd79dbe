/*
 * Holds the request fields shared by API calls, filled by initParams from app info, stored
 * preferences, config properties and the PageExtra session. buildCommonParams then turns four of
 * them into a parameter map, and putIfNotEmpty adds further entries only when they have a value.
 * initParams must run first; otherwise every field is null and the map carries null values.
 */
package com.obdera.yuanjian.check.api;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    protected String version;
    protected String localTime;
    protected String personalKey;
    protected String personalKey3;
    protected String token;
    protected String schoolId;
    protected String userId;
    protected String platformSource;
    protected String time;


    /**
     * Only ltime, platformSource, time and version go in here. Token, user, school and key fields
     * stay for callers to add.
     */
    protected Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ltime", localTime);
        params.put("platformSource", platformSource);
        params.put("time", time);
        params.put("version", version);
        return params;
    }

    /**
     * 接口不允许传入空数据，值为空时不放入
     */
    protected Map<String, String> putIfNotEmpty(Map<String, String> paramsMap, String key, String value) {
        if (StringUtil.isNotEmptyOrNull(value)) {
            paramsMap.put(key, value);
        }
        // The map passed in is returned, so several calls can be chained.
        return paramsMap;
    }

    /**
     * Every value is a snapshot taken at call time, and time is formatted from the current clock.
     * Calling it again refreshes the fields, for instance after the token changes.
     */
    protected void initParams() {
        version = AppInfo.getAppVersion(BaseApplication.appContext);
        localTime = AppPreferences.getInstance3().getLongTime();
        time = DateUtils.formatDateTime(new Date());
        platformSource = "1";
        personalKey3 = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");

        personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
        token = AppPreferences.getInstance3().getToken();
        userId = PageExtra.getUid();
        schoolId = PageExtra.getSchoolId();
    }

}
