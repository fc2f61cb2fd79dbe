/*
 * Builds a signed GET URL for one courseware's video list, then parses the response into chapters
 * and videos. Volley calls parseNetworkResponse, which first clears the stored chapters and videos
 * for cwareId and then hands the text to parseVideoList. parseVideoList decodes the encrypted
 * "ret" payload and saves each chapter and each video whose type is not "3" through CourseDataDao.
 * It also fills the static btnTwoCache and paperInfoCache in ModelApplication and writes the
 * update time to PlayerPreferences. The result is a map with the keys "videos", "videoChapters"
 * and "updateTime".
 */
package com.obdera.yuanjian.course.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.DeviceUtils;
import com.obdera.util.StringUtil;
import com.obdera.util.TimeUtil;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.exam.entity.PaperInfoMapObj;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response type is a raw HashMap, so callers must cast the list values read from it.
 */
public class CourseVideoRequest extends BaseRequest<HashMap> {

    /**
     * Scopes both the deletes before parsing and every chapter and video save during parsing.
     */
    private String cwareId;
    /**
     * Only used to read the device id passed to CourseDataDao.saveVideo.
     */
    private Context context;

    /**
     * BaseRequest takes the error listener before the success listener, which is the reverse of
     * this constructor's parameter order.
     */
    public CourseVideoRequest(Context context, String url, String cwareId,
                              Response.Listener<HashMap> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener, listener);
        this.context = context;
        this.cwareId = cwareId;
    }

    @Override
    protected Response<HashMap> parseNetworkResponse(NetworkResponse response) {
        try {
            if (response != null) {
                // Clearing happens before parsing, so saves made by parseVideoList replace the old
                // rows. If parsing later throws, the courseware is left with only what was saved
                // before the exception.
                CourseDataDao.deleteChapters(cwareId);
                CourseDataDao.deleteVideos(cwareId);
            }

            // The charset comes from the Content-Type header, and Volley's default is used when
            // none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            HashMap map = parseVideoList(jsonString);
            // Cache metadata is taken from the response headers, so Volley's cache entry follows
            // the server's headers.
            return Response.success(map, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * The pkey is the MD5 hex of uid, user name, cwareID, time, the PERSONAL_KEY3 property and
     * token, joined in that order. The same time string is also sent as "time", so both values
     * come from one reading of the clock. A new random long is added on every call.
     */
    public static String buildVideoListUrl(Context context, String cwareID) {
        Properties properties = BaseConfig.getInstance().getProperties();
        Map<String, String> params = new HashMap<>();
        String time = DateUtils.formatDateTime(new Date());
        String version = AppInfo.getVersionName(context);
        String pkey = Md5Util.md5Hex(PageExtra.getUid() + PageExtra.getUserName()
                + cwareID + time + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
        params.put("pkey", pkey);
        params.put("username", PageExtra.getUserName());
        params.put("cwareID", cwareID);
        params.put("videoType", "0");
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("userID", PageExtra.getUid());
        params.put("ltime", PageExtra.getLongTime());
        String random = String.valueOf(new Random().nextLong());
        params.put("random", random);
        // The base URL is the "courseapi" property followed by the interface path property, with
        // the parameters appended by StringUtil.
        return StringUtil.buildUrlWithParams(properties.getProperty("courseapi")
                + properties.getProperty("COURSE_MYVIDEO_INTERFACE_NEW"), params);
    }

    /**
     * The map stays empty when the text is empty, when code is not 1, or when an exception occurs
     * before the final puts. "videos" and "videoChapters" are null when their arrays are missing
     * or empty.
     */
    public HashMap parseVideoList(String jsonString) {

        ArrayList<VideoChapter> videoChapters = null;
        ArrayList<Video> videos = null;
        HashMap map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);

                // Only code 1 is treated as success, and any other code shows the server's
                // message.
                if (jsonObject.optInt("code") == 1) {

                    String evcryptMessage = jsonObject.optString("ret");
                    // The payload is decoded by UrlParamEncoder before it can be read as JSON.
                    String decryptMessage = UrlParamEncoder.decodeRequestData(evcryptMessage);
                    JSONObject retObject = new JSONObject(decryptMessage);
                    JSONArray chapters = retObject.optJSONArray("chapterList");
                    // A missing chapterList counts as length 0, which leaves videoChapters null.
                    int chaptersLength = chapters == null ? 0 : chapters.length();
                    if (chaptersLength > 0) {
                        videoChapters = new ArrayList<VideoChapter>();
                        for (int i = 0; i < chaptersLength; i++) {
                            JSONObject chapter = chapters.optJSONObject(i);
                            VideoChapter videoChapter = new VideoChapter();
                            videoChapter.setChapterId(chapter.optString("chapterid"));
                            videoChapter.setChapterName(chapter.optString("chaptertname"));
                            videoChapter.setOrder(chapter.optString("order"));
                            videoChapter.setOutChapterId(chapter.optString("outchapterID"));
                            videoChapter.setOpenStart(chapter.optString("openStart"));
                            videoChapters.add(videoChapter);
                            // Each chapter is saved as soon as it is parsed, so earlier saves
                            // survive a failure on a later item.
                            CourseDataDao.saveChapter(cwareId, videoChapter);
                        }
                    }

                    JSONArray courseware = retObject.optJSONArray("courseware");
                    int coursewareLength = courseware == null ? 0 : courseware.length();

                    if (coursewareLength > 0) {
                        videos = new ArrayList<Video>();

                        for (int j = 0; j < coursewareLength; j++) {
                            Video video = new Video();
                            JSONObject courseware1 = courseware.optJSONObject(j);
                            video.setNodeId(courseware1.optString("NodeID"));
                            video.setPaperViewId(courseware1.optString("paperViewID"));
                            video.setVideoOrder(courseware1.optString("videoOrder"));
                            video.setChapterId(courseware1.optString("chapterid"));
                            video.setVideoUrl(courseware1.optString("videourl"));
                            video.setAudioUrl(courseware1.optString("audiourl"));
                            video.setVideoType(courseware1.optString("videotype"));
                            String videoName = courseware1.optString("title");
                            String videoname = courseware1.optString("videoname");
                            // A non-blank videoname wins, and otherwise the title is used. For
                            // example, videoname "  " with title "Intro" gives the name "Intro".
                            if (videoname.trim().equals("")) {
                                video.setVideoName(videoName);
                            } else {
                                video.setVideoName(videoname);
                            }
                            // Buttons and paper info are cached only when btnList has at least one
                            // entry.
                            JSONArray btnListArr = courseware1.optJSONArray("btnList");
                            if (btnListArr != null && btnListArr.length() != 0) {
                                List<BtnTwoObj> btnList = new ArrayList<BtnTwoObj>();
                                for (int i = 0; i < btnListArr.length(); i++) {
                                    BtnTwoObj tw = new BtnTwoObj();
                                    tw.setVbName(btnListArr.optJSONObject(i).optString("vbName"));
                                    tw.setVbType(btnListArr.optJSONObject(i).optInt("vbType"));
                                    tw.setVideoID(btnListArr.optJSONObject(i).optString("videoID"));
                                    tw.setCwareID(btnListArr.optJSONObject(i).optString("cwareID"));
                                    btnList.add(tw);
                                }

                                // 缓存键由第一个按钮的视频ID和课件ID组成
                                String key = ExamHelper.padWithZeros(btnList.get(0).getVideoID()) + "m" + btnList.get(0).getCwareID();
                                // Both caches use the same key, so a button list and its paper
                                // info are looked up together. A later video producing the same
                                // key overwrites the earlier entries.
                                ModelApplication.btnTwoCache.put(key, btnList);

                                JSONObject paperInfoMapArr = courseware1.optJSONObject("paperInfoMap");
                                PaperInfoMapObj pp = new PaperInfoMapObj();
                                pp.setPaperViewID(paperInfoMapArr.optString("paperViewID"));
                                pp.setPaperID(paperInfoMapArr.optInt("paperID"));
                                pp.setContestTimeLimit(paperInfoMapArr.optString("contestTimeLimit"));
                                pp.setPaperViewName(paperInfoMapArr.optString("paperViewName"));
                                ModelApplication.paperInfoCache.put(key, pp);
                            }
                            video.setVideoHdUrl(courseware1.optString("videoHDurl"));
                            video.setVideoZipUrl(courseware1.optString("videozipurl"));
                            video.setAudioZipUrl(courseware1.optString("audiozipurl"));
                            video.setVideoHdZipUrl(courseware1.optString("videoHDzipurl"));
                            String length = courseware1.optString("length");
                            // The raw length string is converted to whole seconds before it is
                            // stored on the video.
                            int seconds = TimeUtil.parseDurationToSeconds(length);
                            video.setLength(seconds);
                            String updateTime = courseware1.optString("updateTime");
                            // Each video's updateTime is written here, but it is overwritten after
                            // the loop by the top-level updateTime.
                            PlayerPreferences.getInstance2().setVideoUpdateTime(updateTime);
                            videos.add(video);
                            // Type "3" videos are still returned in the list but are never saved
                            // to the DAO.
                            if (!"3".equals(video.getVideoType())) {
                                CourseDataDao.saveVideo(cwareId, video, DeviceUtils.getDeviceId(context));
                            }
                        }
                    }
                    String update = retObject.optString("updateTime");
                    // This is the value the preference finally holds when the parse gets this far.
                    PlayerPreferences.getInstance2().setVideoUpdateTime(update);

                    // The three entries are put only after every item has parsed without an
                    // exception.
                    map.put("videos", videos);
                    map.put("videoChapters", videoChapters);
                    map.put("updateTime", update);
                } else {
                    String msg = jsonObject.optString("msg");
                    // When msg is empty, a fixed fallback text is shown instead.
                    Toast.makeText(BaseApplication.context, TextUtils.isEmpty(msg) ? "数据加载为空" : msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and DAO saves and cache puts made before it are kept.
            e.printStackTrace();
        }
        return map;
    }


}
