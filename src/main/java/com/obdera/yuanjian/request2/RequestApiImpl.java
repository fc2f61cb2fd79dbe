/*
 * Turns RequestType values into full request URLs and, for profile edits, a separate parameter
 * map. getApiUrl picks the address by joining two configuration properties, and buildRequestUrl
 * adds per-call query parameters, including a pkey that is the MD5 of fields, the call's timestamp
 * and configured keys in a fixed order. Both buildRequestUrl and getParams read the call's
 * RequestInfo from the enum constant's dataSource field, so it must be set first. Other ApiRequest
 * types fall through to the inherited builder.
 */
package com.obdera.yuanjian.request2;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.api.ApiRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.frame.extra.ApiRequestBuilder;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.log.Logger2;
import com.obdera.net.RequestInfo;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.entity.UserData;
import com.obdera.yuanjian.phone.util.RandomKeyUtil;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestApiImpl extends ApiRequestBuilder {

    /**
     * When true, buildRequestUrl logs each final URL with the type's label.
     */
    public static boolean logEnabled = true;

    public RequestApiImpl(Context context) {
        super(context);
    }

    /**
     * Each case joins the courseapi base property with an endpoint property, except
     * PaperSubmitCnt, which uses examapi; a base "B/" and endpoint "user" give "B/user".
     */
    @Override
    public String getApiUrl(ApiRequest request) {
        if (request instanceof RequestType) {
            String url = "";
            switch ((RequestType) request) {
                //获取手机插件
                case Pluger:

                    url = config.getProperty("courseapi")
                            + config
                            .getProperty("COURSE_CWARE_INTERFACE");

                    break;

                //获取秘钥
                case REQUEST_KEY:
                    Logger2.debug("RequestApiImpl 获取token", "SPLASH_PRIVATE_KEY");
                    url = config.getProperty("courseapi")
                            + config
                            .getProperty("SPLASH_PRIVATE_KEY");

                    break;

                //获取用户资料信息
                case UserData:

                    url = config.getProperty("courseapi")
                            + config.getProperty("USER_DATA");

                    break;

                //修改用户资料信息
                case Modify_UserData:
                    url = config.getProperty("courseapi") + config.getProperty("MODIFY_USER_DATA");
                    break;

                //获取地区信息
                case Get_AreaInfo:
                    url = config.getProperty("courseapi") + config.getProperty("GET_AREAINFO");
                    break;

                case SCORE_MANGER:

                    url = config.getProperty("courseapi") + config.getProperty("SCORE_MANGER_INTERFACE");
                    break;
                //上传头像
                case User_Load:

                    url = config.getProperty("courseapi") + config.getProperty("USER_UPLOAD_INFO");
                    break;

                case PaperSubmitCnt:
                    url = config.getProperty("examapi") + config.getProperty("USER_PAPER_SUBMITCNT");
                    break;
            }
            // Trim strips whitespace around the joined string, such as a trailing space after the
            // endpoint property.
            return url.trim();
        }
        return super.getApiUrl(request);
    }

    @Override
    public String buildRequestUrl(ApiRequest request) {

        Logger2.debug(">] RequestApiImpl getRequestUrl enumType", com.alibaba.fastjson.JSON.toJSONString(request));

        if (request instanceof RequestType) {

            RequestType type = (RequestType) request;
            // One timestamp is taken per call, so the value hashed into pkey is the same one sent
            // as time.
            String pTime = DateUtils.formatDateTime(new Date());
            Map<String, String> params = new HashMap<String, String>();
            // Every RequestType starts with these two parameters; cases may overwrite them, since
            // HashMap.put replaces the value for an existing key.
            params.put("random", "" + (new Random()).nextLong());
            params.put("platformSource", "1");
            String uid  = PageExtra.getUid();
            String version = AppInfo.getVersionName(context);
            // The RequestInfo is read from the enum constant, which is shared by every call of
            // that type, so it holds whatever was last assigned.
            RequestInfo info = type.dataSource;
            String url = "";

            Logger2.debug(">] RequestApiImpl getRequestUrl arg =", com.alibaba.fastjson.JSON.toJSONString(info));
            switch ((RequestType) request) {
                //修改用户资料信息,有新旧密码时改为修改密码接口
                case Modify_UserData:
                    // Modify_UserData needs a UserData payload; with both passwords empty it uses
                    // the MODIFY_USER_DATA address, otherwise the password address. No query
                    // parameters are appended, because RequestFactory builds this type with
                    // getParams' map instead.
                    UserData data = (UserData) info.getPayload();
                    if (TextUtils.isEmpty(data.getOldPw()) && TextUtils.isEmpty(data.getNewPw())) {
                        url = getApiUrl(request);
                        break;
                    }
                    url = config.getProperty("courseapi") + config.getProperty("MODIFY_USER_PASSWORD");
                    break;

                case Pluger:

                    params.put("time", pTime);
                    params.put("eduSubjectID", PageExtra.getSubjectid());
                    params.put("sid", PageExtra.getSid());
                    // pkey is the MD5 of sid, subject id, time and the stored sign key joined
                    // without separators; sid "7", subject "3" and time T give "73T" followed by
                    // the sign key.
                    params.put("pkey", Md5Util.md5HexUtf8(PageExtra.getSid() + PageExtra.getSubjectid() + pTime + AppPreferences.getInstance3().getSignKey()));
                    url = appendParams(getApiUrl(request), params);
                    break;

                case REQUEST_KEY:
                    // Unlike the other cases, no stored sign key or user id goes into the hash;
                    // platformSource is put again with its unchanged value "1".
                    params.put("pkey", Md5Util.md5HexUtf8("1" + version + pTime + config.getProperty("SSO_PRIVATE_KEY")));
                    params.put("time", pTime);
                    params.put("platformSource", "1");
                    params.put("version", version);
                    url = appendParams(getApiUrl(request), params);
                    Logger2.debug(">] RequestApiImpl getRequestUrl map =", com.alibaba.fastjson.JSON.toJSONString(params));
                    Logger2.debug(">] RequestApiImpl REQUEST_KEY 获取token url=", url);
                    break;

                case UserData:

                    // Hash order is uid, "1", version, time, PERSONAL_KEY3 and sign key; uid "42"
                    // and version "3.1" start the input as "4213.1".
                    params.put("pkey", Md5Util.md5HexUtf8(uid + "1" + version + pTime + config.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey()));
                    params.put("time", pTime);
                    params.put("userID", uid);
                    params.put("version", version);
                    params.put("ltime", AppPreferences.getInstance3().getLongTime());
                    url = appendParams(getApiUrl(request), params);

                    break;

                case Get_AreaInfo:

                    // Same signing as UserData but without the uid, and no userID parameter is
                    // sent.
                    params.put("pkey", Md5Util.md5HexUtf8("1" + version + pTime + config.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey()));
                    params.put("time", pTime);
                    params.put("version", version);
                    params.put("ltime", AppPreferences.getInstance3().getLongTime());
                    url = appendParams(getApiUrl(request), params);
                    break;

                case SCORE_MANGER:

                    // This case reads PERSONAL_KEY3 through BaseConfig directly, hashes uid and
                    // time without the sign key, and replaces the earlier random long with a key
                    // from RandomKeyUtil.
                    params.put("pkey", Md5Util.md5HexUtf8(PageExtra.getUid() + pTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")));
                    params.put("time", pTime);
                    params.put("userID", PageExtra.getUid());
                    params.put("random", RandomKeyUtil.createRandomKey());
                    url = appendParams(getApiUrl(request), params);
                    break;

                case User_Load:
                    String type1 = "";

                    // A null dataSource leaves type1 empty, so both the hash input and the imgurl
                    // parameter use an empty string.
                    if (info != null) {
                        type1 = info.getType();
                    }

                    params.put("pkey", Md5Util.md5HexUtf8(uid + type1 + pTime + config.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey()));
                    params.put("time", pTime);
                    params.put("uid", uid);
                    params.put("imgurl", type1);
                    params.put("ltime", AppPreferences.getInstance3().getLongTime());
                    url = appendParams(getApiUrl(request), params);

                    break;

                case PaperSubmitCnt:
                    // Unlike User_Load, this case needs a non-null dataSource; its type value is
                    // the paper view id, which goes into the hash right after the uid and into
                    // paperViewID.
                    String paperViewId = info.getType();

                    params.put("pkey", Md5Util.md5HexUtf8(uid + paperViewId + "1" + version + pTime + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey()));
                    params.put("time", pTime);
                    params.put("userID", uid);
                    params.put("version", version);
                    params.put("paperViewID", paperViewId);
                    params.put("ltime", AppPreferences.getInstance3().getLongTime());
                    url = appendParams(getApiUrl(request), params);
                    break;

            }


            // The logged URL includes pkey and all other parameters.
            if (logEnabled) {
                Logger2.info("RequestApi", type.label + " url=" + url);
            }

            return url;
        }

        return super.buildRequestUrl(request);
    }

    /**
     * Builds form parameters only for Modify_UserData; other RequestTypes get just random and
     * platformSource, and any other ApiRequest gets an empty map.
     */
    public Map<String, String> getParams(ApiRequest request) {

        Logger2.debug(">] RequestApiImpl getParams", "");
        Map<String, String> params = new HashMap<>();

        if (request instanceof RequestType) {
            RequestType type = (RequestType) request;
            String pTime = DateUtils.formatDateTime(new Date());
            params.put("random", "" + (new Random()).nextLong());
            params.put("platformSource", "1");
            String uid = PageExtra.getUid();
            String version = AppInfo.getVersionName(context);
            String url = "";

            RequestInfo info = type.dataSource;

            // The branch test matches buildRequestUrl's, so these parameters always fit the
            // address chosen there.
            switch ((RequestType) request) {
                case Modify_UserData:
                    UserData data = (UserData) info.getPayload();
                    if (TextUtils.isEmpty(data.getOldPw())
                            && TextUtils
                            .isEmpty(data.getNewPw())) {
                        // Profile edits sign uid, "1", version, time, PERSONAL_KEY3 and sign key;
                        // the optional fields below are added only when non-empty, so blank fields
                        // are left out rather than sent empty.
                        params.put("pkey", Md5Util
                                .md5HexUtf8(uid + "1"
                                        + version + pTime
                                        + config.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey()));
                        params.put("userID", uid);
                        params.put("version", version);
                        params.put("time", pTime);
                        params.put("ltime", AppPreferences.getInstance3().getLongTime());

                        String iconUrl = data.getIconUrl();
                        if (!TextUtils.isEmpty(iconUrl)) {
                            params.put("iconUrl", iconUrl);
                        }

                        String nickName = data.getNickName();
                        if (!TextUtils.isEmpty(nickName)) {
                            params.put("nickName", nickName);
                        }

                        // A sex value equal to 男, ignoring case, maps to "1" and anything else,
                        // including an empty value, to "0"; the result is never empty, so sex is
                        // always sent.
                        String sex = "1";
                        if (!data.getSex().equalsIgnoreCase("男")) {
                            sex = "0";
                        }
                        if (!TextUtils.isEmpty(sex)) {
                            params.put("sex", sex);
                        }

                        String pid = data.getPid();
                        if (!TextUtils.isEmpty(pid)) {
                            params.put("province", pid);
                        }

                        String cid = data.getCid();
                        if (!TextUtils.isEmpty(cid)) {
                            params.put("city", cid);
                        }

                        String birthday = data.getBirthday();
                        if (!TextUtils.isEmpty(birthday)) {
                            params.put("birthday", birthday);
                        }

                        String name = data.getName();
                        if (!TextUtils.isEmpty(name)) {
                            params.put("fullName", name);
                        }

                        String phone = data.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            params.put("mobilePhone", phone);
                        }

                        String email = data.getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            params.put("email", email);
                        }

                        String sign = data.getSign();
                        if (!TextUtils.isEmpty(sign)) {
                            params.put("sign", sign);
                        }
                    } else {
                        url = config.getProperty("courseapi") + config.getProperty("MODIFY_USER_PASSWORD");

                        String newPw = data.getNewPw();
                        String oldPw = data.getOldPw();
                        String username = PageExtra.getUserName();

                        // Password changes sign the user name and new password instead of the uid;
                        // the old password is sent but not hashed.
                        String pkey = Md5Util.md5HexUtf8(username + newPw + "1" + version + pTime + config.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance3().getSignKey());


                        // This call spells the key platformsource in lower case, so the default
                        // camel-case entry is removed first and only one of the two is sent.
                        params.remove("platformSource");

                        params.put("platformsource", "1");
                        params.put("pkey", pkey);
                        params.put("time", pTime);
                        params.put("uid", uid);
                        params.put("username", username);
                        params.put("newpassword", newPw);
                        params.put("oldpassword", oldPw);
                        params.put("version", version);
                        params.put("ltime", AppPreferences.getInstance3().getLongTime());
                    }
                    break;
            }
        }

        return params;
    }
}
