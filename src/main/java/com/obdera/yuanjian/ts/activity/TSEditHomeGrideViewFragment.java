/*
 * Builds the home screen's shortcut grid from a JSON string stored in SharedPrefs, using a teacher
 * or a student variant. Tapping an item opens a screen chosen by that item's tag. initData2 parses
 * the items, gives them to a HandyGridAdapter on a HandyGridView in Mode.NONE, and installs the
 * click handler. newInstance also keeps the most recently created fragment in the static instance
 * field.
 */
package com.obdera.yuanjian.ts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.taskutil.PrepareIdStore;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.exam.SharedPrefs;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.teacher.activity.TeaCoursePeakActivity;
import com.obdera.yuanjian.education.view.activity.TeacherDataStatisticsActivity;
import com.obdera.yuanjian.ts.adapter.HandyGridAdapter;
import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;
import com.obdera.yuanjian.ts.fragment.MarkActivity;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivity;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;
import com.obdera.yuanjian.webcast.ui.WebCastListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSEditHomeGrideViewFragment extends ZSGXBaseFragment {
    private HandyGridAdapter gridAdapter;
    private HandyGridView gridView;
    private List<TSEditHomeGrideViewBean> items = new ArrayList<>();
    /**
     * Set by newInstance, which replaces it on each call.
     */
    public static TSEditHomeGrideViewFragment instance;

    /**
     * The stored value is an array of groups, and each group is an array of objects with "ico",
     * "str" and "tag". The groups are flattened in order, so [[a,b],[c]] yields a, b, c.
     */
    private List<TSEditHomeGrideViewBean> parseGridItems() {
        // 判断用户是否是老师
        String listString = null;
        // Both variants live under the "tHome" name: teachers read "tHome_tea" and everyone else
        // reads "tHome_stu".
        if (PageExtra.isTeacher()) {
            listString = SharedPrefs.getString5("tHome", "tHome_tea");
        } else {
            listString = SharedPrefs.getString5("tHome", "tHome_stu");
        }
        items.clear();
        // A malformed string, or an object missing one of the three keys, stops parsing; the items
        // read up to that point are still returned.
        try {
            JSONArray array = new JSONArray(listString);
            for (int i = 0; i < array.length(); i++) {
                JSONArray jsonArray = array.getJSONArray(i);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    TSEditHomeGrideViewBean tsEditHomeGrideViewBean = new TSEditHomeGrideViewBean(jsonObject.getString("ico"), jsonObject.getString("str"), jsonObject.getString("tag"));
                    // The field is cleared before parsing, so calling this again does not double
                    // the list.
                    items.add(tsEditHomeGrideViewBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the field itself, and initData2 assigns the result back to the same field.
        return items;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.ts_fragment_edit_home_gridview;
    }

    public static TSEditHomeGrideViewFragment newInstance() {
        instance = new TSEditHomeGrideViewFragment();
        return instance;
    }


    @Override
    public void initData2() {
        gridView = (HandyGridView) rootView.findViewById(R.id.grideditview);
        items = parseGridItems();
        gridAdapter = new HandyGridAdapter(getActivity(), items);
        gridView.setAdapter(gridAdapter);
        // The grid's mode, auto-optimize flag and scroll speed are all set before the click
        // handler is installed.
        gridView.setMode(HandyGridView.Mode.NONE);
        gridView.setAutoOptimize(false);
        gridView.setScrollSpeed(750);
        //每一项的点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The target is chosen by the tag at that position in the adapter's list, and
                    // a tag that matches no branch does nothing.
                    String code = gridAdapter.items.get(position).tag;
                    if ("kecheng".equals(code)) {
                        startActivity(new Intent(getActivity(), CurriculumHomeActivity.class));
                    } else if ("shangke".equals(code)) {
                        // This screen is started from the application context, so it needs
                        // FLAG_ACTIVITY_NEW_TASK. The channel name and the current lesson's
                        // prepare id are stored before it starts.
                        Intent intent = new Intent(BaseApplication.appContext, TeaGoLessonActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ModelApplication.channelName = "shangke";
                        PrepareIdStore.setPrepareId(PageExtra.getCurrentLessonPrepareID());
                        BaseApplication.appContext.startActivity(intent);
                    } else if (PageExtra.isTeacher() && "shuju".equals(code)) {
                        Intent shujuIntent = new Intent(context,TeacherDataStatisticsActivity.class);
                        shujuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(shujuIntent);
                    } else if ("zhibo".equals(code)) {
                        // 跳转直播列表
                        Intent gotoWebcast = new Intent(getActivity(), WebCastListActivity.class);
                        startActivity(gotoWebcast);
                    } else if ("xiaoxi".equals(code)) {
                        getActivity().startActivity(new Intent(getActivity(),MessageActivity.class));
                    } else if ("fengzhi".equals(code)) {
                        if (PageExtra.isTeacher()){
                            Intent tCPIntent = new Intent(context,TeaCoursePeakActivity.class);
                            startActivity(tCPIntent);
                        }
                    } else if (!PageExtra.isTeacher() && "chengji".equals(code)) {
                        startActivity(new Intent(getActivity(), MarkActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
