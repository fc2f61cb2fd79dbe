/*
 * Builds signed GET addresses for the app's web pages. getUrl joins the courseapi base with the
 * page's configured path, then adds the user, school, login time, platform "1", app version and
 * current time as parameters. pkey is an MD5 over several of those values, the PERSONAL_KEY3
 * property and the user token.
 */
package com.obdera.yuanjian.phone.config;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Signed addresses of the app's web pages (courseapi + the page's config key) for the user.
 */
public class UrlConfig {

    private final Context context;

    public UrlConfig(Context context) {
        this.context = context;
    }

    public String getUrl(UrlType type) {
        Properties properties = BaseConfig.getInstance().getProperties();
        // Taken once, so the value signed into pkey and the value sent as time always match.
        String time = DateUtils.formatDateTime(new Date());
        String version = versionName();
        Map<String, String> params = new HashMap<>();
        // Signed in this order: uid, "1", version, time, the PERSONAL_KEY3 value, token;
        // reordering or changing any part changes pkey.
        params.put("pkey", Md5Util.md5HexUtf8(PageExtra.getUid() + "1" + version + time
                + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken()));
        params.put("ltime", PageExtra.getLongTime());
        params.put("platformSource", "1");
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("time", time);
        params.put("userID", PageExtra.getUid());
        params.put("version", version);
        return StringUtil.buildUrlWithParams(properties.getProperty("courseapi")
                + properties.getProperty(type.configKey), params);
    }

    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // If the package lookup fails, an empty version is both signed and sent.
            return "";
        }
    }
}
