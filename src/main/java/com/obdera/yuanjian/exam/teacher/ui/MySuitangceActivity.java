/*
 * Shows a teacher's paged list of in-class tests loaded from a server, filtered by push status,
 * and sends per-item actions through dialogs, a shared action sender and follow-up screens.
 * loadScenes builds a request from selectedState, pageSize and the lastSuitangceId cursor. On
 * success it parses the JSON and posts the items to handler4, which appends them to sceneList and
 * updates the adapter and empty view. An adapter item callback opens actionDialog: delete goes
 * through a confirm dialog, while push and forward open classSelectPopup, and every result comes
 * back through requestListener. initListeners depends on bean from initViews and on listView2 from
 * initData, so both must have run before it.
 */
package com.obdera.yuanjian.exam.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.scene.action.SceneActionSender;
import com.obdera.yuanjian.scene.adapter.HomeworkAdapter;
import com.obdera.yuanjian.scene.model.ActionItemTag;
import com.obdera.yuanjian.course.ClassInfo;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.teacher.view.StatusPopupwindow;
import com.obdera.yuanjian.exam.teacher.view.ActionSheetDialog;
import com.obdera.yuanjian.exam.teacher.view.ClassSelectDialog;
import com.obdera.yuanjian.exam.ui.InTestActivity;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.sign.entity.ClassBean;
import com.pritaren.websocketclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the add, filter and back views and as the list's item listener,
 * which has an empty body.
 */
