/*
 * Shows a paged list of resource-bank or action-bank entries and lets the user open, select, edit,
 * delete, praise or favorite them. Every load builds a URL from queryBean and the current page
 * window. The response is parsed on a worker thread and posted on an EventBus tag, and
 * onResponseGetListDataFromNet then either replaces resourceList or appends to it before deciding
 * whether load-more stays on. Opening a file resource is a second round trip: fetchServerIp posts
 * the address on another tag, and getIpCome opens clickedEntity with it. Subscribers are
 * registered in onStart and unregistered in onStop, and chooser and bankAct must be set by the
 * host before the first load.
 */
package com.obdera.yuanjian.prepare.ui.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.scene.model.ActionItemTag;
import com.obdera.yuanjian.exam.teacher.ui.NewSuitangceActivity;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.ui.ActionDetailAct;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.ResourceActionQueryBean;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.ui.AddBrainStromActivity;
import com.obdera.yuanjian.prepare.ui.AddGroupActivity;
import com.obdera.yuanjian.prepare.ui.AddVoteActivity;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.ResourceActionDialog;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 资源库和动作库的列表
 */
public class ResourceAndActionListFragment extends BaseFragment {

    /**
     * Banner showing the total resource count after a pull-to-refresh; hideHandler hides it again
     * three seconds later.
     */
    TextView countView;
    /**
     * List backing the adapter. The first page replaces it, load-more appends to the same object,
     * and a successful delete removes from it in place.
     */
    private List<GsonResourceItem.ResourceListEntity> resourceList;
    private RecyclerView recyclerView;
    private ResourceListAdapter adapter;
    /**
     * A new dialog is built on every showActionDialog call, so this holds only the most recent
     * one.
     */
    ResourceActionDialog actionDialog;
    /**
     * Adapter position of the row whose action dialog was opened last; edit screens receive it as
     * the "position" extra.
     */
    private int position = 0;
    /**
     * Shared by the action dialog and the row child-click handler, which calls onClose, onEdit and
     * onPreview directly. The callbacks act either on the entity argument or on selectedEntity.
     */
    private ResourceActionDialog.ActionListener actionListener = new ResourceActionDialog.ActionListener() {
        // 选用当前资源
        @Override
        public void onClose() {
            // Takes selectedEntity rather than an argument, so it depends on a row child click
            // having stored that field first; the "save_grouping_task" preference is cleared
            // afterwards.
            chooser.addSelected(selectedEntity);
            SpUtils.remove2("save_grouping_task");
        }

        // 编辑
        @Override
        public void onReport(GsonResourceItem.ResourceListEntity entity) {
            LogUtils.logError("-->" + entity.toString());
            // A resource type that matches none of the four cases opens no screen.
            switch (entity.getResourceType()) {
                // 头脑风暴
                case "头脑风暴":
                    Intent addBrainStorm = new Intent(getActivity(), AddBrainStromActivity.class);
                    addBrainStorm.putExtra("taskID", entity.getResourceID());
                    addBrainStorm.putExtra("position", position);
                    addBrainStorm.putExtra("courseId", entity.getCourseID());
                    // getIsSchool is parsed with Integer.valueOf, so a non-numeric value throws
                    // NumberFormatException before the activity starts.
                    addBrainStorm.putExtra("isClose", Integer.valueOf(entity.getIsSchool()));
                    startActivity(addBrainStorm);
                    break;

                // 随堂测
                case "随堂测":
                    // This screen takes the resource id wrapped in an ActionItemTag and the course
                    // id in the title of a ClassInfo with an empty subject, instead of plain
                    // string extras.
                    Intent addFollow = new Intent(getActivity(), NewSuitangceActivity.class);
                    ActionItemTag actionItemTagFollow = new ActionItemTag();
                    actionItemTagFollow.setId(entity.getResourceID());
                    addFollow.putExtra("position", position);
                    addFollow.putExtra("userScene", actionItemTagFollow);
                    ClassInfo teacherCourseBeanFollow = new ClassInfo();
                    teacherCourseBeanFollow.setTitle(entity.getCourseID());
                    teacherCourseBeanFollow.setSubject("");
                    addFollow.putExtra("teacherCourseBean", teacherCourseBeanFollow);
                    addFollow.putExtra("isClose", Integer.valueOf(entity.getIsSchool()));
                    startActivity(addFollow);
                    break;

                // 投票/问卷
                case "调查/问卷":
                    Intent addvote = new Intent(getActivity(), AddVoteActivity.class);
                    addvote.putExtra("taskID", entity.getResourceID());
                    addvote.putExtra("position", position);
                    addvote.putExtra("isClose", Integer.valueOf(entity.getIsSchool()));
                    startActivity(addvote);
                    break;

                // 分组任务
                case "分组任务":
                    Intent addGroup = new Intent(getActivity(), AddGroupActivity.class);
                    addGroup.putExtra("taskID", entity.getResourceID());
                    addGroup.putExtra("position", position);
                    addGroup.putExtra("isClose", Integer.valueOf(entity.getIsSchool()));
                    startActivity(addGroup);
                    break;
            }
        }

        // 删除
        @Override
        public void onShare(GsonResourceItem.ResourceListEntity entity) {
            confirmDelete(entity);
        }

        // 取消点赞
        @Override
        public void onPreview(GsonResourceItem.ResourceListEntity entity) {
            setPraise("0", entity);
        }

        // 点赞
        @Override
        public void onEdit(GsonResourceItem.ResourceListEntity entity) {
            setPraise("1", entity);
        }

        // 取消收藏
        @Override
        public void onFavor(GsonResourceItem.ResourceListEntity entity) {
            setFavorite("0", entity);
        }

        // 收藏
        @Override
        public void onUnfavor(GsonResourceItem.ResourceListEntity entity) {
            setFavorite("1", entity);
        }
    };
    /**
     * Supplied by the host through setChooser; used to add selections and to read the
     * comma-separated ids of items already chosen.
     */
    private ResourceChooser chooser;
    /**
     * Filter for list requests. It is read from the "param" argument and replaced on
     * "evebtbus_tag_refresh"; a bank type of "2" selects the action-detail and resource-type icon
     * branches below.
     */
    private ResourceActionQueryBean queryBean;
    /**
     * Row last touched through a child view; the favorite, praise and delete requests take their
     * type and resource ids from it.
     */
    private GsonResourceItem.ResourceListEntity selectedEntity;
    /**
     * Tag of this fragment's own query. Responses carrying a different tag are ignored, so several
     * instances subscribed to the same event tag do not fill each other's lists.
     */
    private String fromFlag;
    private String fromWhere;
    /**
     * Captured before each load-more so that showList can scroll back near it after the adapter
     * data is reset.
     */
    private int lastVisiblePosition = 0;
    /**
     * pageStart and pageEnd form the window sent to the server. The first page is 0 to 20, and
     * each load-more moves to pageEnd + 1 through pageEnd + 20, for example 21 to 40, then 41 to
     * 60.
     */
    private int pageStart = 0;
    private int pageEnd = 0 + 20;
    /**
     * Any message hides the count banner and clears isRefreshing; it is reached by a delayed
     * Runnable that sends message 0.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countView.setVisibility(View.GONE);
            isRefreshing = false;
        }
    };
    /**
     * Kept in a field because file resources are opened later, in getIpCome, once the server
     * address has arrived.
     */
    GsonResourceItem.ResourceListEntity clickedEntity;
    /**
     * Written on the worker thread only when the response code is 1. Otherwise it keeps its
     * previous value, null at first, and that value is posted anyway.
     */
    private String serverIp;
    /**
     * Set by pull-to-refresh and cleared when the banner hides; only while it is true does a
     * response show the count banner.
     */
    public boolean isRefreshing = false;
    private SmartRefreshLayout smartRefresh;
    /**
     * Host activity assigned from outside. loadListFromNet reads its courseId and the adapter
     * reads its intent, so it has to be set before onActivityCreated starts the first load.
     */
    public ResourceAndActionBankAct bankAct;
    /**
     * The first call creates the adapter. Later calls hand it the list again and restore the
     * scroll position: to the last visible row after a load-more, to the top after a first page.
     * An empty list shows the empty state without a retry button.
     */
    private void showList(List<GsonResourceItem.ResourceListEntity> resourceList) {

        if (null == adapter) {
            adapter = new ResourceListAdapter(resourceList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(resourceList);
            adapter.notifyDataSetChanged();
            // pageStart is 0 only for a fresh first page, so any other value means rows were
            // appended by load-more.
            if (pageStart != 0){
                recyclerView.getLayoutManager().scrollToPosition(lastVisiblePosition);
            }else {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }

        if (ListUtils.isEmpty(resourceList)) {
            showEmptyState(false);
        } else {
            hideEmptyState();
        }
    }

    /**
     * Called once from onActivityCreated, after the first load has started.
     */
    private void initListeners() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                resetPaging();
                loadListFromNet();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top of the first attached child, or 0 when nothing is attached. Pull-to-refresh
                // stays enabled only while that top is not above the list's edge, so dragging down
                // mid-list scrolls instead of refreshing.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                smartRefresh.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        this.recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.log(">]onItemChildClick:");

                // Returns early when PrepareUtils.isFastClick reports a rapid repeat tap.
                if (PrepareUtils.isFastClick()) return;

                // Stored in the field because the action dialog callbacks and the request builders
                // read selectedEntity later.
                ResourceAndActionListFragment.this.selectedEntity =
                        (GsonResourceItem.ResourceListEntity) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.iv_edit:
                        showActionDialog(selectedEntity, position);

                        break;
                    // The select button depends on fromWhere. Mode one hands the entry to the
                    // chooser at once. Mode zero adds it to the host's list, marks the button as
                    // chosen and posts an event that makes every subscribed list redraw. Any other
                    // mode goes through onClose.
                    case R.id.tv_zhan:
                        if (ResourceAndActionBankAct.isFromWhereOne(fromWhere)) {
                            chooser.addSelected(selectedEntity);
                        } else if (ResourceAndActionBankAct.isFromWhereZero(fromWhere)) {
                            bankAct.getResourceList().add(selectedEntity);
                            TextView mTvZhan = (TextView) view;
                            mTvZhan.setText("已选用");
                            mTvZhan.setClickable(false);
                            mTvZhan.setBackground(getResources().getDrawable(R.drawable.shape_stroke_blue));
                            EventBusUtil.postEventWithTag(selectedEntity, "EVENTBUS_TAG_SELECT_RESOURCE_ACTION");
                        } else {
                            actionListener.onClose();
                        }
                        break;
                    case R.id.iv_resoucre_zan:
                        // isPraise "0" means not yet praised, so the tap adds a praise; any other
                        // value, null included, removes one.
                        if ("0".equals(selectedEntity.getIsPraise())) {
                            actionListener.onEdit(selectedEntity);
                        } else {
                            actionListener.onPreview(selectedEntity);
                        }
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Exceptions anywhere in the tap path are caught and printed, so a bad row ends
                // the tap without crashing.
                try {

                    Logger2.debug("ResourceAndActionListFr","onItemClick: ");

                    if (PrepareUtils.isFastClick()) return;

                    clickedEntity = (GsonResourceItem.ResourceListEntity) adapter.getData().get(position);
                    // 资源列表
                    LogUtil.log(">] listEntity=" + CommonUtil.debugString(clickedEntity));

                    // A row with a link path is handed to LinkOpener and returns before any browse
                    // record is sent.
                    if (null != clickedEntity && !TextUtils.isEmpty(clickedEntity.getLinkPath())) {
                        LinkOpener.open(clickedEntity.getLinkPath());
                        return;
                    }

                    // Bank type "2" opens the action detail screen. In mode zero it also passes
                    // whether the id is already chosen. The id list is wrapped in commas so that
                    // ",12,3," contains ",3," but not ",1,".
                    if ("2".equals(queryBean.getBankType())) {
                        if(ResourceAndActionBankAct.isFromWhereZero(fromWhere)){
                            ActionDetailAct.startFromPrepare(
                                    getActivity(),
                                    clickedEntity.getResourceTypeID(),
                                    clickedEntity,
                                    ("," + chooser.getSelectedAction().getChooseItemIds() + ",").contains("," + clickedEntity.getResourceID() + ",")
                                    );
                        }else{
                            ActionDetailAct.start3(
                                    getActivity(),
                                    clickedEntity.getResourceTypeID(),
                                    clickedEntity.getResourceID()
                                    );
                        }
                    } else {
                        // 资源列表
                        LoadingDialog.showMessage(getActivity(), "请稍候...");
                        // Other rows need the server address first; the loading dialog stays up
                        // until getIpCome or the request's onFailure dismisses it.
                        fetchServerIp();
                    }
                    // The browse record is posted right away, without waiting for the server
                    // address or the detail screen.
                    recordBrowse(clickedEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a confirm dialog that cannot be cancelled by back; deletion happens only through its
     * confirm button.
     */
    private void confirmDelete(GsonResourceItem.ResourceListEntity entity) {
        ExitConfirmDialog dialog = new ExitConfirmDialog(getActivity());
        dialog.show();
        ExitConfirmDialog.ExitConfirmView confirmView = dialog.getContentView();
        confirmView.messageView.setText("您确认要删除资源吗?");
        confirmView.exitButton.setText("确认");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteResource(entity);
            }
        });
        dialog.setCancelable(false);
    }

    /**
     * isNetError only controls whether the retry button shows and gets a listener; the message
     * text is the same either way.
     */
    private void showEmptyState(boolean isNetError) {
        hideLoading();
        getErrLayout().setLayoutVisible(true);
        getErrLayout().setErrText("暂无数据");
        getErrLayout().setRetryVisible(isNetError);
        if (isNetError) {
            getErrLayout().setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry restarts from the first page so the reply replaces the list instead of
                    // appending to it.
                    hideEmptyState();
                    showLoading();
                    resetPaging();
                    loadListFromNet();
                }
            });
        }
    }

    /**
     * 获取服务器ip
     */
    private void fetchServerIp() {
        // Uses a 10000 ms timeout. The result reaches getIpCome through EventBus rather than
        // directly, so the opening logic runs in the subscriber instead of on this worker thread.
        StringRequestHelper.getWithTimeout(new PrepareApiUrls().buildServerIpUrl("1"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                serverIp = jsonObject.optString("serverIp");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // getIpCome receives this event and opens clickedEntity; on failure
                        // nothing is posted and onFailure closes the loading dialog instead.
                        EventBusUtil.postEventWithTag(serverIp, "IPSERVER_ResourceAndActionListFragment");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // On failure the dialog is closed and clickedEntity is not opened.
                LoadingDialog.dismissWithContext(getActivity());
            }
        }, 10000);
    }

    /**
     * 加载资源/动作列表
     */
    private void loadListFromNet() {
        // Requests the current window using the query, user, school and host courseId. Every
        // outcome ends either in the response subscriber or in the empty state with retry, except
        // exceptions while building the request, which are only printed.
        try {
            LogUtil.log(">] ResourceAndActionListFragment getListDataFromNet数据请求");
            String url = new PrepareApiUrls().buildResourcesListUrl(
                    PageExtra.getUid(),
                    PageExtra.getSchoolId(),
                    String.valueOf(pageStart),
                    String.valueOf(pageEnd),
                    queryBean,
                    this.bankAct.courseId);
            LogUtil.log(">]getListDataFromNet数据请求 url=" + url);

            StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
                @Override
                public void onSuccess(final String response) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GsonResourceItem gsonResourceItem = new JsonUtils().fromJson(response, GsonResourceItem.class);
                            // A response that fails to parse is handled like a network failure
                            // on the UI thread.
                            if (null == gsonResourceItem) {
                                // Parsing happens off the main thread, so the view updates are
                                // posted back through the RecyclerView.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEmptyState(true);
                                        smartRefresh.finishLoadMore();
                                    }
                                });
                                return;
                            }
                            // Stamping the query's fromFlag lets the subscriber drop replies meant
                            // for another instance, since every instance listens on the same tag.
                            gsonResourceItem.setTag(queryBean.getFromFlag());
                            EventBusUtil.postEventWithTag(gsonResourceItem, "eventbugs_tag_get_resource");
                        }
                    }).start();
                }

                @Override
                public void onFailure() {
                    // A failed request shows the retry state and stops any load-more spinner.
                    showEmptyState(true);
                    smartRefresh.finishLoadMore();
                }
            }, 10000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both spinners stop for every reply. On a success code with a matching tag the list is
     * replaced for page zero or extended otherwise. Load-more is decided from the new page alone:
     * a 20-item page keeps it on and a 7-item page turns it off. Other codes show the empty state,
     * and the loading view hides 500 ms later either way.
     */
    @Subscriber(tag = "eventbugs_tag_get_resource")
    private void onResponseGetListDataFromNet(GsonResourceItem gsonResourceItem) {
        if (isRefreshing) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("共有" + gsonResourceItem.getResourceCount() + "个资源");
            // The banner hides 3000 ms later through hideHandler, which also clears isRefreshing.
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideHandler.sendEmptyMessage(0);
                }
            }, 3 * 1000);
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (ActivityStateUtil.isStateOneAlt(gsonResourceItem.getCode())) {
            // A reply with another tag leaves the list untouched, although the spinners above have
            // already stopped.
            if (fromFlag.equals(gsonResourceItem.getTag())) {
                if (pageStart == 0){
                    resourceList = gsonResourceItem.getResourceList();
                    showList(resourceList);
                    setupLoadMore(resourceList);
                }else {
                    // Appends into the same list object the adapter already holds, so the earlier
                    // rows stay in place.
                    resourceList.addAll(gsonResourceItem.getResourceList());
                    showList(resourceList);
                    setupLoadMore(gsonResourceItem.getResourceList());
                }



            }
        } else {
            showEmptyState(false);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ResourceAndActionListFragment.this.hideLoading();
            }
        }, 500);

    }

    /**
     * Reloads the first page with the current query without showing the loading view; the boolean
     * argument is not read.
     */
    @Subscriber(tag = "eventbus_tag_only_refresh")
    private void onResponseOnlyRefresh(boolean onyRefresh) {
        resetPaging();
        loadListFromNet();
    }

    @Subscriber(tag = "evebtbus_tag_refresh")
    private void onResponseRefreshData(ResourceActionQueryBean resourceActionQueryBean) {
        // The incoming filters take over, but this fragment's fromFlag and bank type are copied in
        // first so replies still match and the same bank is queried.
        resourceActionQueryBean.setFromFlag(queryBean.getFromFlag());
        resourceActionQueryBean.setBankType(queryBean.getBankType());
        queryBean = resourceActionQueryBean.diyClone();
        showLoading();
        resetPaging();
        loadListFromNet();
    }

    /**
     * Redraws every row so the chosen labels follow the chooser's ids after any instance selects
     * an entry.
     */
    @Subscriber(tag = "EVENTBUS_TAG_SELECT_RESOURCE_ACTION")
    private void onResponseSelectResourceAction(GsonResourceItem.ResourceListEntity entity) {
        LogUtils.logError("---------------->");
        adapter.notifyDataSetChanged();
    }

    private void hideEmptyState() {
        getErrLayout().setLayoutVisible(false);
    }

    /**
     * Only the query and fromWhere travel in the arguments; chooser and bankAct have to be
     * assigned separately after creation.
     */
    public static ResourceAndActionListFragment newInstance(ResourceActionQueryBean queryBean, String fromWhere) {
        Bundle args = new Bundle();
        args.putSerializable("param", queryBean);
        args.putString("fromWhere", fromWhere);
        ResourceAndActionListFragment rala = new ResourceAndActionListFragment();
        rala.setArguments(args);
        return rala;
    }

    /**
     * 资源浏览记录
     */
    private void recordBrowse(GsonResourceItem.ResourceListEntity entity) {
        // Posts the user, type id, resource id and bank type as a browse record; the reply is only
        // logged and failures are ignored.
        Map<String, String> map = new PrepareApiUrls().createResourceParams(
                PageExtra.getUid(),
                entity.getResourceTypeID(),
                entity.getResourceID(),
                queryBean.getBankType()
        );

        StringRequestHelper.post(
                new PrepareApiUrls().getResourceBankBrowserUrl(),
                map,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String respones) {
                        Logger2.debug("ResourceAndActionListFr", "onBrowserItem.onResponse: " + respones);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Any non-blank string reloads the first page with the loading view shown; a blank string does
     * nothing.
     */
    @Subscriber(tag = "refresh_layout")
    private void refreshLayout(String isRefresh) {
        //刷新
        if (!StringUtil.isBlank(isRefresh)) {
            showLoading();
            resetPaging();
            loadListFromNet();
        }
    }

    /**
     * 收藏
     */
    private void setFavorite(final String type, final GsonResourceItem.ResourceListEntity entity) {
        // Type "1" adds a favorite and any other value removes one. The request ids come from
        // selectedEntity, while the isFavor flag is set on entity; no redraw happens here.
        Map<String, String> map = new PrepareApiUrls().createCollectParams(
                PageExtra.getUid(),
                type,
                selectedEntity.getResourceTypeID(),
                selectedEntity.getResourceID(),
                queryBean.getBankType()
        );
        StringRequestHelper.post(
                new PrepareApiUrls().getResourceBankCollectUrl(),
                map,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GsonCommonRes gsonCommon = new JsonUtils().fromJson(response, GsonCommonRes.class);
                        if (ActivityStateUtil.isStateOneAlt(gsonCommon.getCode())) {
                            if ("1".equals(type)) {
                                Toast.makeText(BaseApplication.appContext, "收藏成功", Toast.LENGTH_SHORT).show();
                                entity.setIsFavor("1");
                            } else {
                                Toast.makeText(BaseApplication.appContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                                entity.setIsFavor("0");
                            }
                        } else {
                            if ("1".equals(type)) {
                                Toast.makeText(BaseApplication.appContext, "收藏失败. " + gsonCommon.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BaseApplication.appContext, "取消收藏失败. " + gsonCommon.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(BaseApplication.appContext, "收藏失败. ", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 删除
     */
    private void deleteResource(final GsonResourceItem.ResourceListEntity entity) {
        // On success the entity is removed from resourceList. The adapter redraws after any reply
        // but not after a network failure.
        Map<String, String> map = new PrepareApiUrls().createDetailParams(
                PageExtra.getUid(),     // @Param uid,
                selectedEntity.getResourceTypeID(),
                selectedEntity.getResourceID(),
                queryBean.getBankType()
        );
        StringRequestHelper.post(
                new PrepareApiUrls().getResourceBankDeleteUrl(),
                map,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JsonUtils jsonUtils = new JsonUtils();
                        GsonCommonRes commonRes = jsonUtils.fromJson(response, GsonCommonRes.class);
                        if (ActivityStateUtil.isStateOneAlt(commonRes.getCode())) {
                            Toast.makeText(BaseApplication.appContext, "已删除", Toast.LENGTH_SHORT).show();
                            resourceList.remove(entity);
                        } else {
                            Toast.makeText(BaseApplication.appContext, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(BaseApplication.appContext, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 点赞
     */
    private void setPraise(final String type, final GsonResourceItem.ResourceListEntity entity) {
        // Only a success code changes the local count and flag, followed by a redraw; failures
        // just show a toast.
        Map<String, String> map = new PrepareApiUrls().createPraiseParams(
                PageExtra.getUid(), // @Param uid,
                type,
                selectedEntity.getResourceTypeID(),
                selectedEntity.getResourceID(),
                queryBean.getBankType()
        );

        StringRequestHelper.post(
                new PrepareApiUrls().getResourceBankPraiseUrl(),
                map,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        JsonUtils jsonUtils = new JsonUtils();
                        GsonCommonRes gsonCommon = jsonUtils.fromJson(response, GsonCommonRes.class);
                        if (ActivityStateUtil.isStateOneAlt(gsonCommon.getCode())) {
                            if ("1".equals(type)) {
                                Toast.makeText(BaseApplication.appContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                // A null count is treated as 0, so praising gives "5" from "4" and
                                // "1" from null; removing a praise gives "3" from "4".
                                entity.setPraiseCnt(((null == entity.getPraiseCnt() ? 0 : Integer.parseInt(entity.getPraiseCnt())) + 1) + "");
                                entity.setIsPraise("1");
                            } else {
                                Toast.makeText(BaseApplication.appContext, "已取消赞", Toast.LENGTH_SHORT).show();
                                entity.setPraiseCnt(((null == entity.getPraiseCnt() ? 0 : Integer.parseInt(entity.getPraiseCnt())) - 1) + "");
                                entity.setIsPraise("0");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if ("1".equals(type)) {

                                Toast.makeText(BaseApplication.appContext, "点赞失败. " + gsonCommon.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BaseApplication.appContext, "取消赞失败. " + gsonCommon.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(BaseApplication.appContext, "点赞失败. ", Toast.LENGTH_SHORT).show();

                    }
                }
        );
    }

    /**
     * Binds one row per entity. The addOnClickListener calls in convert are what let
     * onItemChildClick receive taps on those child views.
     */
    class ResourceListAdapter extends BaseQuickAdapter<GsonResourceItem.ResourceListEntity, BaseViewHolder> {
        public ResourceListAdapter(List<GsonResourceItem.ResourceListEntity> data) {
            super(R.layout.fragment_resource_item, data);
            LogUtil.log(">] 资源库ListAdapter");
        }

        @Override
        protected void convert(BaseViewHolder helper, GsonResourceItem.ResourceListEntity item) {
            helper.setText(R.id.tv_item_name, item.getResourceName());

            // 资源库设置图标
            if (queryBean.getBankType().equals("2")) {
                helper.setImageResource(R.id.iv_itme_img, TimeUtils.getIconRes(item.getResourceTypeID()));
            } else {
                helper.setImageResource(R.id.iv_itme_img, TimeUtils.getTypeIconRes(item.getRsc_type_id()));
            }

            // Missing counters are rendered as "0".
            if (null != item.getUseCnt()) {
                helper.setText(R.id.tv_zan, "" + item.getUseCnt());
            } else {
                helper.setText(R.id.tv_zan, "0");
            }

            if (null != item.getPreviewCnt()) {
                helper.setText(R.id.tv_browser, "" + item.getPreviewCnt());
            } else {
                helper.setText(R.id.tv_browser, "0");
            }

            if (null != item.getPraiseCnt()) {
                helper.setText(R.id.iv_resoucre_zan, "" + item.getPraiseCnt());
            } else {
                helper.setText(R.id.iv_resoucre_zan, "0");
            }

            TextView zhan = (TextView) helper.getView(R.id.tv_zhan);

            // Three row layouts. Mode zero shows the select button in a chosen or not-chosen
            // style, mode one shows it as a publish button, and any other mode shows only the edit
            // icon.
            if (ResourceAndActionBankAct.isFromWhereZero(fromWhere)) {
                helper.setVisible(R.id.iv_edit, false);
                zhan.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_zhan);
                // Same comma-wrapped membership test as in the click handler; a null chooser
                // counts as not chosen.
                if (chooser != null
                        && ("," + chooser.getSelectedAction().getChooseItemIds() + ",").contains("," + item.getResourceID() + ",")) {
                    zhan.setText("已选用");
                    zhan.setClickable(false);
                    zhan.setBackground(getResources().getDrawable(R.drawable.shape_stroke_blue));
                } else {
                    zhan.setText("选用");
                    zhan.setBackground(getResources().getDrawable(R.drawable.shape_solid_orange));
                }
                if (chooser != null
                        && ("," + chooser.getSelectedAction().getChooseItemIds() + ",").contains("," + item.getResourceID() + ",")) {
                    zhan.setText("已选用");
                    zhan.setClickable(false);
                    zhan.setBackground(getResources().getDrawable(R.drawable.shape_stroke_blue));
                } else {
                    zhan.setText("选用");
                    zhan.setBackground(getResources().getDrawable(R.drawable.shape_solid_orange));
                }
            } else if (ResourceAndActionBankAct.isFromWhereOne(fromWhere)) {
                helper.setVisible(R.id.iv_edit, false);
                zhan.setText("发布");
                zhan.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_zhan);
            } else {
                helper.setVisible(R.id.iv_edit, true);
                helper.addOnClickListener(R.id.iv_edit);
            }

            // When the host intent's "pagetype" equals lessonCacheKey, the select button is forced
            // visible and edit hidden whatever the mode. Calling equals on the constant tolerates
            // a missing extra.
            if (NewNrepareLessonsActivity.lessonCacheKey.equals(
                    ResourceAndActionListFragment.this.bankAct.getIntent().getStringExtra("pagetype"))){
                helper.getView(R.id.iv_edit).setVisibility(View.GONE);
                zhan.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_zhan);
            }

            //处理点赞
            TextView resZan = (TextView) helper.getView(R.id.iv_resoucre_zan);
            // Registers the praise counter for child clicks, so tapping it goes through
            // onItemChildClick.
            helper.addOnClickListener(R.id.iv_resoucre_zan);
            if ("0".equals(item.getIsPraise())) {
                //未点赞
                //设置位置，一定要做！
                Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.iv_zan);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                resZan.setCompoundDrawables(drawable, null, null, null);
            } else {
                //已点赞
                Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.shpping_num_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                resZan.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    private void showActionDialog(GsonResourceItem.ResourceListEntity entity, int position) {
        // Stored so the edit callbacks can pass the row position to the screen they open.
        this.position = position;
        this.actionDialog = new ResourceActionDialog(getActivity(), queryBean, entity);
        actionDialog.setListener(actionListener);
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }
    //设置分页参数
    private void resetPaging(){

        // Back to the first window, 0 to 20. Every caller then calls loadListFromNet, so the reply
        // replaces the list instead of appending.
        pageStart = 0;
        pageEnd = 0 + 20;
    }
    private void setupLoadMore(List<GsonResourceItem.ResourceListEntity> resourceEntries) {
        // Exactly 20 entries means another page may exist. For example, a third page of 20 keeps
        // load-more on, and a short page switches it off.
        if (resourceEntries.size() == 20){
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The next window starts one past the previous end: 0 to 20 becomes 21 to 40.
                    pageStart = pageEnd + 1;
                    pageEnd = pageEnd + 20;
                    // The cast relies on the LinearLayoutManager set in onCreateView.
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    loadListFromNet();
                }
            },recyclerView);
        }else {
            adapter.setEnableLoadMore(false);
        }

    }

    public void setChooser(ResourceChooser chooser) {
        this.chooser = chooser;
    }

    /**
     * The content layout is added to the LinearLayout root returned by BaseFragment. The list's
     * divider and vertical layout are set here, while data loading waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(">] 资源库列表fragment");
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_resource_list, container, false);

        countView = (TextView) contentView.findViewById(R.id.count_cnt_view);
        smartRefresh = (SmartRefreshLayout) contentView.findViewById(R.id.smart_refresh);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.resource_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DrawableDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_drawable));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        root.addView(contentView);
        return root;
    }

    @Subscriber(tag = "IPSERVER_ResourceAndActionListFragment")
    public void getIpCome(String ip) {
        Logger2.info("AAA", "IPSERVER_ResourceAndActionListFragment:" + ip);
        LoadingDialog.dismissWithContext(getActivity());

        // Nothing to open when no row has been tapped.
        if (clickedEntity == null) {
            return;
        }

        String serverUrl = "http://" + ip;
        // Mode zero uses the detailed opener, which also receives whether the id is already chosen
        // and the entity itself.
        if(ResourceAndActionBankAct.isFromWhereZero(fromWhere)){
            ResourceOpenHelper.getInstance().openResourceDetailed(
                    clickedEntity.getRsc_type_id(),
                    serverUrl,
                    clickedEntity.getFilePath(),
                    clickedEntity.getSuffix(),
                    clickedEntity.getResourceID(),
                    getActivity(),
                    ("," + chooser.getSelectedAction().getChooseItemIds() + ",").contains("," + clickedEntity.getResourceID() + ","),
                    clickedEntity
            );
        }else{
            ResourceOpenHelper.getInstance().openResource(
                    clickedEntity.getRsc_type_id(),
                    serverUrl,
                    clickedEntity.getFilePath(),
                    clickedEntity.getSuffix(),
                    clickedEntity.getResourceID(),
                    getActivity()
            );
        }


    }

    /**
     * Reads the arguments before the first load because loadListFromNet and the adapter need
     * queryBean, fromFlag and fromWhere. pageStart is already 0 from its initializer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryBean = (ResourceActionQueryBean) getArguments().getSerializable("param");
        fromFlag = queryBean.getFromFlag();
        fromWhere = getArguments().getString("fromWhere");
        showLoading();
        loadListFromNet();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so a stopped fragment receives no list or refresh
        // events.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host. In mode zero getSelectedAction is read for its comma-separated
     * chosen ids, so it should return a non-null value there.
     */
    public interface ResourceChooser {
        void addSelected(GsonResourceItem.ResourceListEntity entity);

        SelectedResourceAction getSelectedAction();
    }
}
