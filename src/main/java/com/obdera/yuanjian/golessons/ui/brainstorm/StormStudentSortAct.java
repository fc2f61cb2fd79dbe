/*
 * Lets a student put other students' brainstorm answers in order by dragging, then submits that
 * order. On start a background thread checks a stored flag and a cached file kept per lesson,
 * action and user. If both hold answers, the cached order is shown locked; otherwise answers are
 * requested from the server. Network replies are parsed off the main thread and posted as events
 * to this class's @Subscriber methods, which fill or lock the list. Submitting sets the flag,
 * posts the ids in list order and writes the order to the cache file. A socket message that this
 * action ended deletes the file and moves to BrainStormAct.
 */
package com.obdera.yuanjian.golessons.ui.brainstorm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.entity.StormIdea;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormRandomFiveItem;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.phone.util.FileCache;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * @Title: 头脑风暴 - 学生列表排序
 */

public class StormStudentSortAct extends BaseUIActivity {
    public static final String TAG = StormStudentSortAct.class.getSimpleName();

    /**
     * Read from the "actionId" intent extra, which launch() puts there. It is part of every cache
     * key and request.
     */
    private String actionId;
    /**
     * Created in initListeners before the startup thread starts, so that thread can post to it.
     * what=0 means fetch fresh answers; what=1 carries a cached result under "result".
     */
    private Handler handler;
    /**
     * Set to true only when a cached order is restored (what=1). showAnswers reads it to leave
     * dragging off.
     */
    private boolean sortSubmitted = false;
    private RecyclerView recyclerView;
    private TextView scoreText;
    /**
     * Null until showAnswers receives a non-empty list. onBarRightClick treats null or empty data
     * as nothing to submit.
     */
    SortAdapter adapter;
    /**
     * All three callbacks are empty. showAnswers attaches this listener only when dragging is
     * enabled.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };

    /**
     * 可拖动排序的答案列表适配器
     */
    class SortAdapter extends BaseItemDraggableAdapter<StormIdea, BaseViewHolder> {

        public SortAdapter(List<StormIdea> data) {
            super(R.layout.lesson_item_storm_student_select, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final StormIdea idea) {
            // A sequence of zero or less is replaced once by the first bound position plus one,
            // and stays on the object. An item first bound at position 0 shows "1." and keeps that
            // label after being dragged lower. The submitted order comes from list order, not from
            // sequence.
            int sequence = idea.getSequence();
            if (sequence <= 0) {
                idea.setSequence(holder.getLayoutPosition() + 1);
            }
            holder.setText(R.id.tv_student_idx, idea.getSequence() + ".");
            MultiImageView gridLayout = holder.getView(R.id.main_cnt);
            // Content with image tags is split: the text without tags goes to the answer view, and
            // the image sources go to the grid.
            if (RichContentHelper.containsImgTag(idea.getContent())) {
                // The extracted sources are stored on the item, so later rebinds reuse them
                // instead of parsing the content again.
                if (idea.getPicList() == null || idea.getPicList().size() == 0) {
                    idea.setPicList(RichContentHelper.extractImageSrcs(idea.getContent()));
                }
                holder.setText(R.id.student_answer, RichContentHelper.removeImgTags(idea.getContent()));
                gridLayout.setList(idea.getPicList());
                gridLayout.setVisibility(View.VISIBLE);
                gridLayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the full image viewer with every picture of this answer and the
                        // tapped index as the start.
                        Intent intent = new Intent(mContext, TouchNewActivity.class);
                        intent.putStringArrayListExtra("pathList", idea.getPicList());
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            } else {
                gridLayout.setVisibility(View.GONE);
                holder.setText(R.id.student_answer, idea.getContent());
            }
        }
    }

    @Override
    protected void initViews() {
        LoadingDialog.showMessage(this, "加载中...");
        actionId = getIntent().getStringExtra("actionId");
        titleBar.setTitle("头脑风暴");
        titleBar.getRightButton().setText("提交排序");
    }

