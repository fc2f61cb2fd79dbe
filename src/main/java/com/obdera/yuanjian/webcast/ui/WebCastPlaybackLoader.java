/*
 * Loads playback data for recorded live courses: a chapter list for a courseware id, and replay
 * info for a video and course. Both requests are signed GETs through the HttpManager singleton,
 * but they use different "pkey" formulas. Chapter data arrives encoded inside the "ret" field and
 * must be decoded before Gson can parse it. Each request reports through its own success and
 * failure pair on PlaybackCallback.
 */
package com.obdera.yuanjian.webcast.ui;

import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.webcast.bean.LiveReplayInfoBean;
import com.obdera.yuanjian.webcast.bean.WebCastChapterBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCastPlaybackLoader {

    /**
     * Chapter and replay results use separate success and failure methods, so a caller can tell
     * which of the two requests failed.
     */
    public interface PlaybackCallback {
        void onChapterLoaded(WebCastChapterBean result);
        void onChapterFailed(String msg);
        void onReplayLoaded(LiveReplayInfoBean result);
        void onReplayFailed(String msg);
    }

    /**
     * Fetches the chapter list for a courseware id.
     */
    public void loadChapterList(final PlaybackCallback callback, String cwareId) {
        String url = ApiPaths.liveCourseDetailPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("cwareID", cwareId);
        params.put("schoolID", PageExtra.getSchoolId());
        // Request signature over the user, time and client keys
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token);
        // Unlike loadLiveReplayInfo, this hash covers only four values, in the order user id,
        // currentTime, personalKey, token. School, platform and version are left out.
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onChapterFailed(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    // msg is read before branching so that both failure paths can report it.
                    String msg = json.optString("msg");
                    if ("1".equals(code)) {
                        // The payload in "ret" is encoded and has to be decoded before parsing
                        String ret = UrlParamEncoder.decodeRequestData(json.optString("ret"));
                        // Gson returns null for a null or empty string, so an empty decoded
                        // payload leads to onChapterFailed with the server's msg.
                        WebCastChapterBean data = new Gson().fromJson(ret, WebCastChapterBean.class);
                        if (data != null) {
                            callback.onChapterLoaded(data);
                        } else {
                            callback.onChapterFailed(msg);
                        }
                    } else {
                        callback.onChapterFailed(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed, and neither chapter method is
                    // called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches replay info for a video id and a course. The signature order matches
     * LiveRoomLoader's room and detail requests.
     */
    public void loadLiveReplayInfo(final PlaybackCallback callback, String vId, String courseId) {
        String url = ApiPaths.liveReplayInfoPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        params.put("courseID", courseId);
        params.put("vID", vId);
        params.put("supportedPlatforms", "cc");
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("userName", PageExtra.getUserName());
        // Same rule as in room info: only the text before the first dot of the domain is sent.
        params.put("domain", PageExtra.getdomain().split("\\.")[0]);
        String pkey = Md5Util.md5HexUtf8(
                PageExtra.getSchoolId() + PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName
                        + HttpManager.personalKey + HttpManager.token + HttpManager.currentTime);
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onReplayFailed(error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                LiveReplayInfoBean replayInfo = gson.fromJson(result, LiveReplayInfoBean.class);
                // If the parser returns null for an empty body, the request is reported through
                // onReplayFailed.
                if (replayInfo != null && replayInfo.code == 1) {
                    callback.onReplayLoaded(replayInfo);
                } else {
                    // When parsing gave null, the failure carries a null message.
                    callback.onReplayFailed(replayInfo != null ? replayInfo.msg : null);
                }
            }
        });
    }
}
