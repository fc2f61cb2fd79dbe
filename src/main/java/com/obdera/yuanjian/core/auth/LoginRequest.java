/*
 * A Volley GET request: the constructor builds the signed URL, parseNetworkResponse turns the body
 * into ContentValues on a Volley worker thread, and deliverResponse hands them to the listener.
 * Any failure to decode or parse becomes a ParseError for the error listener.
 */
package com.obdera.yuanjian.core.auth;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.extra.ApiRequestBuilder;
import com.obdera.j.model.LabelText;
import com.obdera.j.site.RequestType;
import com.obdera.net.RequestInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Member login: sends the user name and password as the REQUEST_LOGIN address that
 * ApiRequestBuilder builds (signed with pkey), and hands the reply to the listener on the main
 * thread as ContentValues: code, msg, notify (Integer), domain, uid, sid, fullName, imgurl,
 * mobilePhone, email, sign, schoolID, classID, isTeacher, isSchoolTea ("1" or "0"), and result (the device list of code -12).
 */
public class LoginRequest extends Request<ContentValues> {

    private final Response.Listener<ContentValues> listener;

    public LoginRequest(Context context, String userName, String password,
                        Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
        // The URL is an argument to super, where no instance method may be called, hence the
        // static buildUrl.
        super(Method.GET, buildUrl(context, userName, password), errorListener);
        this.listener = listener;
        // Turns off Volley's cache so every login goes to the server.
        setShouldCache(false);
    }

    private static String buildUrl(Context context, String userName, String password) {
        // The credentials travel through the session field of the shared REQUEST_LOGIN constant,
        // which buildRequestUrl reads; it must be set first, and two logins built at once share
        // it.
        RequestType.REQUEST_LOGIN.session = new RequestInfo.Builder()
                .setPayload(new LabelText(userName, password)).build();
        return new ApiRequestBuilder(context).buildRequestUrl(RequestType.REQUEST_LOGIN);
    }

    @Override
    protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    static ContentValues parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        ContentValues values = new ContentValues();
        // When a key is missing, optString gives "" and optInt gives the fallback, so absent
        // fields never fail the parse; only text that is not a JSON object does. Some keys are
        // renamed on the way, e.g. ssouid becomes uid and iconUrl becomes imgurl.
        values.put("code", root.optString("code"));
        values.put("msg", root.optString("msg"));
        values.put("notify", root.optInt("notify", 1));
        values.put("domain", root.optString("domain"));
        values.put("uid", root.optString("ssouid"));
        values.put("sid", root.optString("sid"));
        values.put("fullName", root.optString("fullname"));
        values.put("imgurl", root.optString("iconUrl"));
        values.put("mobilePhone", root.optString("mobilePhone"));
        values.put("email", root.optString("email"));
        values.put("sign", root.optString("sign"));
        values.put("schoolID", root.optString("schoolID"));
        values.put("classID", root.optString("classID"));
        values.put("isTeacher", root.optString("isTeacher"));
        values.put("isSchoolTea", root.optString("isSchoolTea"));
        Object result = root.opt("result");
        // An array or object result is kept as its JSON text for the caller to parse again; any
        // other value as its string form, "" when absent.
        if (result instanceof JSONArray || result instanceof JSONObject) {
            values.put("result", result.toString());
        } else {
            values.put("result", root.optString("result"));
        }
        return values;
    }

    @Override
    protected void deliverResponse(ContentValues response) {
        // Without a listener the parsed reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
