/*
 * Teacher-side homework calls: loading the chapters and knowledge points of a courseware, and
 * creating a homework from chosen points with a question count per point. Both methods send GET
 * requests carrying a pkey digest and report through the same KnowledgeCallback, which has
 * separate entries for loaded chapters, a created homework and errors.
 */
package com.obdera.yuanjian.teacher.activity;

import com.obdera.j.crypto.Md5Util;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.KnowledgePoints;
import com.obdera.yuanjian.second.module.MakeHomeworkResultBean;
import com.obdera.yuanjian.teacher.bean.TeacherCreateKnowledgeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师版新建作业的接口Api调用层
 */
public class TeacherHomeworkApi {

    /**
     * 加载课程中的所有章节
     */
    public void loadKnowledgePoints(final KnowledgeCallback callback, String courseId, String cwId, String cwareNo) {

        String url = ApiPaths.chapterPointPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseID", courseId);
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("cwID", cwId);
        params.put("cwareID", cwareNo);
        params.put("version", HttpManager.versionName);
        params.put("schoolID",PageExtra.getSchoolId());
        // Digest input order here is uid, platformSource, versionName, currentTime, personalKey,
        // token.
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pKey);
        HttpManager.getInstance().getWithParams(url,
                params, new HttpCallback() {

                    @Override
                    public void onError(String ex) {
                        super.onError(ex);
                        // A network failure is reported through onChaptersLoaded with a null list
                        // and the error text, not through onError.
                        callback.onChaptersLoaded(null, ex);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        TeacherCreateKnowledgeBean bean = new com.google.gson.Gson().fromJson(s, TeacherCreateKnowledgeBean.class);
                        // When the code is not "1" only a toast with the server message appears
                        // and the callback is not called at all.
                        if (!"1".equals(bean.code)) {
                            ToastUtil.showToast(BaseApplication.appContext, bean.msg);
                            return;
                        }
                        final List<TeacherCreateKnowledgeBean.Chapter> chapterList = bean.chapterList;
                        // A null or empty chapter list also reaches the callback as a null list
                        // plus a message, so callers only need to check the list for null.
                        if (chapterList == null || chapterList.size() == 0) {
                            callback.onChaptersLoaded(null, "未获取到知识点");
                            return;
                        }
                        // Every chapter and point is reset to unselected with zero counts, so each
                        // load starts with nothing selected, whatever flags the response held.
                        for (int i = 0; i < chapterList.size(); i++) {
                            chapterList.get(i).G_CB = false;
                            chapterList.get(i).seleteSonNum = "0";
                            for (int j = 0; j < chapterList.get(i).pointList.size(); j++) {
                                chapterList.get(i).pointList.get(j).C_CB = false;
                                chapterList.get(i).pointList.get(j).num = 0;
                            }
                        }
                        callback.onChaptersLoaded(chapterList, null);
                    }
                });
    }

    public void createHomework(final KnowledgeCallback callback, ArrayList<KnowledgePoints.PointListBean> pointList, String workName,
                               String cwID, int num) {

        // pointNumStr lists pointID_count pairs joined by commas, and a positive num overrides
        // every point's own count. For points 11 (selected 2) and 12 (selected 3), num 0 gives
        // "11_2,12_3" with pointCnt "2", while num 5 gives "11_5,12_5". An empty list sends "" and
        // "0".
        String pointCnt = pointList.size() + "";
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pointList.size(); i++) {
            sb.append(pointList.get(i).getPointID()).append("_").append(num > 0 ? num :
                    pointList.get(i).getSelectedNum());
            if (i < pointList.size() - 1) {
                sb.append(",");
            }
        }
        String url = ApiPaths.saveHomeWorkPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("version", HttpManager.versionName);
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.currentTime + HttpManager.personalKey
                + HttpManager.token);
        params.put("pkey", pKey);
        params.put("pointCnt", pointCnt);
        params.put("pointNumStr", sb.toString());
        params.put("workName", workName);
        params.put("cwID", cwID);
        // classID, outchapterID and chapterID are sent as the fixed value "1" for every homework.
        params.put("classID", "1");
        params.put("outchapterID", "1");
        params.put("chapterID", "1");
        // The point count matches the number of pairs in pointNumStr.
        params.put("pointCnt", pointCnt);

        HttpManager.getInstance().getWithParams(url,
                params, new HttpCallback() {

                    @Override
                    public void onError(String ex) {
                        super.onError(ex);
                        // The server's error text is replaced by a fixed retry message.
                        callback.onError("服务器错误，请稍后重试。");
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // No code check: the response's workID, paperID and classID are passed on
                        // as parsed, together with the workName the caller supplied.
                        MakeHomeworkResultBean bean = new com.google.gson.Gson().fromJson(s, MakeHomeworkResultBean.class);
                        callback.onHomeworkCreated(bean.getWorkID(), workName, bean.getPaperID(), bean
                                .getClassID());
                    }
                });
    }

    /**
     * Shared by both requests; onChaptersLoaded carries either a list or a message, never both.
     */
    public interface KnowledgeCallback {
        void onChaptersLoaded(List<TeacherCreateKnowledgeBean.Chapter> chapterList, String msg);
        void onHomeworkCreated(int workID,String workName,int paperID,int workClassID);
        void onError(String error);
    }
}