    @Override
    protected void initListeners() {
        // 通过handler 区分提交排序状态：1 提交过，显示缓存中的排序；0 未提交，请求随机五条回答

        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Because the handler is created on the thread that runs initListeners, the UI
                // work below runs there even though the messages come from a worker thread.
                switch (message.what) {
                    case 0:
                        requestRandomFiveAnswers(actionId, PageExtra.getCurrentLessonPrepareID(), PageExtra.getUid());
                        break;
                    case 1:
                        sortSubmitted = true; //提交过排序，不允许拖动
                        titleBar.getRightButton().setText("已提交");
                        titleBar.getRightButton().setEnabled(false);
                        scoreText.setText("评分成功！");
                        // This is the same object the startup thread put under "result" after
                        // parsing the cache file.
                        GsonBrainStormRandomFiveItem gsonBrainStormRandomFiveItem = (GsonBrainStormRandomFiveItem) message.getData().getSerializable("result");
                        List<StormIdea> ideaList = gsonBrainStormRandomFiveItem.getAnswerList();
                        // The cast assumes the parsed answer list is an ArrayList.
                        showAnswers((ArrayList<StormIdea>) ideaList);
                        break;
                }
            }
        };

        // File and preference reads run off the main thread. Three cases fall back to what=0: the
        // flag is false, the file is empty, or its answer list is empty. Only a non-empty cached
        // list gives what=1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "run: 检测是否有提交过排序");
                if (!AppPreferences.getInstance3().getBooleanValue(getSortKey(), false)) {
                    Logger2.debug(TAG, "run: 缓存内容为空");
                    handler.sendEmptyMessage(0);
                    return;
                }
                String resultSaveJson = getSortCache();
                if (TextUtils.isEmpty(resultSaveJson)) {
                    Logger2.debug(TAG, "run: 缓存内容为空");
                    handler.sendEmptyMessage(0);
                    return;
                }
                // The file holds {"answerList": [...]} as written by saveSortToCache, and is
                // parsed into the same type the server returns.
                GsonBrainStormRandomFiveItem gsonBrainStormRandomFiveItem = new JsonUtils().fromJson(resultSaveJson, GsonBrainStormRandomFiveItem.class);
                List<StormIdea> ideaList = gsonBrainStormRandomFiveItem.getAnswerList();
                if (ListUtils.isEmpty(ideaList)) {
                    Logger2.debug(TAG, "run: 缓存内容为空");
                    handler.sendEmptyMessage(0);
                } else {
                    Logger2.debug(TAG, "run: 获取到缓存内容");
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", gsonBrainStormRandomFiveItem);
                    msg.setData(bundle);
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        scoreText = (TextView) findViewById(R.id.scoreText);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.lesson_activity_storm_student_select, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        final List<StormIdea> answers;
        try {
            // With no adapter or no answers, nothing is submitted and the flag stays unchanged.
            if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
                FaqToast.showMessageWithDuration(BaseApplication.appContext, "当前无其他学生答案，请等待老师结束评分", Toast.LENGTH_LONG);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        answers = adapter.getData();
        StringBuilder builder = new StringBuilder();
        // Ids are joined in the current, possibly dragged, list order, each followed by a comma.
        // Items with ids 7, 3, 9 give "7,3,9,".
        for (StormIdea idea : answers) {
            builder.append(idea.getItemId() + ",");
            Logger2.debug(TAG, "titleRightButton: idea. = " + idea.getItemId() + ", idea.sequence = " + idea.getSequence());
        }
        // The submitted flag is set just before the request is sent, and cleared again if it fails.
        AppPreferences.getInstance3().setBoolean(getSortKey(), true);
        LoadingDialog.showMessage(activity, "提交中...");
        // The dialog shown just before is closed by the success subscriber or by onFailure.
        submitSort(actionId, builder.toString(), PageExtra.getCurrentLessonPrepareID(), PageExtra.getUid());
        //缓存记录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache file is written on its own thread, alongside the request, even if the
                // request later fails. A failed request then leaves a file but a false flag, and
                // the startup check ignores that file.
                try {
                    saveSortToCache(answers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {
        // Shown for every socket message, before checking whether it concerns this action.
        ToastHelper.showToast(StormStudentSortAct.this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        // Returns non-null only for a message about this actionId. A state of "0" is what triggers
        // leaving the screen.
        SocketActionStateMsg socketActionStateMsg = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
        if (socketActionStateMsg != null && "0".equals(socketActionStateMsg.getState())) {
            //收到本活动结束（state=0）的长连接消息，清除缓存并跳转
            clearSubmitState();
            deleteSortCache();
            Toast.makeText(this, "评分环节结束", Toast.LENGTH_SHORT).show();
            BrainStormAct.launchWithPrepare(this, actionId, 3, PageExtra.getCurrentLessonPrepareID());
            finish();
        }
    }

    /////////////// 请求区域 ///////////////

    /*获取随机五条回答
     * @param actionId 活动id
     * @param prepareId 备课id
     * @param uid 用户id
     */
    private void requestRandomFiveAnswers(final String actionId, final String prepareId, final String uid) {
        // The reply is parsed on a new thread and posted as a GsonBrainStormRandomFiveItem event.
        // The matching onReponseEventBus then closes the loading dialog and fills the list.
        String url = new LessonRequestBuilder().getFiveRandomAnswerUrl(actionId, prepareId, uid);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug(TAG, "getBrainStormRandomFiveAnswer.onResponse :  获取到五条回答条目");
                        GsonBrainStormRandomFiveItem gsonBrainStormRandomFiveItem = new JsonUtils().fromJson(json, GsonBrainStormRandomFiveItem.class);
                        EventBusUtil.postEvent(gsonBrainStormRandomFiveItem);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // The loading dialog from initViews is closed here, so a failed fetch does not
                // leave it open. The list stays empty.
                LoadingDialog.dismissWithContext(StormStudentSortAct.this);
                FaqToast.showMessageWithDuration(BaseApplication.appContext, "加载失败，请稍后重试", Toast.LENGTH_LONG);
                Logger2.debug(TAG, "onErrorResponse: ");
            }
        });
    }

    /**
     * The key is built from the prepare id, the action id and the user id, so each student and
     * action gets its own entry.
     */
    private String getBaseKey() {
        //key 包含备课id、活动id、用户id
        return LessonActionCache.buildKey4("2", PageExtra.getCurrentLessonPrepareID(), actionId, PageExtra.getUid());
    }

    private void clearSubmitState() {
        // Removes the preference stored under the base key, which has no "_sort" suffix.
        AppPreferences.getInstance3().removeKey(getBaseKey());
    }

    private String getSortKey() {
        // Used both as the preference key of the submitted flag and as the cache file name.
        return getBaseKey() + "_sort";
    }

    private void deleteSortCache() {
        // The directory is derived from this class's simple name, the same one getSortCache and
        // saveSortToCache use.
        FileCache.deleteFile(getSortKey(), FileCache.getFilesDirPath() + FileCache.getAppPath(StormStudentSortAct.class.getSimpleName()));
    }

    private String getSortCache() {
        // Returns the raw file text; the caller treats an empty result as no cache.
        return FileCache.readFile(getSortKey(), FileCache.getFilesDirPath() + FileCache.getAppPath(StormStudentSortAct.class.getSimpleName()));
    }

    @Subscriber
    private void onReponseEventBus(GsonBrainStormRandomFiveItem gsonBrainStormRandomFiveItem) {
        Logger2.debug(TAG, "onReponseEventBus: 加载列表内容");
        LoadingDialog.dismissWithContext(StormStudentSortAct.this);
        List<StormIdea> ideaList = gsonBrainStormRandomFiveItem.getAnswerList();
        showAnswers((ArrayList<StormIdea>) ideaList);
    }

    @Subscriber
    private void onReponseEventBus(GsonCommonRes gsonCommonRes) {
        // Runs when the submit reply arrives. It locks the button, stops dragging on the current
        // adapter and reports the message body over the socket. sortSubmitted is not changed here.
        LoadingDialog.dismissWithContext(activity);
        titleBar.getRightButton().setText("已提交");
        titleBar.getRightButton().setEnabled(false);
        if (adapter != null) {
            adapter.disableDragItem();
        }
        scoreText.setText("评分成功！");
        FaqToast.showMessageWithDuration(BaseApplication.appContext, "已提交，请等待老师结束评分", Toast.LENGTH_LONG);
        //通过长连接上报 学生提交排序评分
        WebSocketUtils.sendSocketMessage(gsonCommonRes.getMessageBody(), "头脑风暴-学生提交排序评分");
    }

    /**
     * 显示答案列表
     *
     * @param answers 答案集合
     */
    private void showAnswers(ArrayList<StormIdea> answers) {
        // The dialog is closed before the empty check, so an empty list still removes the loading
        // state.
        LoadingDialog.dismissWithContext(this);
        if (ListUtils.isEmpty(answers)) return;

        // A new adapter replaces any earlier one on each call.
        adapter = new SortAdapter(answers);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);

        // The touch helper is always attached, but items can only be dragged once enableDragItem
        // is called, which happens only while unsubmitted.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        if (!sortSubmitted) {
            adapter.enableDragItem(mItemTouchHelper);
            adapter.setOnItemDragListener(onItemDragListener);
        }
        recyclerView.setAdapter(adapter);
    }

