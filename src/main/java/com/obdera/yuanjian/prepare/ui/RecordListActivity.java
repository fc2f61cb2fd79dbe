/*
 * Shows a paged list of lesson records for the course passed in the intent extras, fetched over
 * Volley 20 rows at a time. onStart and pull-to-refresh reload from row 0 and replace the list,
 * while pulling up appends the next page after the rows already held. loadMode tells the shared
 * response handler which of the two it is answering, and the adapter reads the same lessons list
 * that the handler fills. Tapping a row reports the click to the server, then opens the row's link
 * if it has one, or else the detail screen.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonRecord;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends BaseActivity {

    public String courseId;
    public String courseName;
    /**
     * The activity owns this list and hands it to the adapter by reference, so it must be changed
     * in place with clear and addAll; assigning a new list would leave the adapter showing the old
     * rows.
     */
    private List<GsonRecord.LessonListEntity> lessons = new ArrayList<GsonRecord.LessonListEntity>();
    private LessonAdapter adapter;
    private TextView titleView, leftButton;
    private Context context;
    private XListView listView;
    private final int modeRefresh = 0;
    private final int modeLoadMore = 1;
    /**
     * Set just before each loadRecords call and read only when the response arrives, so it
     * reflects whichever request was started most recently.
     */
    private int loadMode = 0;
    /**
     * Offset of the first row to request: 0 for a refresh, the current row count for load-more.
     */
    int startIndex;
    private int endIndex;

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        // Relies on initViews having already read courseName from the intent; otherwise no title
        // is shown.
        titleView.setText(courseName);
        leftButton = (TextView) findViewById(R.id.leftButton);
        ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnLoadListener(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                startIndex = 0;
                loadMode = modeRefresh;
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                loadMode = modeLoadMore;
                // Using the current size as the offset means that after one full page of 20 rows
                // the next request asks for rows 20 to 40.
                startIndex = lessons.size();
                loadRecords();
            }
        });
    }

    @Override
    protected void initViews() {
        context = this;
        courseId = this.getIntent().getStringExtra("OUT_CourseID");
        courseName = this.getIntent().getStringExtra("OUT_CourseName");

    }

    @Override
    protected void initConfig() {
        LogUtil.log(">] RecordListActivity 课堂记录详情");
        setContentView(R.layout.act_record_list);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LogUtil.log(">] RecordListActivity ItemClick");
                    // The list index is one less than the click position, so position 1 maps to
                    // lessons.get(0). The click is reported before the branch below, so it is sent
                    // whether the row opens a link or the detail screen. An out-of-range position
                    // throws and is absorbed by the catch.
                    requestLessonDetail(lessons.get(position - 1).getPrepareID());
                    GsonRecord.LessonListEntity le = lessons.get(position - 1);
                    // A non-empty link path takes precedence: the link is opened and the detail
                    // screen is not started.
                    if (le != null && !TextUtils.isEmpty(le.getLinkPath())) {
                        LinkOpener.openLink(le.getLinkPath());
                        return;
                    }
                    Intent intent = new Intent(RecordListActivity.this, RecordItemInfoAct.class);
                    // Stores the prepare ID in a static field of ModelApplication before starting
                    // the detail screen, which receives the entity itself as the
                    // "lessonListEntity" extra. If the entity is not Serializable, the cast throws
                    // ClassCastException, which the catch below absorbs.
                    ModelApplication.appFlag = lessons.get(position - 1).getPrepareID();
                    intent.putExtra("lessonListEntity", (Serializable) lessons.get(position - 1));
                    intent.putExtra("coursename", courseName);
                    RecordListActivity.this.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }
/**
 * 上报讲次已被点击
 * @param prepareId
 */
