/*
 * Shows a student's paged question-and-answer list for one course board, with pull-to-refresh and
 * load-more. IDs come from the fragment arguments in initData. When no course ID was given,
 * onResume falls back to CourseDetailStore, then resets to the first page and loads. Loads and
 * deletions go through the presenter, which reports back through onFaqListLoaded, showError and
 * onDeleteResult, while pageIndex and isLoadingMore carry the paging state from a request to its
 * callback. Tapping a row opens its detail, long-pressing offers deletion of unanswered items, and
 * the ask button opens the category screen with the current course.
 */
package com.obdera.yuanjian.student.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.faq.entity.Course;
import com.obdera.yuanjian.faq.ui.FaqCategoryActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.second.faq.faqdetail.FaqDetailIntentBuilder;
import com.obdera.yuanjian.second.module.FaqListItemBean;
import com.obdera.yuanjian.student.adapter.AskAnswerAdapter;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import java.util.List;

public class StuAskAnswerFragment extends BaseFragment implements AskAnswerPresenter.View {
    @BindView(R.id.recycler_view)
    XListView listView;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    @BindView(R.id.image_tiwen)
    TextView imageTiwen;

    private List<FaqListItemBean.FaqListBean> faqList;
    /**
     * Built when the fragment object is constructed, with this fragment as the view that receives
     * the load and delete callbacks.
     */
    private AskAnswerPresenter.Presenter presenter = new AskAnswerPresenterImpl(this, getCurrentActivity());
    private LessonListBean.LessonDetail lessonDetail;
    /**
     * Start offset sent with each load; the end offset is pageIndex + pageSize, so the first
     * request asks for 1 to 21.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean isLoadingMore = false;

    private String broadId;
    private String cwareId;
    private String cwId;
    private String courseId;
    private String cwName;

    private AskAnswerAdapter askAnswerAdapter;
    private ConfirmDialog confirmDialog;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_answer_student;
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // Moves the start past the previous range: from 1 the next request asks for 22 to
                // 42.
                pageIndex = pageIndex + pageSize + 1;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows map to faqList at position - 1; faqList is the list the current adapter was
                // built from.
                FaqListItemBean.FaqListBean item = faqList.get(position -1);
                startActivity(new FaqDetailIntentBuilder(item.getFaqID() + "", item.getBoardID() + "", item.getTopicID() + "", item.getFaqFlag())
                        .setQuestionId(item.getQuestionID())
                        .build(getActivity()));

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (askAnswerAdapter != null) {
                    // Stops any clip the adapter is playing before the delete prompt appears.
                    if(askAnswerAdapter.getPlayer() != null && askAnswerAdapter.getPlayer().isPlaying()){
                        askAnswerAdapter.getPlayer().stop();
                    }
                    final FaqListItemBean.FaqListBean item = faqList.get(position - 1);
                    // Only items with isAnswer 0 may be deleted; any other value just shows a
                    // toast.
                    if (item.getIsAnswer() == 0) {
                        // One dialog is created lazily and reused; its confirm listener is
                        // replaced on each long press so it captures the item just pressed.
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(getActivity());
                        }
                        confirmDialog.show();
                        ConfirmDialog.ConfirmDialogViews views = confirmDialog.getViews();
                        views.messageView.setText("是否删除这条答疑");
                        views.confirmView.setText("删除");
                        confirmDialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadingDialog.showCancelable(getActivity(), "正在删除...", true);
                                presenter.deleteFaq(item.getFaqID() + "");
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setCancelable(true);
                    } else {
                        ToastUtil.show(getActivity(), "已经被回答过的答疑不允许删除");
                    }
                }
                // Returning true consumes the long press so the same touch does not also fire the
                // item click.
                return true;
            }
        });

        imageTiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Course course = new Course();
                // broadId must hold a decimal integer here; Integer.parseInt throws
                // NumberFormatException otherwise, including for null.
                course.setId(Integer.parseInt(broadId));
                course.setName(cwName);
                course.setCourseID(courseId);
                course.setCwareID(cwareId);
                course.setCwID(cwId);

                Intent intent = new Intent(getCurrentActivity(), FaqCategoryActivity.class);
                intent.putExtra("course", course);
                intent.putExtra("from", "FaqCourseActivity");
                startActivityForResult(intent, 0);
                getCurrentActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Writes a static field on ModelApplication, so the value is shared beyond this fragment.
        ModelApplication.moduleName = "dayiban";
        // Assumes the fragment was created with arguments; a missing key leaves its field null,
        // and an empty courseID makes onResume use CourseDetailStore instead.
        broadId = getArguments().getString("broadID");
        cwareId = getArguments().getString("cwareID");
        cwId = getArguments().getString("cwID");
        courseId = getArguments().getString("courseID");
        cwName = getArguments().getString("cwName");

    }

    /**
     * Handles both refresh and load-more results: a load-more with no rows steps pageIndex back
     * and keeps the list, a non-empty one appends, and a refresh replaces the list. In each case a
     * new adapter is built over the whole list and the view scrolls to row pageIndex.
     */
    @Override
    public void onFaqListLoaded(FaqListItemBean faqListItemBean) {
        LoadingDialog.dismiss(getCurrentActivity());
        listView.stopLoad();
        if (isLoadingMore) {
            //加载更多的时候没有数据了
            if (faqListItemBean == null || faqListItemBean.getFaqList() == null || faqListItemBean.getFaqList().size() == 0) {
                // Steps pageIndex back by pageSize so the next load-more starts from a lower
                // offset instead of moving further past the end.
                pageIndex = pageIndex - pageSize;
                ToastUtil.show(getActivity(), "没有更多数据了!");
            } else {
                faqList.addAll(faqListItemBean.getFaqList());
            }
        } else if (faqListItemBean != null) {
            // Refresh replaces the list; a null response keeps the current list.
            faqList = faqListItemBean.getFaqList();
        }
        isLoadingMore = false;

        if (faqList != null) {
            askAnswerAdapter = new AskAnswerAdapter(getCurrentActivity(), faqList);
            listView.setAdapter(askAnswerAdapter);
            listView.setEmptyView(emptyView);
            // Scrolls to the row numbered pageIndex, e.g. row 22 after the first load-more.
            listView.setSelection(pageIndex);
        }
    }

