/*
 * Lists FAQ questions for a chosen board and answer filter, with pull-to-refresh, paged loading,
 * tap to open details, and long-press to delete unanswered questions. initPresenter creates the
 * presenter and registers with EventBus, initView sets the initial state and the adapter, and
 * loadData starts the first load. The presenter reports back through the FaqBoardView callbacks.
 * Each callback dismisses the loading dialog and stops the refresh spinner, then updates the list
 * and the count line. boardId and filterType are set by two popups and passed to every reload. The
 * "faq_list_need_refresh" event sets a flag that onResume checks.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.exam.newexam.util.DensityUtil;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.faq.ui.FaqCourseActivity;
import com.obdera.yuanjian.phone.popup.CoursePopupMenu;
import com.obdera.yuanjian.prepare.view.FilterPopup;
import com.obdera.yuanjian.second.faq.faqdetail.FaqDetailIntentBuilder;
import com.obdera.yuanjian.second.module.BoardListBean;
import com.obdera.yuanjian.second.module.FaqListItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 答疑板页面
 */
public class FaqBoardNewAct extends BaseUIActivity implements FaqBoardContract.FaqBoardView {

    @BindView(R.id.board)
    TextView board;
    @BindView(R.id.board_icon)
    ImageView boardIcon;
    @BindView(R.id.board_place)
    LinearLayout boardPlace;
    @BindView(R.id.faq_count)
    TextView faqCount;
    @BindView(R.id.faq_filter)
    ImageView faqFilter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    FaqBoardAdapter adapter;

    /**
     * Set by the EventBus event and cleared only in loadData.
     */
    private boolean needRefresh;
    /**
     * 0 means all, 1 means answered, 2 means unanswered, as set by the filter popup.
     */
    private int filterType;
    /**
     * An empty string stands for "全部课程", all courses.
     */
    private String boardId;
    CoursePopupMenu boardPopup;
    FilterPopup filterPopup;
    FaqBoardContract.ModelListener presenter;
    /**
     * Taken from the server's total and lowered by one for each successful delete.
     */
    private int totalCount;
    private ConfirmDialog deleteDialog;

    @OnClick({R.id.board_place, R.id.faq_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.board_place:
                showBoardPopup();
                break;
            case R.id.faq_filter:
                showFilterPopup();
                break;
        }
    }

    /**
     * The popup is built only on first use, so later changes to the presenter's board list do not
     * appear in it.
     */
    private void showBoardPopup() {
        if (boardPopup == null) {
            List<BoardListBean.BoardListData> boardItems = presenter.getBoardList();
            // With no boards, no popup is created and only a toast is shown, so the next tap tries
            // again.
            if (boardItems == null || boardItems.size() == 0) {
                ToastUtil.showToast(context, "当前没有答疑板数据");
                return;
            }
            // Entry 0 is "全部课程" with id "", so index i holds board i-1. For example, boards A (id
            // 5) and B (id 7) give titles [全部课程, A, B] and ids ["", "5", "7"].
            String[] boardTtles = new String[boardItems.size() + 1];
            String[] boardIds = new String[boardItems.size() + 1];
            boardTtles[0] = "全部课程";
            boardIds[0] = "";
            for (int i = 1; i < boardItems.size() + 1; i++) {
                boardTtles[i] = boardItems.get(i - 1).getBoardName();
                boardIds[i] = boardItems.get(i - 1).getBoardID() + "";
            }
            ArrayList<CoursePopupMenu.CoursePopupItem> courseList = CoursePopupMenu.createItems(boardTtles,
                    boardIds);
            initBoardPopup(boardId, courseList);
        }
        toggleBoardPopup();
    }

