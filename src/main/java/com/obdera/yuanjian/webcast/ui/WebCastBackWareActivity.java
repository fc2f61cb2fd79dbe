/*
 * Lists the user's courseware for live replays and opens WebCastChapterActivity for the tapped
 * item. The list comes from LessonListLoader on first view and on each pull-to-refresh. Each load
 * shows a loading dialog that onLessonListLoaded or onError closes, and both callbacks also end
 * the refresh state. initView starts the first load through the loader, so initData must have
 * created it earlier.
 */
package com.obdera.yuanjian.webcast.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.webcast.R;
import com.obdera.yuanjian.lesson.adapter.LessonAdapter;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.util.List;

public class WebCastBackWareActivity extends BaseUIFragmentActivity implements LessonListLoader.LessonListCallback {

    private XListView listView;
    private LinearLayout emptyView;
    private LessonAdapter adapter;

    /**
     * Kept so a click can map back to its item; null until the first successful load.
     */
    private List<LessonListBean.LessonDetail> lessonList;
    private LessonListLoader presenter;

    /**
     * Shared by the first load and pull-to-refresh; results come back to this activity as the
     * callback.
     */
    private void loadLessons() {
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.loadLessonList(this);
    }

    @Override
    protected void initData() {
        com.statistics.event.ActionTracker.onEvent(this, "我的直播");
        presenter = new LessonListLoader();
    }

    @Override
    protected void initView() {
        listView = (XListView) findViewById(R.id.listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // 设置不可加载更多
        listView.setPullLoadEnable(false);
        // 设置可下拉刷新
        listView.setPullRefreshEnable(true);
        // 下拉刷新监听
        listView.setLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadLessons();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // 添加列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because XListView puts a header row at position 0. A tap on that
                // header, or before any list has loaded, is ignored.
                if (lessonList == null || position < 1) {
                    return;
                }
                LessonListBean.LessonDetail detail = lessonList.get(position - 1);
                Intent intent = new Intent(WebCastBackWareActivity.this, WebCastChapterActivity.class);
                // Concatenating with an empty string makes a String extra for getStringExtra in
                // WebCastChapterActivity; a null field arrives as the text null.
                intent.putExtra("cwareID", "" + detail.cwareId);
                intent.putExtra("cwName", "" + detail.cwName);
                intent.putExtra("courseID", detail.courseID);
                startActivity(intent);
            }
        });
        loadLessons();
    }


    @Override
    protected void initListener() {
    }


    @Override
    public void onError(String message) {
        LoadingDialog.dismissWithContext(this);
        listView.stopRefresh();
        ToastUtil.showMessage(this, message);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_webcast_backware, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    /**
     * A null response or a null cwList keeps the old list and adapter; otherwise a new adapter
     * replaces the old one.
     */
    @Override
    public void onLessonListLoaded(LessonListBean list) {
        LoadingDialog.dismissWithContext(this);
        listView.stopRefresh();
        if (list != null) {
            List<LessonListBean.LessonDetail> lessons = list.cwList;
            if (lessons != null) {
                lessonList = lessons;
                adapter = new LessonAdapter(this, lessonList);
                listView.setAdapter(adapter);
                // Set only after data arrives, so an empty cwList shows the empty view, while
                // onError never attaches it.
                listView.setEmptyView(emptyView);
            }
        }
    }
}
