/*
 * Edits a lesson's preparation plan: a title field and three lists filled from the server. The
 * lesson comes from JSON cached under the "xjbk" preference. Each onResume reloads the plan detail
 * for that lesson's prepareID. The detail is split into three TaskListAdapters: type-1 daily
 * tasks, activities, and type-3 daily tasks. Icon taps record a detail type in preferences and
 * open a resource dialog. submitTheme sends the edited title through TeacherPrepareApi, which
 * reports back through onThemeResult.
 */
package com.obdera.yuanjian.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.base.bean.ActivityListBen;
import com.obdera.yuanjian.base.bean.DailyTaskListBen;
import com.obdera.yuanjian.homework.adapter2.TaskListAdapter;
import com.obdera.yuanjian.lessondialog.PrepareAddDialog;
import com.obdera.yuanjian.lessondialog.PrepareResourceDialog;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.session.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 新备课主页 - 详情
 */
public class NewNrepareLessonsActivity extends ZSGXBaseActivity implements TeacherPrepareApi.ThemeCallback {
    public static String lessonCacheKey = "NewNrepareLessonsAdapter_xjbk";
    public static String lessonCacheKey2 = "NewNrepareLessonsAdapter_xjbk2";
    TeacherPrepareApi presenter;
    // 备课上一次页面基本数据
    Lesson lesson;
    // 方案主题
    EditText titleEdit;
    ImageView detailIconThree;
    ImageView helpIcon;
    ImageView detailIconFive;
    ListView typeOneListView;
    ListView typeTwoListView;
    ListView typeThreeListView;
    TaskListAdapter typeOneAdapter;
    TaskListAdapter typeTwoAdapter;
    TaskListAdapter typeThreeAdapter;
    /**
     * Activities recorded here are closed together by finishAll; the list is static, so it
     * outlives any one instance.
     */
    public static List<Activity> activeActivities = new ArrayList<>();
    public String editType;

    // 依次关闭已记录的页面
    public static void finishAll() {
        // Calls finish on each recorded activity in order but leaves the list itself unchanged.
        for (int i=0;i<activeActivities.size();i++){
            activeActivities.get(i).finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlesson);
        editType = getIntent().getStringExtra("type");
        // The "type" extra picks the header title: "3" for edit, "2" for new, anything else for a
        // placeholder.
        if ("3".equals(editType)) {
            headLayout.setTitle_tv1("编辑备课");
        } else if("2".equals(editType)){
            headLayout.setTitle_tv1("新建备课");
        } else {
            headLayout.setTitle_tv1("----");
        }
        // Parsed once at creation from the cached JSON; submitTheme reads its prepareID and
        // lessonID.
        lesson = JSON.parseObject(AppPreferences.getInstance().getString("xjbk", ""),
                new TypeReference<Lesson>() {
                }
        );
        detailIconThree = findViewById(R.id.detailIcon_three);
        detailIconThree.setOnClickListener(this);
        helpIcon = findViewById(R.id.help_icon);
        helpIcon.setOnClickListener(this);
        detailIconFive = findViewById(R.id.detailIcon_five);
        detailIconFive.setOnClickListener(this);
        titleEdit = findViewById(R.id.titleEdit);

        initListViews();

        presenter = new TeacherPrepareApi();
    }

    /**
     * Each list is tagged with its type string and paired with an adapter built for the same type
     * number. The list heights are set here while the lists are still empty, then set again after
     * data arrives.
     */
    public void initListViews() {
        typeOneListView = findViewById(R.id.list_lessons_1);
        typeOneListView.setTag("1");
        typeOneAdapter = new TaskListAdapter(this, 1, this);
        typeOneListView.setAdapter(typeOneAdapter);
        ResourceOpenHelper.adjustListViewHeight(typeOneListView);
        typeOneAdapter.notifyDataSetChanged();


        typeTwoListView = findViewById(R.id.list_lessons_2);
        typeTwoListView.setTag("2");
        typeTwoAdapter = new TaskListAdapter(this, 2, this);
        typeTwoListView.setAdapter(typeTwoAdapter);
        ResourceOpenHelper.adjustListViewHeight(typeTwoListView);
        typeTwoAdapter.notifyDataSetChanged();

        typeThreeListView = findViewById(R.id.list_lessons_3);
        typeThreeListView.setTag("3");
        typeThreeAdapter = new TaskListAdapter(this, 3, this);
        typeThreeListView.setAdapter(typeThreeAdapter);
        ResourceOpenHelper.adjustListViewHeight(typeThreeListView);
        typeThreeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is built from the tapped view's tag before the id is checked, so any view
        // routed here must carry a tag. It is shown only for the two detail icons.
        Dialog dialog = new PrepareResourceDialog(this, v.getTag().toString());

        if (R.id.detailIcon_three == v.getId()) {
            // The detail type is stored in preferences before the dialog shows, so it can be read
            // from there.
            AppPreferences.getInstance().putString("xjbk_detailType", "3");
            dialog.show();
        } else if (R.id.detailIcon_five == v.getId()) {
            AppPreferences.getInstance().putString("xjbk_detailType", "5");
            dialog.show();
        } else if (R.id.help_icon == v.getId()) {
            PrepareAddDialog dialog1 = new PrepareAddDialog(this);
            dialog1.show();
        }
    }