    /*
    提交排序内容
     */
    private void submitSort(final String actionId, String actionForm, final String prepareId, final String uid) {
        // actionForm is the comma-joined id string built in onBarRightClick.
        Map<String, String> params = new LessonRequestBuilder().buildBrainstormSortParams(actionId, actionForm, prepareId, uid);
        StringRequestHelper.post(new LessonRequestBuilder().getBrainstormSortUrl(), params, new StringRequestHelper.HttpCallback() {

            @Override
            public void onSuccess(final String json) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs off the main thread. The posted GsonCommonRes is handled by
                        // the onReponseEventBus overload for that type.
                        EventBusUtil.postEvent(GsonCommonRes.fromJson(json));
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // On failure the dialog is closed and the submitted flag set before the request
                // is cleared, so a cached order without the flag is ignored.
                AppPreferences.getInstance3().setBoolean(getSortKey(), false);
                LoadingDialog.dismissWithContext(activity);
                Logger2.debug(TAG, "onErrorResponse: ");
            }
        });
    }


    private void saveSortToCache(List<StormIdea> ideaList) throws JSONException {
        // 缓存key
        String cacheKey = getSortKey();
        String fileDir = FileCache.getFilesDirPath() + FileCache.getAppPath(StormStudentSortAct.class.getSimpleName());
        Gson mGsonHelper = new Gson();
        // The list is serialised with Gson and wrapped as {"answerList": [...]}. The startup
        // thread reads this file back with the same key.
        String saveJson = mGsonHelper.toJson(ideaList);
        JSONObject jsonSort = new JSONObject();
        jsonSort.put("answerList", new JSONArray(saveJson));
        // It is written under getSortKey() in the directory that getSortCache and deleteSortCache
        // use.
        FileCache.writeFile(cacheKey, fileDir, jsonSort.toString());
    }

    /**
     * This is the entry point: the action id goes in as the extra that initViews reads.
     */
    public static void launch(Context context, String actionId) {
        Intent intent = new Intent(context, StormStudentSortAct.class);
        intent.putExtra("actionId", actionId);
        context.startActivity(intent);
    }
}
