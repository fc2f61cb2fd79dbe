/*
 * Turns the reply to a profile-modification request into a map that always holds a "code" and a
 * "msg" entry. An empty or malformed reply gives an empty code with the default 修改失败 message, and
 * code "101" also triggers the session-expired handler.
 */
package com.obdera.yuanjian.request.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.j.parser.ResponseParser;
import com.obdera.log.Logger2;
import com.obdera.net.RequestInfo;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.request2.RequestType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyUserDataRequest implements ResponseParser<Map<String, String>> {
    @Override
    public String getDataType() {
        return RequestType.Modify_UserData.name();
    }

    @Override
    public Map<String, String> parse(Context context, RequestInfo requestInfo, String result) {
        Map<String, String> map = new HashMap<>();
        String msg = "修改失败";
        String code = "";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Logger2.log("request", result);
                code = jsonObject.optString("code");
                msg = jsonObject.optString("msg");
                if ("101".equalsIgnoreCase(code)) {
                    SessionManager.getInstance().handleSessionExpired();
                }
                // A failing code with an empty or literal "null" message falls back to the default
                // text; a successful "1" keeps the server's message even when empty.
                if (!"1".equals(code) && (TextUtils.isEmpty(msg) || "null".equals(msg))) {
                    msg = "修改失败";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        map.put("code", code);
        map.put("msg", msg);

        return map;
    }
}