    /**
     * Sends nothing when there is no cached lesson or it has no prepareID; otherwise it sends the
     * lesson ids with the current title text.
     */
    public void submitTheme() {
        if (lesson != null) {
            if (lesson.getPrepareID() == null) {
                return;
            }
            presenter.fetchPrepareTheme(lesson.getPrepareID(), lesson.getLessonID(), titleEdit.getText().toString(), this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so the lists reflect the latest server data.
        loadLessonData();
    }

    @Override
    public void onThemeResult(String result, String reason) {
        // A null result means the request failed and reason holds the message. On success the
        // server's "msg" is shown and the page closes.
        if (result == null) {
            ToastUtil.show(this, reason);
            return;
        }
        ToastUtil.show(this, JSON.parseObject(result).getString("msg"));
        onBackPressed();
    }


    public void loadLessonData() {
        try {
            // Re-reads the cache rather than using the lesson field, so a prepareID stored after
            // onCreate is still used.
            JSONObject jj = JSON.parseObject(AppPreferences.getInstance().getString("xjbk", ""));
            if (jj == null || TextUtils.isEmpty(jj.getString("prepareID"))) {
                return;
            }
            Map<String, String> infos = new HashMap<String, String>();
            infos.put("prepareID", jj.getString("prepareID"));
            infos.put("schoolID", PageExtra.getSchoolId());
            // The pkey is an MD5 digest of the prepareID followed by HttpManager's platform
            // source, version name, current time, personal key and token, joined in that order.
            infos.put("pkey", Md5Util.md5(jj.getString("prepareID") + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token));

            HttpManager.getInstance().getWithParams(ApiPaths.prepareDetailTeaPath, infos, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        JSONObject json = JSON.parseObject(result);
                        // Only code "1" counts as success; any other code shows the server's msg
                        // and leaves the lists unchanged.
                        if (!"1".equals(json.getString("code"))) {
                            ToastUtil.show(NewNrepareLessonsActivity.this.context, json.getString("msg"));
                            return;
                        }
                        titleEdit.setText(json.getString("classTitle"));
                        List<ActivityListBen> activityLists = JSON.parseObject(json.getString("activityList"),
                                new TypeReference<List<ActivityListBen>>() {
                                }
                        );
                        List<DailyTaskListBen> dailyTaskLists = JSON.parseObject(json.getString("dailyTaskList"), new TypeReference<List<DailyTaskListBen>>() {
                        }
                        );
                        List<DailyTaskListBen> dailyTaskLists1 = new ArrayList<>();
                        List<DailyTaskListBen> dailyTaskLists3 = new ArrayList<>();
                        // Daily tasks are split by itemType: "1" goes to the first list and "3" to
                        // the third, and any other type is dropped. For example, types 1, 3, 2 put
                        // one task in each of those two lists and none elsewhere.
                        for (int i = 0; i < dailyTaskLists.size(); i++) {
                            if ("1".equals(dailyTaskLists.get(i).getItemType())) {
                                dailyTaskLists1.add(dailyTaskLists.get(i));
                            } else if ("3".equals(dailyTaskLists.get(i).getItemType())) {
                                dailyTaskLists3.add(dailyTaskLists.get(i));
                            }

                        }
                        typeOneAdapter.setData(1, null, dailyTaskLists1);
                        // The height is set again after each data change so the list fits its new
                        // row count; notifyDataSetChanged then redraws the rows.
                        ResourceOpenHelper.adjustListViewHeight(typeOneListView);
                        typeOneAdapter.notifyDataSetChanged();
                        typeTwoAdapter.setData(2, activityLists, null);
                        ResourceOpenHelper.adjustListViewHeight(typeTwoListView);
                        typeTwoAdapter.notifyDataSetChanged();
                        typeThreeAdapter.setData(3, null, dailyTaskLists3);
                        ResourceOpenHelper.adjustListViewHeight(typeThreeListView);
                        typeThreeAdapter.notifyDataSetChanged();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