    /**
     * Clears the load-more flag and stops the list's loading indicator, leaving faqList and
     * pageIndex as they are.
     */
    @Override
    public void showError(String errorInfo) {
        isLoadingMore = false;
        listView.stopLoad();
        ToastUtil.show(getCurrentActivity(), errorInfo);
        LoadingDialog.dismiss(getCurrentActivity());
    }

    /**
     * askAnswerAdapter is non-null here because a delete can only start from a long press with an
     * adapter in place. On success the row with faqId is removed through the adapter; on failure
     * the list is only redrawn.
     */
    @Override
    public void onDeleteResult(boolean success, String faqId) {
        LoadingDialog.dismiss(getActivity());
        if (success) {
            ToastUtil.show(getActivity(), "删除成功");
            askAnswerAdapter.removeItem(faqId);

        } else {
            ToastUtil.show(getActivity(), "删除失败" + faqId);
            askAnswerAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        LoadingDialog.show(getCurrentActivity(), "加载中。。。");
        // Asks for offsets pageIndex to pageIndex + pageSize with an empty third argument; the
        // result arrives in onFaqListLoaded or showError.
        presenter.loadFaqList(broadId, cwareId, "", pageIndex, pageIndex + pageSize);
    }

    /**
     * Pause stops playing audio and destroy releases the player so it does not outlive the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (askAnswerAdapter != null) {
            if (askAnswerAdapter.getPlayer() != null && askAnswerAdapter.getPlayer().isPlaying()) {
                askAnswerAdapter.getPlayer().stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (askAnswerAdapter != null) {
            if (askAnswerAdapter.getPlayer() != null) {
                askAnswerAdapter.getPlayer().release();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        // Falls back on the shared course detail only when the arguments gave no courseID, and
        // getCourseDetail must then return non-null; the numeric board and courseware IDs become
        // strings.
        if (TextUtils.isEmpty(courseId)) {
            lessonDetail = CourseDetailStore.getCourseDetail();
            courseId = lessonDetail.courseID;
            cwareId = lessonDetail.cwareId + "";
            cwId = lessonDetail.cwId;
            cwName = lessonDetail.cwName;
            broadId = lessonDetail.boardID + "";
        }
        // Reloads on every resume from page 1, so returning from the detail or category screens
        // refreshes the list.
        loadData();
    }
}
