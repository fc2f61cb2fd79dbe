/*
 * Turns a RequestType into a request address by pairing an endpoint from getApiUrl with signed
 * query parameters. getApiUrl maps each type to a fixed endpoint, or to two keys from the shared
 * config joined together. buildRequestUrl then fills a parameter map for each type and signs it
 * with pkey, the MD5 hex of a fixed concatenation of fields. It joins the map onto the address
 * through appendParams. For REQUEST_PHONE and REQUEST_CHECKSIGN it returns only the bare address,
 * and buildParams produces their signed fields instead.
 */
package com.obdera.frame.extra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdera.api.ApiRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.model.KeyValuePair;
import com.obdera.j.model.LabelText;
import com.obdera.j.model.LabelTextDetail;
import com.obdera.j.site.RequestType;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.PackageUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * API请求地址组装过程。
 * 每个请求的最终会组装成url的形式。
 */
public class ApiRequestBuilder {
    /**
     * Used by every AppInfo and PackageUtil lookup, and gives the package manager for
     * REQUEST_RECOMMEND.
     */
    protected Context context;
    /**
     * Taken once from the BaseConfig singleton at construction; it supplies the login and register
     * endpoints and the domain parameter.
     */
    protected Properties config;

    public ApiRequestBuilder(Context cxt) {
        this.context = cxt;
        config = BaseConfig.getInstance().getProperties();
    }

