/*
 * Builds signed request URLs for a user's record lists and mistake list. The constructor captures
 * the app version and a key from the shared properties. Each request method joins the user,
 * platform, version, current time, that key and the PageExtra.getToken() value, and hashes them
 * with MD5 into pkey. The pkey and the plain fields go into a map that UrlParamEncoder appends to
 * a base URL, also read from those properties.
 */
package com.obdera.yuanjian.data.request;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;

public class RecordRequest {
    /**
     * Sent and signed as the platform code "1".
     */
    private String platformSource = "1";
    /**
     * Read once when the instance is created, so a uid set later is not seen by this object.
     */
    private String userId = PageExtra.getUid();
    private String version;
    private String personKey;

    private Context context;

    public RecordRequest(Context context) {
        version = AppInfo.getVersionName(context);
        // Secret part of the signature; it is mixed into pkey but never put in the parameter map.
        personKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        this.context = context;
    }

    public String requestRecord(String type, String id) {
        String url;
        String idString;
        // Type "1" picks the point-record URL and sends the id as SmallListID; "2" picks the exam
        // URL with paperScoreID; any other value, null included, picks the homework URL with
        // workCurveID.
        if ("1".equals(type)) {
            url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("RECORD_POINT_URL");
            idString = "SmallListID";
        } else if ("2".equals(type)) {
            url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("RECORD_EXAM_URL");
            idString = "paperScoreID";
        } else {
            url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("RECORD_HOMEWORK_URL");
            idString = "workCurveID";
        }

        // The getToken() value is what gets signed, while the "ltime" parameter carries
        // getLongTime().
        String ltime = PageExtra.getToken();
        String pkey;
        String token = PageExtra.getLongTime();
        String time = DateUtils.formatDateTime(new Date());
        // The id is signed even when the check below leaves it out of the parameters. Example:
        // type "2" and id "88" sign userId+"88"+"1"+version+time+personKey+token and send
        // paperScoreID=88.
        String keyString = userId + id + platformSource + version + time + personKey
                + ltime;
        pkey = Md5Util.md5HexUtf8(keyString);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);
        paramMap.put("platformSource", platformSource);
        paramMap.put("version", version);
        paramMap.put("time", time);
        paramMap.put("ltime", token);
        paramMap.put("pkey", pkey);
        // Every record request asks for a fixed count of 20.
        paramMap.put("count","20");

        if (id != null && !"".equals(id)) {
            paramMap.put(idString, id);
        }

        String param = UrlParamEncoder.appendEncodedParams(url, paramMap);
        return param;
    }

    public String requestMistakes() {
        String ltime = PageExtra.getToken();
        String pkey;
        String token = PageExtra.getLongTime();
        String time = DateUtils.formatDateTime(new Date());
        // Same signature as requestRecord minus the id, and no id parameter is sent.
        String keyString = userId + platformSource + version + time + personKey
                + ltime;
        pkey = Md5Util.md5HexUtf8(keyString);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userID", userId);
        paramMap.put("platformSource", platformSource);
        paramMap.put("version", version);
        paramMap.put("time", time);
        paramMap.put("ltime", token);
        paramMap.put("pkey", pkey);
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi") + BaseConfig.getInstance().getProperties().getProperty("MISTAKES_URL");
        String param = UrlParamEncoder.appendEncodedParams(url, paramMap);
        return param;
    }

}
