/*
 * Shows a class quiz's header and question list for one action and lets a teacher start it.
 * initViews reads the action id, name, prepare id and prepare flag from the launch intent, and
 * initListeners needs that action id when it shows a loading dialog and asks LessonTestLoader for
 * the scene. The loaded scene arrives through the tagged event bus method, which fills the header
 * and the RecyclerView or closes the screen. The quiz starts either from the title bar's right
 * button, which submits state "1", or from a group socket message reporting state "1" for this
 * action. Both paths open ActionDoingAct with the stored scene's teach time and then finish.
 */
package com.obdera.yuanjian.golessons.ui.lessontest;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.LessonTestScene;
import com.obdera.yuanjian.golessons.entity.Question;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.util.LessonTestLoader;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.view.SimpleQuestionView;
import com.obdera.yuanjian.golessons.widget.DrawableDividerDecoration;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdera.yuanjian.websocket.WebSocketUtils;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 课堂测验开始
 *
 */

public class LessonTestAct extends BaseUIActivity {
    private RecyclerView questionList;
    private ExpandTextView headerView;
    /**
     * Stays null until the scene event arrives; while it is null, the start paths skip opening
     * ActionDoingAct but still finish.
     */
    private LessonTestScene scene;
    /**
     * prepareId comes from the "prepareID" extra, spelled with a capital ID by both launch
     * methods.
     */
    private String actionId, actionName, prepareId;
    /**
     * When true the start button is hidden; getBooleanExtra defaults it to false, so screens
     * opened through launch() show the button.
     */
    private boolean isPrepare;

    /**
     * 处理状态信息
     *
     * @param groupMsg
     */
    private boolean handleStateMsg(GroupMsg groupMsg) {
        // Only a teacher reacts to state messages; for anyone else the message is reported as not
        // handled.
        if (!PageExtra.isTeacher()) {
            return false;
        }
        // A non-null result is treated as a state message for this actionId; anything else falls
        // through to return false.
        SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
        if (stateMsg != null) {
            // "1" is the same state value that onBarRightClick submits, so both start paths end
            // the same way.
            if ("1".equals(stateMsg.getState())) {
                Toast.makeText(activity, "随堂测已开始", Toast.LENGTH_SHORT).show();
                if (scene != null) {
                    ActionDoingAct.launchActionPrepare(activity, actionId, "4", scene.getSceneTeachTime(), true, actionName, prepareId);
                }
                finish();
            }
            // Returns true for every matching state message, including ones whose state is not "1"
            // and which cause no action.
            return true;
        }
        return false;
    }

    private void showQuestions(List<Question> questions) {
        // A new adapter is built on each call, replacing whatever list was shown before.
        QuestionAdapter questionAdapter = new QuestionAdapter(questions);
        questionList.setAdapter(questionAdapter);
    }

    private void showHeader(String title, String content) {
        headerView.setTitle(title);
        headerView.setContent(content);
    }

    /**
     * Leaves the "isPrepare" extra unset, so the opened screen shows the start button.
     */
    public static void launch(Context context, String actionId, String prepareId, String actionName) {
        Intent intent = new Intent(context, LessonTestAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionName", actionName);
        intent.putExtra("prepareID", prepareId);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch plus the prepare flag; passing true hides the start button.
     */
    public static void launchPrepare(Context context, String actionId, String prepareId, String actionName, boolean isPrepare) {
        Intent intent = new Intent(context, LessonTestAct.class);
        intent.putExtra("isPrepare", isPrepare);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionName", actionName);
        intent.putExtra("prepareID", prepareId);
        context.startActivity(intent);
    }


    /**
     * Receives the loaded scene posted on the event bus under this tag after initListeners
     * requests it.
     */
    @Subscriber(tag = "evebt_bug_tag_suitangce")
    private void onReponseEventBusSuitangce(LessonTestScene scene) {
        this.scene = scene;
        // On a success code, shows the scene and dismisses the loading dialog; otherwise shows a
        // toast and closes the screen.
        if (ActivityStateUtil.isStateOneAlt(scene.getCode())) {
            showHeader(scene.getSceneTeachName(), scene.getScenTeacheDesc());
            showQuestions(scene.getQuestionList());
            LoadingDialog.dismissWithContext(activity);
        } else {
            Toast.makeText(this, "获取活动详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initData() {
        headerView = (ExpandTextView) findViewById(R.id.headerView);
        questionList = (RecyclerView) findViewById(R.id.questionList);
        questionList.setItemAnimator(new DefaultItemAnimator());
        questionList.addItemDecoration(new DrawableDividerDecoration(activity, 1));
        questionList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {
        // The dialog stays up until the scene handler dismisses it on success.
        LoadingDialog.showMessage(activity, "加载中。。。");
        LessonTestLoader testLoader = new LessonTestLoader();
        testLoader.loadTestScene(this, actionId);
    }

    @Override
    protected void initViews() {
        isPrepare = getIntent().getBooleanExtra("isPrepare", false);
        actionId = getIntent().getStringExtra("actionId");
        actionName = getIntent().getStringExtra("actionName");
        prepareId = getIntent().getStringExtra("prepareID");
        if (isPrepare) {
            titleBar.getRightButton().setVisibility(View.GONE);
        } else {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }
        titleBar.setTitle("随堂测");
        titleBar.getRightButton().setText("开始");
    }


    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_action_lession_test, null);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // Submits state "1" for this action; the screen only changes on success, and on failure it
        // stays open with nothing shown.
        WebSocketUtils.submitActivity(actionId, "1", prepareId, "4", new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(activity, "随堂测已开始", Toast.LENGTH_SHORT).show();
                if (scene != null) {
                    ActionDoingAct.launchActionPrepare(activity, actionId, "4", scene.getSceneTeachTime(), true, actionName, prepareId);
                }
                finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 长连接通知
     *
     * @param socketMsg
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg socketMsg) {
        // Every group message raises this toast, whether or not handleStateMsg accepts it.
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        Logger2.log(logTag, "onReceiveEventBus: socketMsg = " + socketMsg.getContent());
        // 处理状态信息
        handleStateMsg(socketMsg);
    }


    /**
     * Binds each Question to a SimpleQuestionView in the item_question_simple layout.
     */
    class QuestionAdapter extends BaseQuickAdapter<Question, BaseViewHolder> {

        public QuestionAdapter(List<Question> data) {
            super(R.layout.item_question_simple, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Question item) {
            SimpleQuestionView simpleQuestionView = helper.getView(R.id.item_question_view);
            // The label is the 1-based position over the total: layout position 1 of 5 items gives
            // 1 + 1 = 2, then "2/5", because the integer sum happens before the string join.
            simpleQuestionView.bindQuestion(item, helper.getLayoutPosition() + 1 + "/" + getItemCount(), true);
        }
    }
}
