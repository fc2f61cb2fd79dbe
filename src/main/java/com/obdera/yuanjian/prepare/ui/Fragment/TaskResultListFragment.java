/*
 * Shows the answer records students submitted for one task and lets the teacher give each student
 * gold beans when the task's status is 0 and its coin maximum is above zero. onActivityCreated
 * reads the arguments and starts requestTaskResultList, which fetches over HTTP, parses on a
 * background thread and hands the result back through the event bus to onResponseGetTaskResult,
 * which fills the adapter. In edit mode each row's TextWatcher clamps the typed value, writes it
 * into the record and posts it back, so studentCoinMap keeps typed values across rebinds and
 * reloads. The submit button enters edit mode on its first click; on the next click it confirms,
 * and buildScoreArray then sends every record's number. Events only arrive between onStart and
 * onStop, when the fragment is registered.
 */
package com.obdera.yuanjian.prepare.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.ChangeStudentCoin;
import com.obdera.yuanjian.prepare.entity.gson.GsonGetTaskResultList;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TaskResultListFragment extends BaseFragment {
    /**
     * Replaced by each successful response and null until the first one; buildScoreArray reads
     * getNum from every entry, so the numbers bound in the adapter are what gets submitted.
     */
    private ArrayList<GsonGetTaskResultList.RecordListEntity> recordList;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TaskResultAdapter adapter;
    private String taskId;
    private String studentName;
    private boolean isScore;
    /**
     * Only 0 enables coin editing; it is -1 when the fragment was built without a task entry.
     */
    private int curStatus;
    private int maxCoins;//最大金豆数,是设置的编辑金豆数的最大值
    /**
     * True while rows show editable fields; pull-to-refresh is kept off for as long as it holds.
     */
    private boolean isEditMode;
    private TextView submitButton;
    private String taskTypeId;
    private String courseId;
    private Context context;
    /**
     * Student ID to the bean count last typed for that student, kept as a string; filled only by
     * onChangeStudentCoins and never cleared, so typed values survive rebinding and reloads.
     */
    private HashMap<String, String> studentCoinMap = new HashMap<>();

    /**
     * The first click while not editing opens edit mode; a click while editing asks for
     * confirmation, and only confirming submits.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isEditMode) {
                showSubmitDialog();
            } else {
                setEditMode(true);
            }

        }
    };

    //EditMode打开后就将不允许滑动
    private void setEditMode(boolean needEdit) {
        //记录金豆数才能查看和修改
        if (curStatus != Integer.parseInt("0")) {
            // The same pair of checks (status 0, maxCoins above 0) also decides button visibility
            // in onActivityCreated and the coin layout in the adapter, so all three must change
            // together.
            return;
        }
        if (maxCoins <= 0) {
            return;
        }
        isEditMode = needEdit;
        // Posts the inverse of needEdit, so entering edit mode sends false; bindEditCoins sends
        // false again for each row bound while editing.
        EventBusUtil.postEventWithTag(!needEdit, "event_bus_tag_on_edit_bean_module");
        submitButton.setText(needEdit ? "提交" : "修改");
        // Keeps a pull from reloading the list in the middle of an edit; onScrolled and
        // bindEditCoins apply the same rule.
        swipeRefreshLayout.setEnabled(!needEdit);
        // Entering edit mode only rebinds rows to swap text views for edit fields, while leaving
        // it reloads from the server so the saved values are shown.
        if (needEdit)
            adapter.notifyDataSetChanged();
        else{
            showLoading();
            requestTaskResult();
        }
    }

    /**
     * Always passes the current studentName field, so a filter set by reloadWithStudent also
     * applies to later pull-to-refresh and retry requests.
     */
    private void requestTaskResult() {
        requestTaskResultList(PageExtra.getUid(), taskId, studentName);
    }

    private void requestTaskResultList(String key, String taskId, String studentName) {
        String url = new PrepareApiUrls().buildTaskResultListUrl(key, taskId, studentName);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                // Parsing runs on a new thread and the result goes out as events instead of a
                // direct call; this class subscribes only to the first tag, and the second carries
                // the same object.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonGetTaskResultList gsonGetTaskResultList = new JsonUtils().fromJson(result, GsonGetTaskResultList.class);
                        EventBusUtil.postEventWithTag(gsonGetTaskResultList, "eventbugs_tag_get_task_result");
                        EventBusUtil.postEventWithTag(gsonGetTaskResultList, "eventbus_tag_update_join_student_num");
                    }
                });
                thread.start();
            }

            @Override
            public void onFailure() {
                // A network failure stops the spinner and shows the empty state without a retry
                // button.
                swipeRefreshLayout.setRefreshing(false);
                showErrorState(false);
            }
        });

    }

    private void hideStateView() {
        getErrLayout().setLayoutVisible(false);
    }

    /**
     * Builds one object per record with coins taken from getNum as a string and the student's ID;
     * records with 5 and 0 beans give [{"coins":"5","studentUid":…},{"coins":"0",…}]. A row that
     * was never bound keeps whatever number came from parsing.
     */
    private JSONArray buildScoreArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < recordList.size(); i++) {
            String coins = recordList.get(i).getNum() + "";
            String studentUid = recordList.get(i).getStudentID();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("coins", coins);
                jsonObject.put("studentUid", studentUid);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * For a task opened from the task list: carries the coin settings and no name filter.
     */
    public static TaskResultListFragment newInstanceWithEntity(String taskId, GsonMyTaskList.TaskListEntity tasksEntry) {
       return newInstance(taskId,null,tasksEntry);
    }

    /**
     * For a name-filtered view: no task entry, so coin editing stays off.
     */
    public static TaskResultListFragment newInstanceWithStudent(String taskId, String studentName) {
        return newInstance(taskId,studentName,null);
    }

    /**
     * When tasksEntry is null the status, coin, type and course keys are absent, so
     * onActivityCreated falls back to -1 for status and coins and editing is disabled.
     */
    public static TaskResultListFragment newInstance(String taskId,String studentName, GsonMyTaskList.TaskListEntity tasksEntry) {
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        if(studentName != null)
            args.putString("studentName", studentName);
        if (tasksEntry != null) {
            // isScore is true only for the exact string "1"; any other value means not yet scored.
            args.putBoolean("isScore", tasksEntry.getIsScore().equals("1") ? true : false);
            // parseInt throws if the entry's status or coin string is not a whole number.
            args.putInt("curStatus", Integer.parseInt(tasksEntry.getCurStatus()));
            args.putInt("coins", Integer.parseInt(tasksEntry.getCoins()));
            args.putString("taskTypeId", tasksEntry.getTaskTypeID());
            args.putString("courseId", tasksEntry.getCourseID());
        }
        TaskResultListFragment fragment = new TaskResultListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is created once; later responses swap its data in place. A null or empty list
     * shows the empty state instead.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new TaskResultAdapter(recordList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(recordList);
            adapter.notifyDataSetChanged();
        }
        adapter.setEnableLoadMore(false);
        if (ListUtils.isEmpty(recordList)) showErrorState(false);
        else hideStateView();

    }

    /**
     * On confirm, submitScores sends the request and then the dialog closes; cancel only closes
     * it.
     */
    private void showSubmitDialog() {
        final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView exitConfirmView = dialog.getContentView();
        exitConfirmView.messageView.setText("您是否确认按照目前显示的金豆进行分配？");
        exitConfirmView.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScores();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
    }


    /**
     * hasTopView decides whether a retry button appears; every caller in this class passes false.
     */
    private void showErrorState(boolean hasTopView) {
        hideLoading();
        getErrLayout().setLayoutVisible(true);
        getErrLayout().setErrText("暂无数据");
        getErrLayout().setRetryVisible(hasTopView);
        if (hasTopView) {
            getErrLayout().setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStateView();
                    showLoading();
                    requestTaskResult();
                }
            });
        }
    }

    /**
     * The course's ware ID comes from PrepareUtils.findCourseById(courseId), and the score array
     * is sent as its JSON string.
     */
    private void submitScores() {
        Map<String, String> createHomeworkParamsMap = new PrepareApiUrls().createTaskCoinsParams(PageExtra.getUid(), taskId,
                PrepareUtils.findCourseById(courseId).getCwareID(), buildScoreArray().toString(), null, taskTypeId);
        String url = new PrepareApiUrls().getTeacherGiveGoldcoinsUrl();
        StringRequestHelper.post(url, createHomeworkParamsMap, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                GsonCommonRes gsonCommonRes = new JsonUtils().fromJson(result, GsonCommonRes.class);
                // Closes the loading dialog tied to this context whether the code reports success
                // or not.
                LoadingDialog.dismissWithContext(context);
                if (ActivityStateUtil.isStateOneAlt(gsonCommonRes.getCode())) {
                    Toast.makeText(context, "打分成功", Toast.LENGTH_SHORT).show();
                    // Leaving edit mode also reloads the list, so the newly saved values come back
                    // from the server.
                    setEditMode(false);
                } else {
                    Toast.makeText(context, "打分失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(context);
                Toast.makeText(context, "打分失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * A later change for the same student overwrites the earlier value.
     */
    @Subscriber(tag = "eventbus_tag_change_students_coins")
    private void onChangeStudentCoins(ChangeStudentCoin changeStudentCoin) {
        if (changeStudentCoin != null) {
            studentCoinMap.put(changeStudentCoin.getStudentId(), changeStudentCoin.getNewMarkCoins());
        }
    }

    @Subscriber(tag = "eventbugs_tag_get_task_result")
    private void onResponseGetTaskResult(GsonGetTaskResultList gsonGetTaskResultList) {
        swipeRefreshLayout.setRefreshing(false);
        if (ActivityStateUtil.isStateOneAlt(gsonGetTaskResultList.getCode())) {
            // Rebinding the new list restores typed values from studentCoinMap while the task is
            // unscored.
            recordList = (ArrayList<GsonGetTaskResultList.RecordListEntity>) gsonGetTaskResultList.getRecordList();
            refreshAdapter();
        } else {
            Toast.makeText(BaseApplication.appContext, "获取任务结果列表失败 ", Toast.LENGTH_SHORT).show();
            showErrorState(false);
        }
        //延迟一秒再隐藏加载视图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 1000);
    }

    /**
     * The posted name is ignored; the reload clears any student filter.
     */
    @Subscriber(tag = "eventbus_tag_refresh_task_result")
    private void refreshTaskResult(String name){
        reloadWithStudent(null);
    }

    /**
     * Sets the name filter that every later request will use, then reloads with the loading view
     * shown.
     */
    public void reloadWithStudent( String name){
        studentName = name;
        showLoading();
        requestTaskResult();
    }

    protected void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTaskResult();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull is allowed only outside edit mode and when the first visible child's top is
                // at or below the list's top; an empty list counts as top 0, so pull stays
                // enabled.
                View topView = recyclerView == null || recyclerView.getChildCount() == 0 ? null : recyclerView.getChildAt(0);
                int topRowVerticalPosition = topView == null ? 0 : topView.getTop();
                swipeRefreshLayout.setEnabled(!isEditMode && topRowVerticalPosition >= 0);

            }
        });

        // All four item-touch handlers are empty, so item taps do nothing here.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        taskId = getArguments().getString("taskId");
        studentName= getArguments().getString("studentName");
        isScore = getArguments().getBoolean("isScore", false);
        maxCoins = getArguments().getInt("coins", -1);
        Logger2.log("AAA", maxCoins + "{}");
        curStatus = getArguments().getInt("curStatus", -1);
        taskTypeId = getArguments().getString("taskTypeId");
        courseId = getArguments().getString("courseId");

        // The button is hidden unless coins can be edited; in that case isEditMode stays false.
        if (curStatus != Integer.parseInt("0") || maxCoins <= 0) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            // An unscored task opens straight into edit mode, with the button labelled as submit.
            isEditMode = !isScore;
        }
        submitButton.setText(isScore ? "修改" : "提交");
        submitButton.setOnClickListener(editClickListener);

        // The first request starts before listeners are attached; its response arrives later
        // through the event bus.
        requestTaskResult();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies a LinearLayout, presumably holding the state views, and this
        // fragment's content is appended to it.
        LinearLayout linearLayout = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_task_result_list, container, false);
        submitButton = (TextView) view.findViewById(R.id.submit_button);
        // Kept for toasts and dialogs in callbacks; it comes from the inflated view rather than
        // the activity.
        context = view.getContext();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.darker_gray, android.R.color.holo_red_light, android.R.color.darker_gray, android.R.color.holo_red_light);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DrawableDividerDecoration(context, 1, R.drawable.double_shadow_drawable));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        linearLayout.addView(view);
        return linearLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so a response that arrives while the fragment is
        // stopped does not reach its subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one answer record per row; coin editing reads the fragment's fields, so it depends on
     * the fragment's edit state.
     */
    private class TaskResultAdapter extends BaseQuickAdapter<GsonGetTaskResultList.RecordListEntity, BaseViewHolder> {


        TaskResultAdapter(List<GsonGetTaskResultList.RecordListEntity> data) {
            super(R.layout.item_student_task_result, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, GsonGetTaskResultList.RecordListEntity item) {
            helper.setText(R.id.student_name_text_view, item.getFullname());
            helper.setText(R.id.class_name_text_view, item.getClassName());
            helper.setText(R.id.time_text_view, item.getRecordDate());

            // Same gate as setEditMode; otherwise the whole coin area is hidden.
            if (curStatus == Integer.parseInt("0") && maxCoins > 0) {
                bindEditCoins(helper, item);
            } else {
                helper.setVisible(R.id.student_get_coins_layout, false);
            }

            PrepareUtils.setTextWithImages(TaskResultListFragment.this.getContext(), item.getUserAnswer(),
                    (TextView) helper.getView(R.id.answer_text_view),
                    (MultiImageView) helper.getView(R.id.multi_image_view));
        }

        private void bindEditCoins(BaseViewHolder helper, final GsonGetTaskResultList.RecordListEntity item) {
            helper.setVisible(R.id.student_get_coins_layout, true);
            // Each bound row sets pull-to-refresh again from isEditMode.
            swipeRefreshLayout.setEnabled(!isEditMode);
            if (isEditMode)
                EventBusUtil.postEventWithTag(false, "event_bus_tag_on_edit_bean_module");
            helper.setVisible(R.id.student_get_coins_edit_text, isEditMode);
            helper.setVisible(R.id.student_get_coins_text_view, !isEditMode);
            // A null bean count shows "0"; otherwise the value is followed by a suffix.
            helper.setText(R.id.student_get_coins_text_view, item.getGetCoins() == null ? "0" : item.getGetCoins() + "个");
            final EditText editText = (EditText) helper.getView(R.id.student_get_coins_edit_text);
            //复用问题
            if (editText.getTag() instanceof TextWatcher)
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            // The starting value is chosen in order: the server's saved count when scored, then
            // the value typed for this student, then maxCoins as the default. With maxCoins 10 and
            // nothing typed, num becomes 10 and the field shows "10". setText runs before the new
            // watcher is added, so it posts no change event.
            if (isScore) {
                editText.setText(item.getGetCoins() + "");
            } else if (studentCoinMap.containsKey(item.getStudentID())) {
                String typedCoins = studentCoinMap.get(item.getStudentID());
                // Map values come only from this watcher, as whole-number strings.
                item.setNum(Integer.parseInt(typedCoins));
                editText.setText(typedCoins);
            } else {
                item.setNum(maxCoins);
                editText.setText(maxCoins + "");
            }
            TextWatcher coinsWatcher = new TextWatcher() {
                private String previousText;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Saved so afterTextChanged can tell when a digit was typed next to a lone
                    // "0".
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Normalizes the text, with maxCoins 10 in these examples: "-3" becomes "0",
                    // "05" becomes "5", "0" becoming "30" reverts to "3", "15" becomes "10", and
                    // empty or non-numeric text becomes "0". Each replace changes the Editable,
                    // and that calls this watcher again with the normalized text.
                    int coins = 0;
                    try {
                        coins = Integer.parseInt(s.toString());
                        if (coins < 0) {
                            Toast.makeText(mContext, "金豆数最小为0", Toast.LENGTH_SHORT).show();
                            s.replace(0, s.length(), "0");
                            coins = 0;
                        } else if (s.toString().length() > 1 && s.toString().substring(0, 1).equals("0")) {
                            s.replace(0, s.length(), "" + coins);
                        } else if (coins > 9 && previousText != null && previousText.equals("0")) {
                            s.replace(0, s.length(), "" + coins / 10);
                            coins = coins / 10;
                        } else if (coins > maxCoins) {
                            coins = maxCoins;
                            Toast.makeText(mContext, "金豆数不能超过设定的最大值", Toast.LENGTH_SHORT).show();
                            s.replace(0, s.length(), "" + maxCoins);
                        }
                    } catch (NumberFormatException e) {
                        s.replace(0, s.length(), "0");
                        coins = 0;
                    }
                    ChangeStudentCoin changeStudentCoin = new ChangeStudentCoin();
                    changeStudentCoin.setStudentId(item.getStudentID());
                    changeStudentCoin.setNewMarkCoins("" + coins);
                    // Writes the value into the record so buildScoreArray and later rebinds see
                    // it, and the event stores it in studentCoinMap.
                    item.setGetCoins("" + coins);
                    item.setDefaltCoin(coins);
                    item.setNum(coins);
                    EventBusUtil.postEventWithTag(changeStudentCoin, "eventbus_tag_change_students_coins");
                }
            };
            editText.addTextChangedListener(coinsWatcher);
            // The watcher is kept on the view so the next bind of this recycled row removes it
            // first; otherwise old watchers would keep writing into other records.
            editText.setTag(coinsWatcher);
        }


    }

}
