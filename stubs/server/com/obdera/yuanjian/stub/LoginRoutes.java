package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's requests of the start and the login: the key and configuration the
 * splash screen fetches (SPLASH_PRIVATE_KEY), the member login (MEMBER_API + USER_LOGIN, the
 * parameters ApiRequestBuilder.REQUEST_LOGIN builds; answered in the keys LoginParser reads, plus
 * notify, domain, sign, schoolID, classID, isTeacher and isSchoolTea (teaching at one school) that LoginDataController reads), the kick-out and
 * user-name checks of the member API (/api/index.php, cmd ucChkUserLogin / ucChkExist, XML),
 * user data (USER_DATA), area info (GET_AREAINFO), offline use time (analysisapi + OFFLINE_USE_TIME),
 * the school's media server IPs (serverIP/getServerIP.shtm, getiplist.shtm) and the pages the
 * start and login screens open (privacy policy, user agreement, login help).
 * A login checks the password the stand-in holds; five wrong passwords in a row lock the account.
 * A new login of the same account replaces its session, and the older session is then kicked (-7).
 */
public final class LoginRoutes {

    static final int MAX_FAILURES = 5;
    /** Hours a splash key stays valid; the app refreshes it after a quarter of that. */
    static final String KEY_TIMEOUT_HOURS = "24";

    private static final SecureRandom random = new SecureRandom();
    private static final Set<String> tokens = new HashSet<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();

    private LoginRoutes() {
    }

    static void register() {
        synchronized (LoginRoutes.class) {
            tokens.clear();
            sessions.clear();
            failures.clear();
        }
        StubServer.routeKey("SPLASH_PRIVATE_KEY", LoginRoutes::privateKey);
        StubServer.routeKey("USER_LOGIN", LoginRoutes::login);
        StubServer.routeKey("USER_DATA", LoginRoutes::userData);
        StubServer.routeKey("GET_AREAINFO", LoginRoutes::areaInfo);
        StubServer.routeKey("OFFLINE_USE_TIME", LoginRoutes::offlineUseTime);
        StubServer.route("/api/index.php", LoginRoutes::memberApi);
        StubServer.route("/mobile/course/serverIP/getServerIP.shtm", LoginRoutes::serverIp);
        StubServer.route("/mobile/course/serverIP/getiplist.shtm", LoginRoutes::serverIpList);
        StubServer.routeKey("PRIVACY_POLICY", c -> page("隐私政策", "本应用仅在本机保存登录所需的账号信息。"));
        StubServer.routeKey("USER_AGREEMENT", c -> page("用户使用协议", "使用本应用即表示您同意遵守学校的使用规定。"));
        StubServer.route("/mobile/wap/loginHalp.shtm", c -> page("登录帮助", "请使用学校发放的账号和密码登录；忘记密码请联系老师。"));
    }

