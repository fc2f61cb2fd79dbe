/*
 * Base for repositories that send a shared set of request parameters. update fills the protected
 * fields from the app version, stored preferences, the current time and the config properties.
 * getPublicMap then copies four of those fields into a fresh map. update must therefore run first,
 * or those entries are null.
 */
package com.obdera.yuanjian.second.api;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseRepository {
    protected String version;
    protected String platformSource;
    protected String personKey;
    protected String lTime;
    protected String time;
    protected String token;

    /**
     * Builds a new map on each call, so callers can add their own keys with putItem without
     * changing the shared fields. personKey and token are not included.
     */
    protected Map<String, String> getPublicMap() {
        Map<String,String> map = new HashMap<>();
        map.put("ltime",lTime);
        map.put("platformSource",platformSource);
        map.put("time",time);
        map.put("version",version);
        return map;
    }

    /**
     * Puts the pair only when StringUtil.isNotEmptyOrNull accepts the value. In either case it
     * returns the same map, so calls can be chained.
     */
    protected Map<String, String> putItem(Map<String,String> map,String key,String value){
        if (StringUtil.isNotEmptyOrNull(value)) {
            map.put(key,value);
        }

        return map;
    }

    /**
     * Reloads every field. time is the current moment formatted by DateUtils, so calling update
     * before each request gives that request a fresh time. platformSource is always "1".
     */
    protected void update() {
        version = AppInfo.getVersionName(BaseApplication.appContext);
        platformSource = "1";
        lTime = AppPreferences.getInstance3().getLongTime();
        time = DateUtils.formatDateTime(new Date());
        personKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        token = AppPreferences.getInstance3().getToken();

    }
}