    private void showFilterPopup() {
        if (filterPopup == null) {
            initFilterPopup(new String[]{"全部","已回答","未回答"});
        }
        toggleFilterPopup();
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_faq_board_new, null);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, FaqCourseActivity.class));
    }

    @Override
    protected void initPresenter() {
        Logger2.debug(">] 答疑板");
        titleBar.setTitle("答疑板");
        titleBar.setRightText("提问");
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new FaqBoardPresenter(this, this);
    }

    @Override
    protected void initView() {
        //激活刷新和加载更多功能
        refreshLayout.setColorSchemeResources(
                android.R.color.darker_gray,
                android.R.color.white,
                android.R.color.darker_gray,
                android.R.color.white);
        // Pull-to-refresh reloads with the current board and filter.
        refreshLayout.setOnRefreshListener(() -> refreshFaqList());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterType = 0;
        boardId = "";
        board.setText("全部课程");

        // Tapping a row opens its details, built from the row's FAQ, board and topic ids, its flag
        // and its question id.
        adapter = new FaqBoardAdapter(new ArrayList<>(), this,
                bean -> startActivity(new FaqDetailIntentBuilder(bean.getFaqID() + "",
                        bean.getBoardID() + "", bean.getTopicID() + "", bean.getFaqFlag()
                ).setQuestionId(bean.getQuestionID()).build(context)),
                new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        if (FaqBoardNewAct.this.adapter != null) {
                            //这里处理长按的事件
                            //长按中，菜单开启时关闭
                            if (FaqBoardNewAct.this.adapter.getItemMenu() != null && FaqBoardNewAct.this.adapter.getItemMenu().isShowing()) {
                                FaqBoardNewAct.this.adapter.getItemMenu().dismiss();
                                FaqBoardNewAct.this.adapter.getItemMenu().clear();
                            }
                            //弹框提问是否删除
                            if (FaqBoardNewAct.this.adapter.getData() != null && FaqBoardNewAct.this.adapter.getData().size() > 0) {

                                // Only rows with getIsAnswer() == 0 can be deleted; any other
                                // value gets a toast.
                                if (FaqBoardNewAct.this.adapter.getData().get(position).getIsAnswer() == 0) {
                                    // The dialog is created once and reused. Its confirm listener
                                    // is set again on each long press, so it uses the current
                                    // position.
                                    if (deleteDialog == null) {
                                        deleteDialog = new ConfirmDialog(context);
                                    }
                                    deleteDialog.show();
                                    ConfirmDialog.ConfirmDialogViews dialogViews = deleteDialog.getViews();
                                    dialogViews.messageView.setText("是否删除这条答疑");
                                    dialogViews.confirmButton.setText("删除");
                                    deleteDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            LoadingDialog.show(context, "正在删除...", true);
                                            // The id is read when confirm is pressed, and the
                                            // outcome arrives in onDeleteResult, which dismisses
                                            // the dialog.
                                            presenter.deleteFaq(FaqBoardNewAct.this.adapter.getData().get(position).getFaqID() + "");
                                            deleteDialog.dismiss();

                                        }
                                    });
                                    deleteDialog.setCancelable(true);
                                } else {
                                    ToastUtil.showToast(context, "已经被回答过的答疑不允许删除");
                                }
                            }
                        }
                        return true;
                    }
                });
        //开启加载下一页
         adapter.setOnLoadMoreListener(
                 () -> presenter.loadMore(),recyclerView);
        recyclerView.setAdapter(adapter);
        FaqItemTouchCallback itemTouchCallback = new FaqItemTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    protected void loadData() {
        LoadingDialog.show(context, "加载中....", true);
        presenter.loadInitialData();
        // Clears a pending refresh request, since a full load has just started.
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is not cleared here, so once the event sets it, every later resume reloads.
        if (needRefresh) {
            refreshFaqList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released before EventBus unregistration. Any open item menu is then
        // closed, here and in onPause.
        presenter.release();
        EventBus.getDefault().unregister(this);
        //这里把长按时围着条目的圈圈去掉
        if (adapter != null && adapter.getItemMenu() != null && adapter.getItemMenu().isShowing()) {
            adapter.getItemMenu().dismiss();
            adapter.getItemMenu().clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //这里把长按时围着条目的圈圈去掉
        if (adapter != null && adapter.getItemMenu() != null && adapter.getItemMenu().isShowing()) {
            adapter.getItemMenu().dismiss();
            adapter.getItemMenu().clear();
        }
    }

    /**
     * Load-more stays off until onFaqListLoaded turns it back on, so no next-page request runs
     * during a reload. After a failed reload it stays off.
     */
    private void refreshFaqList() {
        LoadingDialog.show(context, "加载中....", true);
        presenter.loadFaqList(boardId, filterType);
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onFaqListLoaded(FaqListItemBean data) {
        LoadingDialog.dismiss(this);
        if(refreshLayout.isRefreshing())
        refreshLayout.setRefreshing(false);
        // The count shown comes from the server total, not from the number of rows received.
        totalCount = data.getTotalCnt();
        updateCountText();
        adapter.setNewData(data.getFaqList());
        adapter.setEnableLoadMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreFaqLoaded(FaqListItemBean data) {
        LoadingDialog.dismiss(this);
        if(refreshLayout.isRefreshing())
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        // A null or empty page means there is nothing more, so load-more is turned off.
        if(data != null && data.getFaqList().size()>0) {
            adapter.addData(data.getFaqList());
            adapter.notifyDataSetChanged();
        }else{
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onLoadError(String message) {
        LoadingDialog.dismiss(this);
        if(refreshLayout.isRefreshing())
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast(this, message);
        // This error closes the screen after showing the message.
        finish();
    }

    @Override
    public void onFaqListFailed(String message, boolean refreshPage) {
        LoadingDialog.dismiss(this);
        if(refreshLayout.isRefreshing())
        refreshLayout.setRefreshing(false);
        // When refreshPage is true, the list is emptied and the count shows 0; otherwise the old
        // rows stay.
        if (refreshPage) {
            totalCount = 0;
            updateCountText();
            adapter.setNewData(new ArrayList<>());
        }
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onDeleteResult(boolean success, String faqId) {
        LoadingDialog.dismiss(this);
        if (success){
            //删除成功,更新数据
            ToastUtil.showToast(context, "删除成功");
             adapter.removeFaq(faqId);
             // The guard keeps the count from going negative. A count of 1 becomes 0 and is shown,
             // while a count of 0 becomes -1 and the text keeps its last value.
             totalCount--;
             if (totalCount > -1) updateCountText();
        }else{
            // The toast includes the failed id. notifyDataSetChanged redraws the rows.
            ToastUtil.showToast(context, "删除失败"+faqId);
            adapter.notifyDataSetChanged();
        }
    }

    /*
   初始化板块选择菜单
    */
    private void initBoardPopup(String checkCourseId, ArrayList<CoursePopupMenu.CoursePopupItem> courseList) {

        boardPopup = new CoursePopupMenu(context, courseList, "");
        boardPopup.setOnItemSelectListener(new CoursePopupMenu.CoursePopupItemListener() {
            @Override
            public void onItemSelected(CoursePopupMenu.CoursePopupItem item, int position) {
                // Choosing the board that is already selected does nothing. Otherwise the id and
                // label change, the list reloads and the popup marks the new item.
                if (!boardId.equals(item.getId())) {
                    boardId = item.getId();
                    board.setText(item.getTitle());
                    refreshFaqList();
                    boardPopup.setCheckedId(item.getId());
                }
            }
        });
        boardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing resets the arrow to its expand icon; toggleBoardPopup sets the
                // collapse icon when it shows the popup.
                boardIcon.setImageResource(R.drawable.list_btn_zhankai_n);
            }
        });
        // With an empty id, meaning all courses, no checked item is set here.
        if (!TextUtils.isEmpty(checkCourseId)) {
            boardPopup.setCheckedId(checkCourseId);
        }
    }

    private void toggleBoardPopup() {
        if (boardPopup.isShowing()) {
            boardPopup.dismiss();
        } else {
            boardPopup.showAsDropDown(boardPlace);
            boardIcon.setImageResource(R.drawable.list_btn_shouqi_n);
        }
    }

    private void initFilterPopup(String[] strArr) {
        // The three labels serve as both titles and ids.
        filterPopup = new FilterPopup(this, FilterPopup.createItems(strArr, strArr));
        filterPopup.setFilterListener(new FilterPopup.FilterListener() {
            @Override
            public void onFilterSelected(FilterPopup.FilterItem item, int position) {
                // An unknown title keeps the old filterType but marks "全部". Any choice reloads the
                // list, even the filter already in use.
                String checkItem = "全部";

                switch (item.getTitle()) {
                    case "全部":
                        filterType = 0;
                        break;
                    case "已回答":
                        checkItem = "已回答";
                        filterType = 1;
                        break;
                    case "未回答":
                        checkItem = "未回答";
                        filterType = 2;
                        break;
                }
                filterPopup.setChecked(checkItem);
                refreshFaqList();
            }
        });
        filterPopup.setChecked("全部");
    }

    private void toggleFilterPopup() {
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            //测量popup
            filterPopup.getContentView().measure(0,0);
            int popupWidth = filterPopup.getContentView().getMeasuredWidth();
            float iconW = DensityUtil.dpToPx(this, 20);
            // The x offset is iconW - popupWidth. With a 120 px popup and 20 dp = 60 px, the
            // offset is -60, so the popup's right edge sits 20 dp right of the icon's left edge.
            filterPopup.showAsDropDown(faqFilter, (int) iconW - popupWidth, 0);
        }
    }
    private void updateCountText(){
        // The count is shown in red inside grey text, followed by the hint that long-pressing an
        // unanswered question deletes it.
        faqCount.setText(Html.fromHtml("<font color=\"#999999\">共有</font>"+"<font color=\"#ff6969\">" + totalCount + "</font>"+"<font color=\"#999999\">条答疑 (长按未回答答疑可删除)</font>"));
    }

    /**
     * EventBus calls this for events posted with this tag.
     */
    @Subscriber(tag = "faq_list_need_refresh")  //订阅事件源
    public void setNeedRefresh(boolean p) {
        this.needRefresh = p;
    }

}
