/*
 * Fetches the home page's item list and the school menu, and maps item types to menu icons.
 * requestItems picks a teacher or student endpoint from the current role and asks for the items
 * between startIndex and endIndex. loadMenu fetches the school's menu data and hands only
 * successful bodies to its callback. setMenuIcon does not depend on either request and only sets
 * an image on the given view.
 */
package com.obdera.yuanjian.ts.activity;

import android.util.ArrayMap;
import android.widget.ImageView;

import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

public class HomeMenuRequest {

    public interface ItemListCallback{
        void onItems(String response, String error);
    }

    /**
     * Has no error argument: loadMenu overrides only onSuccess, so this callback is not called for
     * a failed request.
     */
    public interface MenuCallback{
        void onMenu(String response);
    }

    /**
     * The indexes are sent as decimal strings; for example, startIndex 0 and endIndex 9 become "0"
     * and "9".
     */
    public void requestItems(String courseId, String cwareId, String cwId, int startIndex,
                                      int endIndex, String itemType, final ItemListCallback callback){
        // The role is read on every call, so the same arguments reach different endpoints for
        // teacher and student sessions.
        String PEND_ITEM_PATH = PageExtra.isTeacher() ?
                ApiPaths.pendItemsTeaPath : ApiPaths.pendItemsStuPath;
        Map<String, String> params = new ArrayMap<>();
        params.put("itemType", itemType);
        params.put("courseID", courseId);
        params.put("cwareID", cwareId);
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("cwID", cwId);
        params.put("startIndex", startIndex+"");
        params.put("endIndex", endIndex+"");
        String pkey = PageExtra.getUid() + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(PEND_ITEM_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                callback.onItems(data, null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                callback.onItems(null, error);
            }
        });
    }


    public void loadMenu(final MenuCallback callback){
        String SCHOOL_ADVERT_PATH = ApiPaths.schoolAdvertPath;
        Map<String, String> params = new HashMap<>();
        params.put("userID", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        // This signature starts with the school id rather than the user id used by requestItems;
        // the user id is still sent as the plain userID parameter.
        String pkey = PageExtra.getSchoolId()+ HttpManager.platformSource
                + HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);
        HttpManager.getInstance().getWithParams(SCHOOL_ADVERT_PATH, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                callback.onMenu(json);
            }
        });
    }

    /**
     * Teachers get icons for eight item types and students for six. The teacher's "shuju" and the
     * student's "chengji" share the method_shuju image, and "fengzhi" and "paixu" apply to
     * teachers only. Any other type, or a type outside the current role's set, leaves the
     * ImageView unchanged.
     */
    public void setMenuIcon(String itemType, ImageView icon){
        if (PageExtra.isTeacher() && "kecheng".equals(itemType)) {
            icon.setImageResource(R.drawable.method_kecheng);
        } else if (PageExtra.isTeacher() && "shangke".equals(itemType)) {
            icon.setImageResource(R.drawable.method_shangke);
        } else if (PageExtra.isTeacher() && "shuju".equals(itemType)) {
            icon.setImageResource(R.drawable.method_shuju);
        } else if (PageExtra.isTeacher() && "zhibo".equals(itemType)) {
            icon.setImageResource(R.drawable.method_zhibo);
        } else if (PageExtra.isTeacher() && "xiaoxi".equals(itemType)) {
            icon.setImageResource(R.drawable.method_xiaoxi);
        } else if (PageExtra.isTeacher() && "fengzhi".equals(itemType)) {
            icon.setImageResource(R.drawable.method_fengzhi);
        } else if (PageExtra.isTeacher() && "kwhd".equals(itemType)) {
            icon.setImageResource(R.drawable.method_kwhd);
        } else if (PageExtra.isTeacher() && "paixu".equals(itemType)) {
            icon.setImageResource(R.drawable.icon_knowledge_teacher);
        } else if (!PageExtra.isTeacher() && "kecheng".equals(itemType)) {
            icon.setImageResource(R.drawable.method_kecheng);
        } else if (!PageExtra.isTeacher() && "shangke".equals(itemType)) {
            icon.setImageResource(R.drawable.method_shangke);
        } else if (!PageExtra.isTeacher() && "chengji".equals(itemType)) {
            icon.setImageResource(R.drawable.method_shuju);
        } else if (!PageExtra.isTeacher() && "zhibo".equals(itemType)) {
            icon.setImageResource(R.drawable.method_zhibo);
        } else if (!PageExtra.isTeacher() && "xiaoxi".equals(itemType)) {
            icon.setImageResource(R.drawable.method_xiaoxi);
        } else if (!PageExtra.isTeacher() && "kwhd".equals(itemType)) {
            icon.setImageResource(R.drawable.method_kwhd);
        }
    }
}