public void requestLessonDetail(String prepareId) {
    // Sends a GET with a 20-second timeout to the URL built from this prepare ID and the fixed
    // argument "1". Neither callback acts on the outcome, so a failed report goes unnoticed and
    // the list is not updated.
    String url = new ApiRequestBuilder().getRedPointClickUrl(prepareId, "1");
    StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
        @Override
        public void onSuccess(String response) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }

        @Override
        public void onFailure() {
        }
    }, 20 * 1000);
}
    private void loadRecords() {
        // The page size is fixed at 20: startIndex 0 gives endIndex 20, and a load-more with 35
        // rows held gives 35 and 55. The URL builder takes the end index before the start index.
        endIndex = startIndex + 20;
        // Every branch below dismisses the loading dialog and stops both the refresh and load-more
        // indicators, so neither indicator keeps spinning after a failure.
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = new PrepareApiUrls().buildLessonRecordUrl(courseId, endIndex, startIndex, PageExtra.getSchoolId(), PageExtra.getClassId());
            // 0 为 GET 请求
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsontext) {
                            LoadingDialog.dismissWithContext(context);
                            GsonRecord gr = new JsonUtils().fromJson(jsontext, GsonRecord.class);
                            // A body that fails to parse is handled the same way as a network
                            // error.
                            if (gr == null) {
                                listView.stopLoadMore();
                                listView.stopRefresh();
                                ToastUtil.showToast(context, "获取失败");
                                return;
                            }
                            List<GsonRecord.LessonListEntity> lessonList = gr
                                    .getLessonList();
                            if (lessonList != null && lessonList.size() > 0) {
                                // Pull-up is turned back on here because an earlier empty page may
                                // have turned it off.
                                listView.setPullLoadEnable(true);

                                if (loadMode == modeLoadMore) {
                                    // 加载更多完成
                                    listView.stopLoadMore();
                                    lessons.addAll(lessonList);
                                } else {
                                    // 下拉刷新完成
                                    listView.stopRefresh();
                                    lessons.clear();
                                    lessons.addAll(lessonList);
                                }
                                refreshAdapter();
                            } else {
                                // An empty or missing page disables further load-more and keeps
                                // the rows already shown. On a refresh, this means the old list
                                // stays instead of being cleared.
                                listView.stopLoadMore();
                                listView.stopRefresh();
                                listView.setPullLoadEnable(false);
                                ToastUtil.showToast(context, "数据已加载完成");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LoadingDialog.dismissWithContext(context);
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    ToastUtil.showToast(context, "获取失败");
                }
            });
            // The request runs asynchronously on the application's shared queue, so the listeners
            // above run after this method has returned.
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            LoadingDialog.dismissWithContext(context);
            listView.stopLoadMore();
            listView.stopRefresh();
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The adapter is created on the first successful page and wraps the lessons list. Later calls
     * only notify it, because it already sees every change made to that list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new LessonAdapter(lessons, context);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the activity's lessons list through the reference it is given, so its count follows
     * every clear and addAll made by the response handler.
     */
    class LessonAdapter extends BaseAdapter {

        private List<GsonRecord.LessonListEntity> lessons;
        private Context context;

        public LessonAdapter(List<GsonRecord.LessonListEntity> lessons, Context context) {
            this.lessons = lessons;
            this.context = context;
        }

        @Override
        public int getCount() {
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the holder stored as the view's tag. That is why every
            // visibility below is set in both directions: a reused row would otherwise keep the
            // icons of the lesson it showed before.
            LessonRowHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_record, null);
                holder = new LessonRowHolder();
                holder.lessonIndexView = (TextView) convertView
                        .findViewById(R.id.lessonIndexView);
                holder.lessonTitleView = (TextView) convertView
                        .findViewById(R.id.lessonTitleView);
                holder.dateView = (TextView) convertView.findViewById(R.id.dateView);
                holder.stepsView = (TextView) convertView
                        .findViewById(R.id.lessonStepView);
                holder.previewView = (TextView) convertView
                        .findViewById(R.id.previewView);
                holder.startTimeView = (TextView) convertView.findViewById(R.id.lessonTimeView);
                holder.currentWeekIcon = (ImageView) convertView
                        .findViewById(R.id.currentWeekView);
                holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unreadIcon);
                convertView.setTag(holder);
            } else {
                holder = (LessonRowHolder) convertView.getTag();
            }
            GsonRecord.LessonListEntity lesson = lessons.get(position);
            holder.lessonIndexView.setText("第" + lesson.getLessonIndex() + "节");
            holder.startTimeView.setText("上课时间：" + lesson.getStartTime());
            holder.lessonTitleView.setText(lesson.getLessonTitle());
            holder.dateView.setText(lesson.getDate() + "（" + lesson.getWeek()
                    + "周）");
            holder.stepsView.setText("环节：" + lesson.getStepsNum() + "个");
            // For a preview lesson, the "预习" label is shown. The unread dot appears only for
            // non-teachers whose isRead is 0, and teachers never see it.
            if ("1".equals(lesson.getIsPreview())) {
                if (!PageExtra.isTeacher()) {
                    if (lesson.getIsRead() == 0) {
                        holder.unreadIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.unreadIcon.setVisibility(View.GONE);
                }
                holder.previewView.setVisibility(View.VISIBLE);
                holder.previewView.setText("预习");
            } else {
                // For other lessons, the unread dot is hidden and the preview label is shown only
                // when isStudy is "0".
                holder.unreadIcon.setVisibility(View.GONE);
                if ("0".equals(lesson.getIsStudy())) {
                    holder.previewView.setVisibility(View.VISIBLE);
                } else {
                    holder.previewView.setVisibility(View.GONE);
                }
            }
            // The current-week icon marks rows whose isNowWeek is "1".
            if ("1".equals(lesson.getIsNowWeek())) {
                holder.currentWeekIcon.setVisibility(View.VISIBLE);
            } else {
                holder.currentWeekIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Caches one row's child views, so getView looks them up only when it inflates a new row.
     */
    public static class LessonRowHolder {
        public TextView lessonIndexView;
        public TextView startTimeView;
        public TextView lessonTitleView;
        public TextView dateView, stepsView;
        public TextView previewView;
        public ImageView currentWeekIcon,unreadIcon;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading starts in onStart, so returning from the detail screen reloads the first page.
        // startIndex and the mode are reset here, so the first page replaces the list.
        startIndex = 0;
        loadMode = modeRefresh;
        LoadingDialog.showMessage(context, "正在加载...");
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
