package com.obdera.yuanjian.teacher.activity;

import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

/**
 * 链接收藏：获取可选的课程/章节/知识点与资源类型，提交收藏的链接到资源库。
 */
public class LinkCollectPresenter {
    /** 课程（含章节、知识点）和资源类型 */
    public static final String ACT_RESOURCE_CONDITION_PATH = "mobile/gaiban/resource/getActResourceCondition.shtm";
    /** 保存链接资源 */
    public static final String SAVE_LINK_RESOURCE_PATH = "mobile/gaiban/resource/saveLinkResource.shtm";

    public void getActResourceCondition(final LinkCollectView view) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolID", PageExtra.getSchoolId());
        HttpManager.getInstance().getWithParams(ACT_RESOURCE_CONDITION_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                view.onResponse(s, null);
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                view.onResponse(null, ex == null ? "请求失败" : ex);
            }
        });
    }

    public void submitLink(final LinkCollectView view, String chapterId, String courseId, String cwareId,
                           String pointId, String desc, String link, String name, String typeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("chapterID", chapterId);
        params.put("courseID", courseId);
        params.put("cwareID", cwareId);
        params.put("pointID", pointId);
        params.put("description", desc);
        params.put("linkPath", link);
        params.put("resourceName", name);
        params.put("typeID", typeId);
        HttpManager.getInstance().getWithParams(SAVE_LINK_RESOURCE_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                view.onSubmitResult(s, null);
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                view.onSubmitResult(null, ex == null ? "提交失败" : ex);
            }
        });
    }

    /**
     * Screens of the link collection implement the callbacks they use.
     */
    public interface LinkCollectView {
        default void onResponse(String response, String error) {
        }

        default void onSubmitResult(String response, String error) {
        }
    }
}
