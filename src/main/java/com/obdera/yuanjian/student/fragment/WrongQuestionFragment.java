/*
 * Loads and shows a chapter-grouped list of wrong or saved questions for one course, chosen by
 * queryType. initViews finds the views, sets up a list that refreshes only on pull-down, and
 * creates the presenter; onResume and each pull-down then query the presenter, which answers on
 * onQueryResult with a response string or an error. onQueryResult checks the response code, hands
 * the parsed entity and chapter list to the adapter, switches the empty view on or off, and shows
 * a count line for two seconds. The course ids and queryType are public fields that nothing in
 * this class assigns.
 */
package com.obdera.yuanjian.student.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.ErrorRecordEntity;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.student.adapter.WrongQuestionAdapter;
import com.obdera.yuanjian.student.bean.ChapterListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionFragment extends ZSGXBaseFragment implements WrongQuestionPresenter.CourseListener {
    Context context;
    TextView tvCount;
    PullToRefreshListView listView;
    WrongQuestionAdapter adapter;
    WrongQuestionPresenter presenter;
    List<ChapterListEntity> chapterList;
    LinearLayout emptyView;
    public String courseId, cwId, cwareId;
    /**
     * queryType is copied into the adapter only once, in initListView, so a later change reaches
     * the presenter and the count text but not the adapter.
     */
    public String queryType = "0";// 0-错题列表，1-收藏列表

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wrong_question;
    }

    @Override
    public void initViews() {
        context = getActivity();
        tvCount = (TextView) rootView.findViewById(R.id.tv_num);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        initListView();
        presenter = new WrongQuestionPresenter();
    }

    public void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
        // Only pull-down refresh is enabled; it reloads the whole list, since there is no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new WrongQuestionAdapter(context);
        adapter.queryType = queryType;
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reload shows no loading dialog, only the pull indicator, which
                // onRefreshComplete ends.
                presenter.loadQuestionList(courseId, cwId, cwareId, queryType, WrongQuestionFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onQueryResult(String response, String error) {
        // The pull indicator stops on every result. Each error path dismisses the loading dialog
        // at once, while success dismisses it only after the two-second delay below.
        listView.onRefreshComplete();
        if (error != null) {
            LoadingDialog.dismissLoading(getCurrentContext());
            ToastUtil.showToast(activity, error);
        } else if (response == null) {
            LoadingDialog.dismissLoading(getCurrentContext());
            ToastUtil.showToast(getFragmentContext(), "数据获取失败");
        } else {
            // The code is read from the raw JSON before the full parse into ErrorRecordEntity.
            JSONObject json = JSON.parseObject(response);
            final String code = json.getString("code");
            // Any code other than "1" dismisses the loading dialog, shows the server message and
            // returns.
            if (!"1".equals(code)) {
                LoadingDialog.dismissLoading(getCurrentContext());
                ToastUtil.showToast(activity, json.getString("msg"));
                return;
            }
            // The same response is parsed a second time, into the entity that the adapter
            // receives.
            ErrorRecordEntity entity = JSON.parseObject(response, new TypeReference<ErrorRecordEntity>() {
            });
            // An empty chapter list clears the previous chapterList and the list's rows, so the
            // empty view is shown.
            if (entity.getChapterList() != null && entity.getChapterList().size() > 0) {
                chapterList = entity.getChapterList();
            } else {
                chapterList = null;
                adapter.setData(entity, new ArrayList<ChapterListEntity>());
            }
            if (chapterList == null || chapterList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                adapter.setData(entity, chapterList);
            }
            if ("0".equals(queryType)) {
                // totalCnt and weekCnt are read from the top-level JSON rather than from the
                // entity.
                tvCount.setText("共有" + json.getString("totalCnt") + "道错题，其中本周新增" + json.getString("weekCnt") + "道");
            } else {
                tvCount.setText("共有" + json.getString("totalCnt") + "道收藏题，其中本周新增" + json.getString("weekCnt") + "道");
            }
            tvCount.setVisibility(View.VISIBLE);
            // After 2000 ms the loading dialog is dismissed and the count line hidden; new
            // Handler() binds to the current thread's looper, so this must run on a looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismissLoading(getCurrentContext());
                    tvCount.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is null until initViews runs, so a resume before that loads nothing.
        if (presenter != null) {
            LoadingDialog.showLoading(getCurrentContext(), "加载中。。。");
            presenter.loadQuestionList(courseId, cwId, cwareId, queryType, this);
        }
    }
}
