/*
 * Builds the signed GET address of the paper list. The user id, the current time, the app version
 * and the login values are gathered and signed with an MD5 digest that also covers a key read from
 * the app's properties. All of them are then appended as query parameters to a base address built
 * from two configured strings. Each call formats a new time and so yields a new signature.
 */
package com.obdera.yuanjian.exam.util;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Address of the mock exam's paper list (subjects, papers and courses of the user), signed like
 * the other exam interfaces.
 */
public class ExamUrlProvider {
    private final Context context;

    public ExamUrlProvider(Context context) {
        this.context = context;
    }

    public String getPaperListUrl() {
        String uid = PageExtra.getUid();
        // The time is formatted once and used both as a parameter and inside the digest, so the
        // two always agree.
        String time = DateUtils.formatDateTime(new Date());
        String version = AppInfo.getAppVersion(context);
        String personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        Map<String, String> params = new HashMap<>();
        params.put("userID", uid);
        params.put("time", time);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        // The digest covers uid, "1", version and time in that order, which are the same values
        // sent as parameters, plus the key and token, which are not sent. Changing a sent value
        // without changing it here breaks the signature.
        params.put("pkey", Md5Util.md5HexUtf8(uid + "1" + version + time + personalKey + PageExtra.getToken()));
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_LIST_INTERFACE");
        return StringUtil.buildUrlWithParams(url, params);
    }
}