    /** RequestApiImpl REQUEST_KEY: pkey = md5("1" + version + time + SSO_PRIVATE_KEY). */
    static Reply privateKey(Call c) throws Exception {
        if (!StubServer.signed(c, "1" + c.p("version") + c.p("time") + StubServer.setting("SSO_PRIVATE_KEY"))) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "pkey error"));
        }
        String token = hex(16);
        synchronized (LoginRoutes.class) {
            tokens.add(token);
        }
        return Reply.json(new JSONObject().put("code", "1").put("token", token)
                .put("longtime", String.valueOf(System.currentTimeMillis())).put("timeout", KEY_TIMEOUT_HOURS));
    }

    /** ApiRequestBuilder REQUEST_LOGIN: username, passwd, domain, mid, pkey. */
    static synchronized Reply login(Call c) throws Exception {
        String name = c.p("username");
        String password = c.p("passwd");
        if (!c.p("pkey").isEmpty()
                && !StubServer.signed(c, name + c.p("domain") + password + "androidYOUR_SECRET_KEY")) {
            return Reply.json(new JSONObject().put("code", "-2").put("msg", "pkey error"));
        }
        StubData.User u = StubData.byName(name);
        if (u == null) {
            return Reply.json(new JSONObject().put("code", "-5").put("msg", "用户名不存在"));
        }
        int failed = failures.getOrDefault(u.uid, 0);
        if (failed >= MAX_FAILURES) {
            return Reply.json(new JSONObject().put("code", "-14").put("msg", "账号已锁定"));
        }
        if (!u.password.equals(password)) {
            failures.put(u.uid, failed + 1);
            return Reply.json(new JSONObject().put("code", "-4").put("msg", "账号或密码错误"));
        }
        failures.remove(u.uid);
        String sid = hex(16);
        sessions.put(u.uid, sid);
        JSONObject o = new JSONObject().put("code", "0").put("msg", "登录成功")
                .put("ssouid", u.uid).put("sid", sid).put("fullname", u.fullName)
                .put("iconUrl", nz(u.iconUrl)).put("mobilePhone", nz(u.mobilePhone)).put("email", nz(u.email))
                .put("sign", nz(u.sign)).put("schoolID", u.schoolId).put("classID", u.classId)
                .put("isTeacher", u.teacher ? "1" : "0").put("isSchoolTea", "0")
                .put("domain", StubServer.setting("domain"))
                // 0 sends the user to bind a phone number first
                .put("notify", u.mobilePhone == null ? 0 : 1);
        return Reply.json(o);
    }

    /** The SSO member API: ucChkUserLogin (WatchDogThread) and ucChkExist (CheckUserExistRequest). */
    static synchronized Reply memberApi(Call c) throws Exception {
        String cmd = c.p("cmd");
        String code;
        if ("ucChkUserLogin".equals(cmd)) {
            String uid = c.p("ssouid");
            if (!StubServer.signed(c, "YOUR_SECRET_KEY" + c.p("time") + cmd + c.p("sid") + uid)) {
                code = "-1";
            } else {
                String current = sessions.get(uid);
                // -7: the account has logged in on another device since this session began
                code = current != null && !current.equals(c.p("sid")) ? "-7" : "1";
            }
        } else if ("ucChkExist".equals(cmd)) {
            String name = c.p("username");
            if (!StubServer.signed(c, "YOUR_SECRET_KEY" + c.p("time") + cmd + name)) {
                code = "-1";
            } else {
                // -2: the name is taken, i.e. the account exists
                code = StubData.byName(name) != null ? "-2" : "1";
            }
        } else {
            code = "-1";
        }
        return Reply.xml("<root><code>" + code + "</code><msg></msg></root>");
    }

    /** RequestApiImpl UserData: pkey = md5(userID + "1" + version + time + PERSONAL_KEY3 + key). */
    static Reply userData(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signedWithToken(c, uid + "1" + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3"))) {
            return Reply.json(new JSONObject().put("code", "101").put("msg", "key expired"));
        }
        StubData.User u = StubData.byUid(uid);
        if (u == null) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "no such user"));
        }
        String[] fields = {u.iconUrl, u.nickName, u.sex, u.birthday, u.fullName, u.mobilePhone, u.email,
                u.provinceId, u.cityId, u.sign};
        int filled = 0;
        for (String f : fields) {
            if (f != null && !f.isEmpty()) filled++;
        }
        StubData.Province p = province(u.provinceId);
        JSONObject d = new JSONObject().put("iconUrl", nz(u.iconUrl)).put("nickName", nz(u.nickName))
                .put("sex", nz(u.sex)).put("address", "").put("birthday", nz(u.birthday))
                .put("fullName", u.fullName).put("mobilePhone", nz(u.mobilePhone)).put("email", nz(u.email))
                .put("province", p == null ? "" : p.name)
                .put("city", p == null || u.cityId == null ? "" : nz(p.cities.get(Integer.valueOf(u.cityId))))
                .put("sign", nz(u.sign)).put("fullC", filled * 100 / fields.length + "%");
        return Reply.json(new JSONObject().put("code", "1").put("uid", u.uid).put("userdata", d));
    }

    /** RequestApiImpl Get_AreaInfo: pkey = md5("1" + version + time + PERSONAL_KEY3 + key). */
    static Reply areaInfo(Call c) throws Exception {
        if (!signedWithToken(c, "1" + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3"))) {
            return Reply.json(new JSONObject().put("code", "101").put("msg", "key expired"));
        }
        JSONArray provinceList = new JSONArray();
        JSONArray areaList = new JSONArray();
        for (StubData.Province p : StubData.provinces) {
            provinceList.put(new JSONObject().put("provinceID", p.id).put("provinceName", p.name));
            for (Map.Entry<Integer, String> city : p.cities.entrySet()) {
                areaList.put(new JSONObject().put("areaID", city.getKey()).put("areaName", city.getValue())
                        .put("parentAreaID", p.id));
            }
        }
        return Reply.json(new JSONObject().put("code", "1").put("provinceList", provinceList)
                .put("areaList", areaList));
    }

    /** OfflineUseTimeRequest (POST): pkey = md5(type + time + version + "1YOUR_SECRET_KEY"). */
    static Reply offlineUseTime(Call c) throws Exception {
        if (!StubServer.signed(c, c.p("type") + c.p("time") + c.p("version") + "1YOUR_SECRET_KEY")) {
            return Reply.json(new JSONObject().put("code", "0").put("result", "").put("msg", "pkey error"));
        }
        return Reply.json(new JSONObject().put("code", "1")
                .put("result", String.valueOf(StubData.offlineUseMinutes)).put("msg", ""));
    }

    /** GetIPRequest: the school's media server and its backup, as "serverIp" and timeParam.msg. */
    static Reply serverIp(Call c) throws Exception {
        if (!StubServer.signed(c, "1" + c.p("time") + "YOUR_PKEY_SALT")) {
            return Reply.json(new JSONObject().put("code", 0).put("msg", "pkey error"));
        }
        StubData.School s = StubData.school;
        if (!c.p("schoolID").isEmpty() && !s.id.equals(c.p("schoolID"))) {
            return Reply.json(new JSONObject().put("code", 0).put("msg", "no such school"));
        }
        return Reply.json(new JSONObject().put("code", 1).put("serverIp", s.serverIp)
                .put("timeParam", new JSONObject().put("msg", s.backupIp).toString()));
    }

    /** GetIPsRequest: the media server addresses to try in turn, '#'-separated. */
    static Reply serverIpList(Call c) throws Exception {
        if (!StubServer.signed(c, c.p("deviceID") + c.p("ptime") + "YOUR_IPLIST_SALT")) {
            return Reply.json(new JSONObject().put("code", 0).put("msg", "pkey error"));
        }
        StubData.School s = StubData.school;
        return Reply.json(new JSONObject().put("code", 1).put("ip", s.serverIp + "#" + s.backupIp));
    }

    private static Reply page(String title, String text) {
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }

    /** The keys the splash request has handed out (other areas' routes check signatures with them). */
    static synchronized Set<String> issuedTokens() {
        return new HashSet<>(tokens);
    }

    static synchronized boolean signedWithToken(Call c, String prefix) {
        for (String t : tokens) {
            if (StubServer.signed(c, prefix + t)) return true;
        }
        return false;
    }

    private static StubData.Province province(String id) {
        for (StubData.Province p : StubData.provinces) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