    /**
     * 当一个url地址后追加多个参数是，使用该方法。
     */
    public static String appendParams(String url, Map<String, String> parameters) {
        // A null url returns null, and a null map returns the url unchanged; an empty map gives
        // the url re-serialised by Uri with nothing added.
        if (url == null || parameters == null) {
            return url;
        }
        // Existing query parameters stay, and each entry is appended after them with Uri encoding
        // key and value, so "/p?a=1" plus b="x y" gives "/p?a=1&b=x%20y". Keys are not checked
        // against ones already present, and the order of the added parameters follows the map's
        // iteration order, which for a HashMap is unspecified.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Set<Map.Entry<String, String>> entrys = parameters.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Only RequestType values are mapped; any other ApiRequest, or a type without a case here,
     * gets the empty string.
     */
    public String getApiUrl(ApiRequest request) {
        if (request instanceof RequestType) {
            RequestType apiType = (RequestType) request;
            switch (apiType) {
                case REQUEST_LOGIN:
                    // Login and register addresses are the MEMBER_API base followed by a path key,
                    // so both keys must exist in the config.
                    return config.getProperty("MEMBER_API") + config.getProperty("USER_LOGIN");
                case REQUEST_RESGITER:
                    return config.getProperty("MEMBER_API") + config.getProperty("USER_REGISTER");
                case REQUEST_PHONE:
                    return "http://analytics.example/analysisApi/batchUploadBaseInfo.shtm";
                case REQUEST_CHECKSIGN:
                    return "http://analytics.example/analysisApi/checkSign.shtm";
                case REQUEST_TOKEN:
                    return "http://analytics.example/analysisApi/uploadToken.shtm";
                case REQUEST_MEMBERLEVEL:
                    return "http://analytics.example/analysisApi/updateAppMemberLevel.shtm";
                case REQUEST_USEITME:
                    return "http://analytics.example/analysisApi/uploadUseTime.shtm";
                case REQUEST_FEEDBACK:
                    return "http://analytics.example/analysisApi/uploadFeedback.shtm";
                case REQUEST_CHECKNAME:
                    return "http://members.example/api/index.php";
                case REQUEST_RECOMMEND:
                    return "http://analytics.example/analysisApi/getReccommendList.shtm";
            }
        }
        return "";
    }

    /**
     * Gives the signed fields for the two types whose url buildRequestUrl returns bare; every
     * other type gets an empty map. Time is read once, so the time that is sent is the same one
     * that is hashed.
     */
    public Map<String, String> buildParams(RequestType type) {
        Map<String, String> params = new HashMap<String, String>();
        String appkey = AppInfo.getAppKey(context);
        String time = DateUtils.formatDate(new Date());

        switch (type) {
            case REQUEST_PHONE: {
                // Reads session without a null check, so REQUEST_PHONE needs a session on the type
                // before this call.
                String content = type.session.getType();
                String secretKey = "YOUR_SECRET_KEY";//密码
                // The digest covers only time and secret; content and appkey are sent but are not
                // part of pkey.
                String orgPkey = time + secretKey;
                String pkey = Md5Util.md5HexUtf8(orgPkey);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("appkey", appkey);
                params.put("content", content);

            }
            break;
            case REQUEST_CHECKSIGN: {
                String sign = PackageUtil.getSignature(context);
                String secretKey = "YOUR_SECRET_KEY";//密码
                // The digest depends on the order appkey, signature, time, secret; reordering
                // changes pkey even when the values are the same.
                String orgPkey = appkey + sign + time + secretKey;
                String pkey = Md5Util.md5HexUtf8(orgPkey);
                params.put("time", time);
                params.put("pkey", pkey);
                params.put("sign", sign);
                params.put("appkey", appkey);
            }
            break;
        }
        return params;
    }

    /**
     * 组装带参数的请求url，REQUEST_PHONE和REQUEST_CHECKSIGN只返回地址
     */
    public String buildRequestUrl(ApiRequest request) {
        // Stays empty for a request that is not a RequestType and is returned as such.
        String url = "";
        if (request instanceof RequestType) {
            RequestType apiType = (RequestType) request;
            Map<String, String> params = new HashMap<String, String>();
            // 发送随机值，使url每次不一致
            params.put("random", String.valueOf(new Random().nextLong()));
            String time = DateUtils.formatDate(new Date());
            String appkey = "";
            String secretKey = "";
            String orgPkey = "";
            String pkey = "";
            Object payload = null;
            // The payload is read only when a session exists; the types below that call
            // session.getType() directly still need one.
            if (apiType.session != null) {
                payload = apiType.session.getPayload();
            }
            switch (apiType) {
                case REQUEST_PHONE: {
                    // Only the address is set here; the signed fields for these two types come
                    // from buildParams.
                    url = getApiUrl(request);
                }
                break;
                case REQUEST_CHECKSIGN: {
                    url = getApiUrl(request);
                }
                break;

                case REQUEST_TOKEN: {
                    // The session's type string carries the user id for this request.
                    String userID = apiType.session.getType();
                    appkey = AppInfo.getAppKey(context);
                    String appSecret = AppInfo.getAppSecret(context);
                    // The token is the app key and app secret joined by an underscore, sent as a
                    // query value.
                    String token = appkey + "_" + appSecret;
                    secretKey = "YOUR_SECRET_KEY";//密码
                    // pkey covers only time and secret, not userid or token.
                    orgPkey = time + secretKey;
                    pkey = Md5Util.md5HexUtf8(orgPkey);
                    params.put("time", time);
                    params.put("pkey", pkey);
                    params.put("platform", "1");
                    params.put("appkey", appkey);
                    params.put("userid", userID);
                    params.put("token", token);
                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);
                }
                break;
                case REQUEST_MEMBERLEVEL: {
                    String memberLevel = apiType.session.getType();
                    params.put("time", time);
                    String deviceid = AppInfo.getDeviceId(context);
                    appkey = AppInfo.getAppKey(context);
                    params.put("appkey", appkey);
                    params.put("deviceid", deviceid);
                    params.put("memberLevel", memberLevel);
                    // The digest order is appkey, memberLevel, deviceid, time, then secret; the
                    // session's type string supplies memberLevel.
                    String allKey = appkey + memberLevel + deviceid + time;
                    secretKey = "YOUR_SECRET_KEY";
                    orgPkey = allKey + secretKey;
                    pkey = Md5Util.md5HexUtf8(orgPkey);
                    params.put("pkey", pkey);
                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);
                }
                break;
                case REQUEST_USEITME: {
                    // The session's type string holds the total usage time sent as totaltime; pkey
                    // again covers only time and secret.
                    String totalTime = apiType.session.getType();
                    params.put("time", time);
                    secretKey = "YOUR_SECRET_KEY";
                    orgPkey = time + secretKey;
                    pkey = Md5Util.md5HexUtf8(orgPkey);
                    params.put("pkey", pkey);
                    String deviceid = AppInfo.getDeviceId(context);
                    appkey = AppInfo.getAppKey(context);
                    params.put("deviceid", deviceid);
                    params.put("appkey", appkey);
                    params.put("totaltime", totalTime);
                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);
                }
                break;
                case REQUEST_FEEDBACK: {
                    String content = "";
                    String email = "";
                    // Content comes from the pair's key and email from its value; any other
                    // payload leaves both as empty strings, which are still sent.
                    if (payload != null && payload instanceof KeyValuePair){
                        KeyValuePair keyValuePair = (KeyValuePair) payload;
                        content = keyValuePair.key;
                        email = keyValuePair.value;
                    }
                    params.put("time", time);
                    secretKey = "YOUR_SECRET_KEY";
                    orgPkey = time + secretKey;
                    pkey = Md5Util.md5HexUtf8(orgPkey);
                    params.put("pkey", pkey);
                    String deviceid = AppInfo.getDeviceId(context);
                    appkey = AppInfo.getAppKey(context);
                    params.put("deviceid", deviceid);
                    params.put("appkey", appkey);
                    // Only this type sends the app version.
                    String versionname = AppInfo.getVersionName(context);
                    params.put("version", versionname);
                    params.put("content", content);
                    params.put("email", email);
                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);
                }
                break;
                case REQUEST_CHECKNAME: {
                    String userid = apiType.session.getType();
                    secretKey = "YOUR_CHECKNAME_KEY";
                    String action = "ucChkExist";
                    // Unlike the other types, the secret comes first here, followed by time, the
                    // fixed action name and the user id.
                    orgPkey = secretKey + time + action + userid;
                    pkey = Md5Util.md5HexUtf8(orgPkey);
                    params.put("cmd", action);
                    params.put("username", userid);
                    params.put("pkey", pkey);
                    params.put("time", time);
                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);
                }
                break;
                case REQUEST_RESGITER: {
                    String userName = "", password = "", realname = "", mobile = "";
                    // label, text, description and remark map to user name, password, real name
                    // and mobile; any other payload sends empty values.
                    if (payload != null && payload instanceof LabelTextDetail) {
                        LabelTextDetail user = (LabelTextDetail) payload;
                        userName = user.label;
                        password = user.text;
                        realname = user.description;
                        mobile = user.remark;
                    }
                    String domain = config.getProperty("domain");
                    // The user name is trimmed both here and in the sent username, so the hash and
                    // the parameter match; the password is used untrimmed, and realname is trimmed
                    // only where it is sent.
                    String format = userName.trim() + domain + password + "androidYOUR_SECRET_KEY";
                    String checkcode = Md5Util.md5HexUtf8(format);
                    params.put("mid", AppInfo.getDeviceId(context));
                    params.put("username", userName.trim());
                    params.put("passwd", password);
                    params.put("realname", realname.trim());
                    params.put("mobile", mobile);
                    params.put("pkey", checkcode);
                    params.put("domain", domain);
                    params.put("memberlevel", "android");
                    params.put("memberkey", "YOUR_MEMBER_KEY");
                    // This type sends the key as appKey, while the analytics types use appkey.
                    params.put("appKey", AppInfo.getAppKey(context));
                    params.put("level", AppInfo.getMemberLevel(context));

                    url = ApiRequestBuilder.appendParams(getApiUrl(request),params);

                }
                break;
                case REQUEST_RECOMMEND: {
                    ApplicationInfo appInfo;
                    // Fallback that stays when the package lookup fails; otherwise the APPKEY
                    // entry of the manifest meta-data replaces it.
                    String appkey_recommond = "YOUR_APP_KEY";
                    try {
                        appInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        appkey_recommond = appInfo.metaData.getString("APPKEY");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Uses formatDateTime rather than formatDate like the other types, so both the
                    // sent time and its digest use that format.
                    String time_recommand = DateUtils.formatDateTime(new Date());
                    // The digest order is time, app key, then secret; preTime is sent empty.
                    String format = time_recommand + appkey_recommond + "YOUR_SECRET_KEY";
                    String checkcode = Md5Util.md5HexUtf8(format);
                    params.put("pkey", checkcode);
                    params.put("time", time_recommand);
                    params.put("appKey", appkey_recommond);
                    params.put("preTime", "");
                    url = ApiRequestBuilder.appendParams(getApiUrl(request), params);
                }
                break;

                case REQUEST_LOGIN: {
                    String userName = "", password = "";
                    // label is the user name and text the password; unlike registration, login
                    // does not trim the user name.
                    if (payload != null && payload instanceof LabelText) {
                        LabelText user = (LabelText) payload;
                        userName = user.label;
                        password = user.text;
                    }

                    String domain = config.getProperty("domain");

                    // Same digest layout as registration: user name, domain, password, then the
                    // fixed suffix.
                    String format = userName + domain + password + "androidYOUR_SECRET_KEY";
                    String checkcode = Md5Util.md5HexUtf8(format);

                    params.put("mid", AppInfo.getDeviceId(context));
                    params.put("username", userName);
                    params.put("passwd", password);
                    params.put("pkey", checkcode);
                    params.put("domain", domain);
                    params.put("memberlevel", "android");
                    params.put("memberkey", "YOUR_MEMBER_KEY");
                    url = ApiRequestBuilder.appendParams(getApiUrl(request), params);

                }
                break;
            }
        }
        return url;
    }
}