public class MySuitangceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView filterButton;
    private ImageView addButton;
    private TextView backButton;
    private XListView listView2;
    private LinearLayout emptyView;

    private TextView barTitle;

    /**
     * The status code sent as the first argument of getUserSceneList: "" loads every status, and
     * statusFilterListener sets "0", "1" or "2".
     */
    private String selectedState = "";

    private StatusPopupwindow statusPopup;
    private ExamApiParams api;
    private List<ActionItemTag> sceneList = new ArrayList<>();

    /**
     * Marks a request started by pull-up; a response with code "1" or an error clears it, and
     * while it is set the list is not cleared before new items are added.
     */
    private boolean isLoadMore;
    /**
     * Marks a request started by pull-down, which hides the full loading view; it is cleared the
     * same way as isLoadMore.
     */
    private boolean isRefresh;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the sceneTeachID of the last
     * loaded item.
     */
    private String lastSuitangceId = "0";
    private HomeworkAdapter adapter;
    /**
     * Both the requested page length and the test for whether pull-up loading stays enabled.
     */
    private int pageSize = 10;
    private ActionSheetDialog actionDialog;
    private String selectedSuitangceId;
    private ClassSelectDialog classSelectPopup;
    /**
     * Course data passed in under "teacherCourseBean"; it is a different ClassInfo type from the
     * imported one used for class options, and it is forwarded to NewSuitangceActivity.
     */
    private com.obdera.yuanjian.course.model.ClassInfo bean;
    private Context context;
    private SceneActionSender sceneSender;
    /**
     * Created on the first load, reused after that, and stopped and nulled in releaseResources.
     */
    private RequestQueue requestQueue;

    /**
     * Receives the parsed page from loadScenes under what 1434; the message is handled on the
     * thread that created the activity.
     */
    @SuppressLint("HandlerLeak") private Handler handler4 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 随堂测列表数据
                case 1434:
                    List<ActionItemTag> list = (List<ActionItemTag>) msg.obj;
                    if (list != null && list.size() > 0) {
                        // A full page means more may follow, so pull-up stays on: 10 items with
                        // pageSize 10 enables it, and 7 items marks the last page and disables it.
                        if (list.size() == pageSize) {
                            listView2.setPullLoadEnable(true);
                        } else {
                            listView2.setPullLoadEnable(false);
                        }
                        sceneList.addAll(list);

                    }

                    // The empty view depends on the whole accumulated list, not on this page, so
                    // an empty later page keeps earlier items visible.
                    if (sceneList.size() == 0) {
                        toggleEmptyView(true);
                    } else {
                        toggleEmptyView(false);
                    }
                    refreshAdapter();
                    break;

            }
        }
    };
    /**
     * 选择下发班级
     */
    private ClassSelectDialog.SelectCallback classSelectListener = new ClassSelectDialog.SelectCallback() {
        @Override
        public void onOutsideTouch() {
        }

        @Override
        public void onBackKey() {
        }

        /**
         * 下发随堂测
         */
        @Override
        public void onSubmitAll(String id, String remark, String reason) {
            // Keeps the submitted id in the field that the delete confirm also sends.
            selectedSuitangceId = id;

            // Action "1" is a push; its outcome arrives in requestListener.onPush.
            sceneSender.sendAction("1", remark, selectedSuitangceId, reason);

        }

        /**
         * 转发随堂测
         */
        @Override
        public void onSubmitSplit(String id, String remark, String reason) {
            selectedSuitangceId = id;

            sceneSender.sendAction("2", remark, selectedSuitangceId, reason);
        }
        @Override
        public void onSingleSelected(String classIds) {
            // Opens the create screen with only the course bean; the selected class ids are not
            // put into the intent.
            Intent intent = new Intent(context, NewSuitangceActivity.class);
            intent.putExtra("teacherCourseBean",bean);
            startActivity(intent);
        }

    };

    /**
     * 状态过滤器
     */
    private StatusPopupwindow.StatusListener statusFilterListener =
            new StatusPopupwindow.StatusListener() {

                /**
                 * 正在考试
                 */
                @Override
                public void onInProgress() {
                    // Each filter stores its code and then reloads from the first page with a new
                    // adapter.
                    selectedState = "2";
                    reloadScenes();
                }

                /**
                 * 未下发
                 */
                @Override
                public void onNotPushed() {
                    selectedState = "1";
                    reloadScenes();
                }

                /**
                 * 全部
                 */
                @Override
                public void onAll() {
                    selectedState  = "";
                    reloadScenes();
                }

                /**
                 * 已下发
                 */
                @Override
                public void onPushed() {
                    selectedState = "0";
                    reloadScenes();
                }
            };
    /**
     * 项单击事件（删除等）
     */
    private HomeworkAdapter.ItemClickListener adapterListener =
            new HomeworkAdapter.ItemClickListener() {
                @Override
                public void onItemClick(String mode, String itemId, String pushState) {

                    // The dialog is reused for every item, so mode, id and push state are set
                    // again before each show.
                    actionDialog.setMode(mode);
                    actionDialog.setItemId(itemId);
                    actionDialog.setItemType(pushState);
                    actionDialog.show();

                }
            };

    /**
     * 单击事件（查看结果等）
     */
    private ActionSheetDialog.ActionListener actionListener = new ActionSheetDialog.ActionListener() {
        @Override
        public void onDelete(String id, String sceneName) {
            actionDialog.dismiss();
            // The confirm dialog is shown only after the action sheet has been dismissed.
            showDeleteConfirm(MySuitangceActivity.this, id, sceneName);
        }

        @Override
        public void onPush(String id, String remark) {
            actionDialog.dismiss();

            // Mode "1" prepares the class dialog for a push; the item id reaches the dialog
            // through setRemark after show.
            showClassSelect("1", remark);
            if (classSelectPopup != null) {
                classSelectPopup.setRemark(id);
            }
        }

        @Override
        public void onEdit(ActionItemTag itemBean) {
            actionDialog.dismiss();

            Intent intent = new Intent(context, NewSuitangceActivity.class);
            intent.putExtra("teacherCourseBean",bean);
            intent.putExtra("userScene", itemBean);
            startActivity(intent);
        }

        @Override
        public void onForward(String id, String remark) {
            actionDialog.dismiss();

            // Mode "2" prepares a forward; the dialog receives both the remark as reason and the
            // item id as remark.
            showClassSelect("2",remark);
            if (classSelectPopup != null) {
                classSelectPopup.setReason(remark);
                classSelectPopup.setRemark(id);
            }
        }

        @Override
        public void onViewResult(String id, String sceneName, String state) {
            // The state chooses the screen: "0" opens statistics and any other value opens the
            // test screen.
            openScene(id, sceneName, state);
        }
    };
    /**
     * 删除二次确认弹窗
     */
    private void showDeleteConfirm(Activity activity, final String suitangceId,
            final String sceneName) {
        // A new dialog is built on every delete request, and the action is sent only when its exit
        // button is pressed.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
        dialog.show();
        final ExitConfirmDialog.ExitConfirmView view = dialog.getContentView();
        view.messageView.setText("确定要删除随堂测?");
        view.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action "3" is a delete; the list entry is removed later in
                // requestListener.onDelete, not here.
                sceneSender.sendAction("3", suitangceId, selectedSuitangceId, sceneName);
                dialog.dismiss();
            }
        });

    }
    /**
     * 请求响应
     */
    private SceneActionSender.SceneActionListener requestListener = new SceneActionSender.SceneActionListener() {
        @Override
        public void onDelete(String sceneId) {
            if (sceneList != null && sceneList.size() > 0) {
                // Removes only the first item whose sceneTeachID matches.
                for (ActionItemTag item : sceneList) {
                    if (sceneId.equals(item.getSceneTeachID())) {
                        // The loop breaks right after removing the item, because continuing to
                        // iterate a list changed inside a for-each loop would throw
                        // ConcurrentModificationException.
                        sceneList.remove(item);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
            // The toast appears even when no loaded item matched the id.
            ToastUtil.show(context, "删除成功");
        }

        @Override
        public void onPush(String sceneId, String sceneName) {
            ToastUtil.show(activity, "推送成功");
            // A pushed or forwarded test is opened with state "2", so it always goes to
            // InTestActivity.
            openScene(sceneId, sceneName, "2");
        }

        @Override
        public void onForward(String sceneId, String sceneName) {
            ToastUtil.show(activity, "转发成功");
            openScene(sceneId, sceneName, "2");
        }

    };

    /**
     * 打开活动(查看结果，进入考试)
     */
    private void openScene(String sceneId, String sceneName, String viewState) {
        // Dismissed here because openScene can also be reached from requestListener callbacks
        // while the sheet may still be showing.
        actionDialog.dismiss();
        if ("0".equals(viewState)) {
            Intent i = new Intent(activity, StatisticsActivity.class);
            i.putExtra("title", "查看结果");
            i.putExtra("sceneTeachID", sceneId);
            // Only the statistics path turns a null name into ""; the test path passes it on
            // unchanged.
            i.putExtra("sceneTeachName", sceneName == null ? "" : sceneName);
            startActivity(i);
        } else {
            Intent intent = new Intent(context, InTestActivity.class);
            intent.putExtra("sceneTeachID", sceneId);
            intent.putExtra("sceneTeachName", sceneName);
            context.startActivity(intent);
        }

    }


    /**
     * 创建新活动入口
     */
    private void openNewScene() {
        Intent intent = new Intent(this, NewSuitangceActivity.class);
        intent.putExtra("teacherCourseBean",bean);
        startActivity(intent);
    }

    /**
     * 重新获取列表
     */
    private void reloadScenes() {
        toggleEmptyView(false);
        statusPopup.dismiss();
        // Dropping the adapter makes refreshAdapter build and attach a new one when the first page
        // arrives.
        adapter = null;
        sceneList.clear();
        // The cursor is reset so the reload asks for the first page under the new status.
        lastSuitangceId = "0";

        loadScenes();
    }

    /**
     * 页面切换时控制空页面
     */
    private void toggleEmptyView(boolean b) {
        if (b) {
            listView2.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView2.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示过滤器
     */
    private void showStatusFilter() {
        // The popup's current selection is synced with the active filter before the popup is
        // shown.
        statusPopup.setSelectedStatus(selectedState);
        statusPopup.showAsDropDown(filterButton, -160, 6);
    }

    /**
     * 获取班级名称列表
     */
    private List<ClassInfo> buildClassOptions() {
        List<ClassInfo> infoList = new ArrayList<>();
        // The local copy hides the field; with no course bean an empty option list is returned.
        com.obdera.yuanjian.course.model.ClassInfo bean = this.bean;
        if (bean == null) {
            return infoList;
        }

        List<ClassBean> beanList = bean.getClassBeans();
        if (beanList != null && beanList.size() > 0) {
            // Each ClassBean becomes a ClassInfo carrying only its id and name, in the same order.
            for (ClassBean infoBean : beanList) {
                ClassInfo info = new ClassInfo();
                info.setClassID(infoBean.getClassID());
                info.setClassName(infoBean.getClassName());
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * 加载随堂测列表
     */
    private void loadScenes() {
        // Without a network no request is made, so the refresh or load-more flags stay as they
        // were.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, "请连接网络");
            return;
        }

        // 非下拉和加载显示dialog
        if (!isLoadMore && !isRefresh) {
            // Pull gestures have their own indicators, so the full loading view is shown only for
            // plain loads.
            listView2.showLoading();
        }
        // The cursor and page size select which slice of the filtered list the server returns.
        String url =
                api.getUserSceneList(selectedState, pageSize + "", lastSuitangceId,
                        "1");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                listView2.hideLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    // Only code "1" is treated as success; any other code shows the server's msg.
                    if ("1".equals(code)) {
                        JSONArray array = object.optJSONArray("userSceneList");

                        List<ActionItemTag> list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                ActionItemTag itemBean = new ActionItemTag();
                                // optString returns "" for a missing key, so absent fields become
                                // empty strings, not nulls.
                                itemBean.setJoinNum(ob.optString("joinNum"));
                                itemBean.setCwID(ob.optString("cwID"));
                                itemBean.setPushStatus(ob.optString("pushStatus"));
                                itemBean.setSceneTeachID(ob.optString("sceneTeachID"));
                                itemBean.setSceneTeachName(ob.optString("sceneTeachName"));
                                itemBean.setTotalNum(ob.optString("totalNum"));
                                list.add(itemBean);
                            }
                        }
                        // Volley calls this listener on the main thread, so this message is
                        // handled only after the callback returns. The clear below for a first
                        // page or refresh therefore runs before handler4 appends; a refresh
                        // returning 4 items leaves exactly those 4 in sceneList.
                        Message message = Message.obtain();
                        message.what = 1434;
                        message.obj = list;
                        handler4.sendMessage(message);
                        // These flags are reset on a response with code "1" or a network error. On
                        // a non-"1" code, the refresh or load-more indicator keeps running and the
                        // flag stays set.
                        if (isRefresh) {
                            isRefresh = false;
                            listView2.stopRefresh();
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            listView2.stopLoadMore();
                        } else {
                            // First pages and refreshes replace the old list, while load-more
                            // skips this clear and appends.
                            if (sceneList != null) {
                                sceneList.clear();
                            }

                        }
                    } else {
                        ToastUtil.show(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView2.hideLoading();
                // A network failure hides the loading view and stops the refresh or load-more
                // indicator, resetting its flag.
                if (isRefresh) {
                    isRefresh = false;
                    listView2.stopRefresh();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    listView2.stopLoadMore();
                }
                ToastUtil.show(context, "获取数据失败");
            }
        });
        // The queue is created lazily so that a load after releaseResources builds a new one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        requestQueue.add(request);
    }
    private void refreshAdapter() {
        // The adapter wraps sceneList itself, so later changes to the list only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new HomeworkAdapter(sceneList, this);
            adapter.setItemClickListener(adapterListener);
            listView2.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    protected void showClassSelect(String mode, String reason) {
        // classSelectPopup is created in initListeners, so this must not run before it.
        classSelectPopup.setupMode(mode, reason);
        classSelectPopup.show();
    }
    @Override protected void initData() {
        filterButton = (ImageView) this.findViewById(R.id.filter_btn);
        SelectorDrawableUtil.setSelectorImage(this, filterButton, R.drawable.ic_filter,
                R.drawable.ic_filter_checked);

        addButton = (ImageView) this.findViewById(R.id.suitangce_add_iv);
        SelectorDrawableUtil.setSelectorImage(this, addButton, R.drawable.icon_add_,
                R.drawable.icon_add_checked_);

        ScreenUtil.expandTouchArea(filterButton, 20, 20, 100, 100);

        listView2 = (XListView) this.findViewById(R.id.suitangce_list);
        listView2.setPullLoadEnable(false);

        barTitle = (TextView) this.findViewById(R.id.bar_title);
        barTitle.setText("随堂测");

        backButton = (TextView) this.findViewById(R.id.bar_left);
        ScreenUtil.expandTouchArea(backButton, 20, 40, 40, 100);

        emptyView = (LinearLayout) findViewById(R.id.view_work_empty);

        statusPopup = new StatusPopupwindow(this);
        statusPopup.setTouchable(true);
        statusPopup.setFocusable(true);
        statusPopup.setOutsideTouchable(true);
        // A non-null background drawable lets the outside-touch setting dismiss the popup on older
        // platform versions.
        statusPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 状态过滤器
        statusPopup.setStatusListener(statusFilterListener);

        actionDialog = new ActionSheetDialog(this);
        Window window = actionDialog.getWindow(); // 得到对话框
        // The action sheet sits at the bottom of the screen, and its width is set to the full
        // display width in pixels.
        window.setGravity(Gravity.BOTTOM); // 设置对话框位置

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = this.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wl);
        actionDialog.setActionListener(actionListener);
    }

    @Override protected void initListeners() {
        // The class options are built once here from bean, so initViews must have set bean first.
        classSelectPopup = new ClassSelectDialog(this, buildClassOptions(), "2");
        classSelectPopup.setCallback(classSelectListener);
        refreshAdapter();

    }

    @Override protected void initViews() {
        this.context = this;
        // A missing extra leaves bean null, and then buildClassOptions returns an empty list.
        bean = (com.obdera.yuanjian.course.model.ClassInfo) getIntent()
                .getSerializableExtra("teacherCourseBean");

        api = new ExamApiParams(this);
        sceneSender = new SceneActionSender(this);
    }


    @Override protected void releaseResources() {
        // The list data is cleared and the request queue is stopped on release. Dialogs are not
        // touched here.
        sceneList.clear();
        if (requestQueue != null) {
            // Stopping the queue and dropping it means no later responses are delivered to this
            // activity.
            requestQueue.stop();
            requestQueue = null;
        }
    }


    @Override protected void initConfig() {
        setContentView(R.layout.my_suitangce_activity);
    }

    @Override protected void initOthers() {
        addButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView2.setOnItemClickListener(this);
        listView2.setLoadListener(new XListView.OnLoadListener() {

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                if (sceneList.size() > 0) {
                    // The cursor for the next page is the sceneTeachID of the last loaded item.
                    // With nothing loaded, no request is sent, and isLoadMore stays true until
                    // some later response resets it.
                    lastSuitangceId = sceneList.get(sceneList.size() - 1).getSceneTeachID();
                    loadScenes();
                }
            }

            @Override
            public void onRefresh() {
                isRefresh = true;
                lastSuitangceId="0";
                loadScenes();
            }
        }, 1446);
        // The sender's results are routed to requestListener, which updates the list or opens the
        // test.
        sceneSender.setListener(requestListener);

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override public void onClick(View v) {
        // Only the add, filter and back views are registered with this listener; the back view
        // finishes the activity.
        switch (v.getId()) {
            case R.id.filter_btn:
                showStatusFilter();
                break;
            case R.id.suitangce_add_iv:
                openNewScene();
                break;
            case R.id.bar_left:
                this.finish();
             default:
                 break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Each time the activity resumes, including the first start and returns from the create or
        // edit screens, the first page is reloaded. The old list is cleared when the response
        // arrives because isLoadMore is false.
        lastSuitangceId = "0";
        loadScenes();
    }
}
