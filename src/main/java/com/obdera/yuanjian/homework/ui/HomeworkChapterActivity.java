/*
 * Shows the chapter list of one course handed over by the course screen, loading it from the
 * server and falling back to the local database when there is no network. initViews reads the
 * PaperSummary extra and creates the URL builder, and initData binds the list. loadChaptersFromNet
 * needs both the course and the builder, so initViews must run before initListeners starts the
 * first fetch. Results from the network callback and from the database both pass through
 * chapterHandler, which stores them in chapters and rebuilds the adapter. The refreshing flag
 * decides whether the list's pull spinner or the page loader is stopped when a response arrives.
 */
package com.obdera.yuanjian.homework.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.homework.adapter.OptionTextAdapter;
import com.obdera.yuanjian.homework.entity.PaperDetail;
import com.obdera.yuanjian.homework.entity.PaperSummary;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.homework.dao.HomeworkDao;
import com.obdera.yuanjian.homework.xml.ChapterListParser;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Screen listing a course's chapters; a tap on an open chapter leads to HomeworkListActivity.
 */
public class HomeworkChapterActivity extends BaseUIActivity {

    // 学科实体类
    protected PaperSummary homeworkCourse;
    // 章节列表控件
    private XListView chapterListView;

    /**
     * Replaced by a new adapter on every showChapters call rather than updated in place.
     */
    private OptionTextAdapter chapterAdapter;

    /**
     * The list last loaded, from the database or the network; the item click indexes it, so it
     * must be the same list the adapter shows.
     */
    private List<PaperDetail> chapters;

    /**
     * Set to true by pull-to-refresh, so responses stop the list's header spinner instead of the
     * page loader.
     */
    private boolean refreshing;

    /**
     * Holds the course's paper title, which becomes the page title.
     */
    private String courseId;

    private ExamRequestBuilder urlBuilder;

    @SuppressLint("HandlerLeak")
    private Handler chapterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取数据库数据
                case 1506:
                    loadChaptersFromDb();
                    break;
                // 显示章节列表
                case 1219:
                    showChapters(chapters);
                    break;
                // 获取数据失败
                case 1206:
                    ToastUtil.showToast(HomeworkChapterActivity.this, "获取数据失败");
                    break;
                // 获取网络数据
                case 1519:
                    chapters = (List<PaperDetail>) msg.obj;
                    // 显示页面
                    showChapters(chapters);
                    break;
            }
        }

    };

    /**
     * 用学科id作为key
     */
    private void loadChaptersFromDb() {
        // The database key is the user's uid plus the course's count value as text, the same value
        // the network request uses; for example, count 42 gives "42".
        chapters = HomeworkDao.listChapters(PageExtra.getUid(),
                "" + homeworkCourse.getCount());
        // A null list and an empty list are treated alike and both end in the failure toast.
        if (chapters != null && chapters.size() > 0) {
            chapterHandler.sendEmptyMessage(1219);
        } else {
            chapterHandler.sendEmptyMessage(1206);
        }
    }

    /**
     * 加载章节列表
     */
    private void loadChaptersFromNet() {
        // When offline, the request is skipped and cached chapters are used instead.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (!refreshing) {
                showLoading();
            }
            String url = urlBuilder.requestCourseVideos("" + homeworkCourse.getCount());
            InputStreamRequest request = new InputStreamRequest(url,
                    new Response.Listener<InputStream>() {
                        @Override
                        public void onResponse(InputStream response) {
                            // During a pull refresh the list's own spinner is stopped; otherwise
                            // the page-level loader is hidden instead.
                            if (refreshing) {
                                chapterListView.stopRefresh();
                            } else {
                                hideLoading();
                            }
                            // Parsing happens inside the response callback, and the list is handed
                            // to the handler under code 1519 so it is stored and displayed in one
                            // place.
                            List<PaperDetail> temp = new ChapterListParser(
                                    homeworkCourse.getCount()).parseChapters(response);
                            Message msg = Message.obtain();
                            msg.obj = temp;
                            msg.what = 1519;
                            chapterHandler.sendMessage(msg);
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a request error the loader is hidden and the load-error view is
                            // shown; its retry button calls loadChaptersFromNet again.
                            hideLoading();
                            showLoadError(true);
                        }

                    });
            com.android.volley.toolbox.Volley.newRequestQueue(activity).add(request);
        } else {
            if (refreshing) {
                chapterListView.stopRefresh();
            }
            // Offline fallback: stop any pull spinner, then show cached chapters or the failure
            // toast, and remind the user to connect.
            loadChaptersFromDb();
            ToastUtil.showToast(activity, "请连接网络");
        }
    }

    /**
     * Builds the path filesDir/<course remark>/<chapter courseId>-<chapterName> and reports
     * whether that file exists.
     */
    private boolean isChapterDownloaded(PaperDetail chapter) {
        // 检查以学科目录和章节信息命名的本地文件是否存在
        File ckFile = new File(getFilesDir().getAbsolutePath() + "/"
                + homeworkCourse.getRemark() + "/" + chapter.getCourseId() + "-"
                + chapter.getChapterName());
        if (ckFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private void showChapters(List<PaperDetail> result) {
        // Each result gets an adapter of its own, so the rows shown are the chapters that a click
        // reads.
        chapterAdapter = new OptionTextAdapter(result, this);
        chapterListView.setAdapter(chapterAdapter);
    }

    @Override
    protected void initData() {
        chapterListView = (XListView) this.findViewById(R.id.course_videolist);
        // Pull-up load-more is off because the whole chapter list arrives in one response.
        chapterListView.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        loadChaptersFromNet();
    }

    @Override
    protected void initViews() {
        urlBuilder = new ExamRequestBuilder(this);
        // 从传过来的从学科列表传过来的学科实体
        homeworkCourse = (PaperSummary) (getIntent().getSerializableExtra("homeworkcourse"));
        courseId = homeworkCourse.getPaperTitle();
        // 设置标题
        titleBar.setTitle(courseId);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    @Override
    protected void initOthers() {
        titleBar.getLeftButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // A pull refresh marks refreshing and refetches from the network; 121207 is passed to the
        // list as the listener's id.
        chapterListView.setLoadListenerById(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                refreshing = true;
                loadChaptersFromNet();
            }

            @Override
            public void onLoadMore() {
            }
        }, 121207);

        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 章节实体类
                PaperDetail chapter = null;
                // List positions run one ahead of the chapters list, so position 1 reads
                // chapters[0].
                chapter = chapters.get(position - 1);
                // A sectionId of zero or less means the chapter has no exercises. Among the
                // others, only chapterId "1" opens the homework list, and any other value shows a
                // not-yet-open toast.
                if (chapter != null && Integer.parseInt(chapter.getSectionId()) > 0) {
                    isChapterDownloaded(chapter);
                    if ("1".equals(chapter.getChapterId())) {
                        Intent intent = new Intent(HomeworkChapterActivity.this,
                                HomeworkListActivity.class);
                        // HomeworkListActivity reads the chapter back from this "homeworkChapter"
                        // extra.
                        intent.putExtra("homeworkChapter", chapter);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(activity, "暂未开通");
                    }
                } else {
                    ToastUtil.showToast(HomeworkChapterActivity.this, "本章节没有习题");
                }
            }

        });

        // 重试按钮
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChaptersFromNet();
            }
        });
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.homework_chapter_activity, null);
    }
}
