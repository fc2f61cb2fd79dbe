/*
 * Binds lesson activity rows for a ListView and routes taps on them. getView fills each row
 * through ActivityViewHolder and gives it two handlers. A tap on the content goes to
 * onActivityClicked. The swipe menu, enabled only for teachers, goes to JoinDialogClickListener,
 * whose submit chain removes the row from activities on success. onActivityClicked opens a link
 * when one is set, sends detail type "2" rows to the vote, brainstorm, group task or lesson test
 * screen by type, state and role, and for other rows requests a server address through
 * ServerIpCallback. The helper classes read this adapter's package-private fields directly.
 */
package com.obdera.yuanjian.golessons.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.IntentUtils;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.ui.ActionDoingAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.BrainStormAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.StormReportIdeaAct;
import com.obdera.yuanjian.golessons.ui.brainstorm.StormStudentSortAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskSelectGroupAct;
import com.obdera.yuanjian.golessons.ui.lessontest.LessonTestAct;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.ApiRequestBuilder;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;

import java.util.List;

public class LessonActivityAdapter extends BaseAdapter {

    /**
     * Read by the helper listeners and callbacks for toasts, dialogs and dismissing the loading
     * dialog.
     */
    Context context;
    /**
     * Shared with SubmitCallback, which removes a row from this same list object, so the list
     * passed in must support removal.
     */
    List<GsonLesson.ActivityListEntity> activities;
    /**
     * Not set by the constructor. The launch helpers pass it to each screen, and
     * SubmitClickListener fills it from preferences when it is empty.
     */
    public String prepareId;
    String lessonId;
    /**
     * Set only through setListView; SubmitCallback readjusts its height after removing a row.
     */
    ListView listView;
    /**
     * ServerIpParser casts this to LessonsDetailListAct to store the tapped entity. The server
     * address path therefore completes only when that screen hosts the adapter; with any other
     * Activity the cast throws inside the parser's try and no event is posted.
     */
    Activity activity;
    private Resources resources;

    public LessonActivityAdapter(Context context, List<GsonLesson.ActivityListEntity> activities, String lessonId, Activity act) {
        this.activities = activities;
        this.context = context;
        // Kept for SubmitClickListener, which sends the swipe menu's query through it.
        this.activityApi = new TeacherPrepareApi();
        this.lessonId = lessonId;
        this.activity = act;
    }

    private void showNotStarted() {
        Toast.makeText(context, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
    }

    private void requestActivityStatus(final GsonLesson.ActivityListEntity entity) {
        // The request has a 10-second timeout. ServerIpCallback dismisses the loading dialog on
        // failure and parses the reply on a new thread on success.
        String url = new PrepareApiUrls().buildServerIpUrl("1");
        StringRequestHelper.getWithTimeout(url, new ServerIpCallback(this, entity), 10000);
    }

    private void onActivityClicked(Context context, GsonLesson.ActivityListEntity entity) {
        // Anything thrown while dispatching is printed and swallowed, so a failed tap leaves the
        // screen as it was.
        try {
            // A non-empty link path wins over the detail type and state, and nothing is reported
            // in that case.
            if (entity != null && !TextUtils.isEmpty(entity.getLinkPath())) {
                LinkOpener.openLink(entity.getLinkPath());
                return;
            }
            if (entity.getDetailType().equals("2")) {
                String actionType = entity.getType();
                String actionStatus = entity.getCurState();
                LogUtil.log(">] 跳转 actionType=" + actionType + "---actionStatus=" + actionStatus);
                // A state that is not a number, such as an empty string or null, falls back to 3.
                int status = 3;
                try {
                    status = Integer.parseInt(actionStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Each known type reports its own type joined to the detail id and then opens its
                // screen: type "2" with detail id "57" reports "2_57". A type outside "1" to "4"
                // neither reports nor opens anything.
                if ("1".equals(actionType)) {
                    reportAction(entity.getPrepareID(), "1" + "_" + entity.getDetailID());
                    openVote(context, entity, status);
                } else if ("2".equals(actionType)) {
                    reportAction(entity.getPrepareID(), "2" + "_" + entity.getDetailID());
                    openBrainStorm(context, entity, status);
                } else if ("3".equals(actionType)) {
                    reportAction(entity.getPrepareID(), "3" + "_" + entity.getDetailID());
                    openGroupTask(context, entity, status);
                } else if ("4".equals(actionType)) {
                    reportAction(entity.getPrepareID(), "4" + "_" + entity.getDetailID());
                    openLessonTest(context, entity, status);
                }
            } else {
                // Other detail types show the loading dialog first, report with an empty id, then
                // ask for the server address. The outcome arrives later through ServerIpCallback.
                LoadingDialog.showMessage(context, "请稍候...");
                reportAction(entity.getPrepareID(), "");
                requestActivityStatus(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    TeacherPrepareApi activityApi;

    /**
     * Starts the statistics screen with a fixed title, a result URL built from the action id,
     * prepareId and theme, and both ids as extras.
     */
    private void openTestResult(Context context, String actionId, String theme) {
        Intent intent = new Intent(BaseApplication.instance, StatisticsActivity.class);
        intent.putExtra("title", "随堂测结果");
        String url = new LessonRequestBuilder().getLessonTestResultUrl(actionId, prepareId, theme);
        intent.putExtra("url", url);
        intent.putExtra("actionId", actionId);
        intent.putExtra("prepareID", prepareId);
        context.startActivity(intent);
    }


    private void updateStateBackground(ActivityViewHolder holder, GsonLesson.ActivityListEntity entity) {
        // A non-numeric state counts as 3 and gets the gray background; every other state gets the
        // normal one. Both branches set a background because the row may be a recycled view from
        // another entity.
        int actionState = 3;
        try {
            actionState = Integer.parseInt(entity.getCurState());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (3 == actionState) {
            holder.contentLayout.setBackgroundResource(R.drawable.gray_bg_corner);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.beike_bg);
        }
    }

    /**
     * Coins show only on rows that are not detail type "1", are in state 3 and have a positive
     * count. For example, state "3" with coins "5" shows "已获得5金豆".
     */
    private void updateCoinsView(ActivityViewHolder holder, GsonLesson.ActivityListEntity entity) {
        if ("1".equals(entity.getDetailType())) {
            holder.coinsView.setVisibility(View.GONE);
            return;
        }
        int actionState = 3;
        try {
            actionState = Integer.parseInt(entity.getCurState());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TextView coinsTV = holder.coinsView;
        try {
            // A null coin value counts as 0 and hides the view. An empty or non-numeric value
            // throws here, and the catch hides the view as well.
            int coins = entity.getGetCoins() == null ? 0 : Integer.parseInt(entity.getGetCoins());
            if (3 == actionState && coins > 0) {
                coinsTV.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entity.getGetCoins())) {
                    entity.setGetCoins("0");
                }
                coinsTV.setText("已获得" + entity.getGetCoins() + "金豆");
            } else {
                coinsTV.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            coinsTV.setVisibility(View.GONE);
        }
    }

    /**
     * Each state picks a screen by role using ActivityStateUtil's checks on the parsed state. A
     * state that passes none of them opens nothing.
     */
    private void openBrainStorm(Context context, GsonLesson.ActivityListEntity entity, int actionStatus) {

        String actionId = entity.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                BrainStormAct.launchWithPrepare(context, actionId, 0, prepareId);
            } else {
                showNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                String currentTime = entity.getCurrentTime();
                BrainStormAct.launchWithServerTime(context, actionId, 1, prepareId, currentTime);
            } else {
                // In state one a student goes to StormReportIdeaAct, with the detail id passed
                // both as the action id and as the detail id.
                StormReportIdeaAct.start(context, actionId, entity.getDetailID(), prepareId);
            }
        } else if (ActivityStateUtil.isStatusTwo(actionStatus)) {
            if (isTeacher) {
                BrainStormAct.launchWithPrepare(context, actionId, 2, prepareId);
            } else {
                // In state two a student opens the sorting screen only if preferences hold a
                // non-empty value under the key built from "2", prepareId, the action id and the
                // user id. Otherwise a toast tells them to wait.
                String key = LessonActionCache.buildKey4("2", prepareId, actionId, PageExtra.getUid());
                boolean dontAnswer = StringUtil.isNotEmptyOrNull(AppPreferences.getInstance3().getString(key));
                if (dontAnswer) {
                    StormStudentSortAct.launch(context, actionId);
                } else {
                    Toast.makeText(context, "你没有参与作答，请等待活动结束", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            BrainStormAct.launchWithPrepare(context, actionId, 3, prepareId);
        }
    }

    /**
     * Opens the question screen. syncDone is cleared before launch, and the action id is passed
     * under the SceneTeachUserID extra together with the state.
     */
    private void openQuestion(int status, String actionId) {
        ModelApplication.syncDone = false;

        Intent intent = new Intent(context, GBDoQuestionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cmd", 1);
        intent.putExtra("SceneTeachUserID", actionId);
        intent.putExtra("recordType", "4");
        intent.putExtra("locationDesc", "3");
        intent.putExtra("actionStatus", status);
        IntentUtils.startActivity2(intent);
    }

    /**
     * Follows the same teacher and student split as openBrainStorm. Teachers in state one also
     * pass the entity's current time.
     */
    private void openGroupTask(Context context, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                GroupTaskAct.startGroupTask(context, actionId, 0, prepareId);
            } else {
                showNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                String currentTime = entity.getCurrentTime();
                GroupTaskAct.startGroupTaskWithTime(context, actionId, 1, prepareId, currentTime);
            } else {
                GroupTaskSelectGroupAct.start8(context, actionId);
            }
        } else if (ActivityStateUtil.isStatusTwo(actionStatus)) {
            if (isTeacher) {
                GroupTaskAct.startGroupTask(context, actionId, 2, prepareId);
            } else {
                // In state two a student sees the group task only if preferences record a group
                // selection for this user, action and prepareId.
                boolean selected = AppPreferences.getInstance3().isSelectGroup(PageExtra.getUid(), actionId, prepareId);
                if (selected) {
                    GroupTaskAct.startGroupTask(context, actionId, 2, prepareId);
                } else {
                    Toast.makeText(context, "您没有参加该活动，请等待活动结束后查看", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            GroupTaskAct.startGroupTask(context, actionId, 3, prepareId);
        }
    }

    /**
     * Only states zero, one and three have branches here, so a lesson test in state two opens
     * nothing.
     */
    private void openLessonTest(Context context, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                LessonTestAct.launch(context, actionId, prepareId, entity.getTheme());
            } else {
                showNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                ActionDoingAct.launchActionPrepare(context, actionId, "4",
                        entity.getLimitMinute(), true, entity.getTheme(), prepareId);
            } else {
                // If a flag is stored for this prepareId, action and user, the student goes to
                // openQuestion. Without it the live exam starts with the entity's begin time and
                // the entity's own prepare id, not the adapter's prepareId.
                boolean hasExamFlag = LessonActionCache.getActionFlag(prepareId, actionId, PageExtra.getUid());
                if (hasExamFlag) {
                    openQuestion(actionStatus, actionId);
                } else {
                    GBDoQuestionActivity
                            .startLiveExam(context, actionId, "", actionStatus, entity.getBeginTime(), entity.getPrepareID());
                }
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            if (isTeacher) {
                openTestResult(context, actionId, entity.getTheme());
            } else {
                // Removes the stored lesson-test key for this action before reopening the question
                // screen in state three.
                AppPreferences.getInstance3().removeKey("action_lesson_test_4_" + actionId);
                openQuestion(actionStatus, actionId);
            }
        }
    }

    /**
     * As with lesson tests, no branch handles state two. Teachers in state one go to
     * ActionDoingAct with type "1", the time limit and the theme.
     */
    private void openVote(Context context, GsonLesson.ActivityListEntity entity, int actionStatus) {
        String actionId = entity.getDetailID();
        boolean isTeacher = PageExtra.isTeacher();
        if (ActivityStateUtil.isStatusZero(actionStatus)) {
            if (isTeacher) {
                VoteAskMainAct.startVoteAsk(context, actionId, 0, prepareId);
            } else {
                showNotStarted();
            }
        } else if (ActivityStateUtil.isStatusOne(actionStatus)) {
            if (isTeacher) {
                ActionDoingAct
                        .launchActionPrepare(context, actionId, "1", entity.getLimitMinute(),
                                true, entity.getTheme(), prepareId);
            } else {
                VoteAskMainAct.startVoteAsk(context, actionId, 1, prepareId);
            }
        } else if (ActivityStateUtil.isStatusThree(actionStatus)) {
            VoteAskMainAct.startVoteAsk(context, actionId, 3, prepareId);
        }
    }

    /**
     * Sends a stat-log request built from 12, the prepare id and the action id, for students only;
     * teachers return at once. The reply and any failure are ignored, and the timeout is 20
     * seconds.
     */
    public void reportAction(String prepareID, String actId) {
        if (PageExtra.isTeacher()) {
            return;
        }
        String url = new ApiRequestBuilder().getStatLogUrl(12, prepareID, actId);
        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                new Thread(new Runnable() {
                    public void run() {
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        }, 20000);
    }

    @Override
    public int getCount() {
        // Reads the shared list live, so a removal by SubmitCallback shows up once
        // notifyDataSetChanged runs.
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder viewHolder = null;
        try {
            // A new row is inflated and its views looked up once; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_listview, null);
                viewHolder = new ActivityViewHolder();
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActivityViewHolder) convertView.getTag();
            }
            final GsonLesson.ActivityListEntity entity = activities.get(position);
            TextView title = viewHolder.titleView;
            // Only teachers can swipe open the row menu that leads to JoinDialogClickListener.
            if (PageExtra.isTeacher()) {
                viewHolder.swipeView.setSwipeEnable(true);
            } else {
                viewHolder.swipeView.setSwipeEnable(false);
            }
            // Type name A with theme B gives "[A]B"; an empty type name shows the theme alone.
            title.setText(TextUtils.isEmpty(entity.getTypeName()) ? entity.getTheme() : "[" + entity.getTypeName() + "]" + entity.getTheme());
            if (resources == null) {
                resources = BaseApplication.instance.getResources();
            }
            updateStateBackground(viewHolder, entity);
            // The accessory icon shows only for the value "1"; null, empty and every other value
            // hide it.
            if (!StringUtil.isNotEmptyOrNull(entity.getAccessory())) {
                viewHolder.accessoryIcon.setVisibility(View.GONE);
            } else if ("1".equals(entity.getAccessory())) {
                viewHolder.accessoryIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.accessoryIcon.setVisibility(View.GONE);
            }
            // The join count is hidden in state "1". The non-"2" branch below hides it again
            // whatever the state is.
            if ("1".equals(entity.getCurState())) {
                viewHolder.joinNumView.setVisibility(View.GONE);
            } else {
                viewHolder.joinNumView.setVisibility(View.VISIBLE);
            }

            // Detail type "2" rows show the time limit (10 becomes "10'"), the join count, the
            // state text and the state icons. Coins are shown to students only.
            if ("2".equals(entity.getDetailType())) {
                viewHolder.timeView.setText(entity.getLimitMinute() + "'");
                viewHolder.joinNumView.setText(entity.getJoinNum() + "人参与");
                viewHolder.stateView.setText(TimeUtils.getStatusText(entity.getCurState()));
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.flagIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(TimeUtils.getIconRes(entity.getType()));
                viewHolder.stateIcon.setImageResource(TimeUtils.getStatusIconRes(entity.getCurState()));
                if (!PageExtra.isTeacher()) {
                    updateCoinsView(viewHolder, entity);
                } else {
                    viewHolder.coinsView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.stateView.setVisibility(View.GONE);
                viewHolder.joinNumView.setVisibility(View.GONE);
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.flagIcon.setVisibility(View.GONE);
                viewHolder.stateIcon.setVisibility(View.GONE);
                viewHolder.coinsView.setVisibility(View.GONE);
                viewHolder.typeIcon.setImageResource(TimeUtils.getTypeIconRes(entity.getRsc_type_id()));
            }
            // An empty join count is written back to the entity as "0", which affects the next
            // bind of this row.
            if (TextUtils.isEmpty(entity.getJoinNum())) {
                entity.setJoinNum("0");
            }

            // Listeners are reset on every bind so that a recycled view acts on the entity now at
            // this position.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClicked(context, entity);
                }
            });

            viewHolder.menuView.setOnClickListener(new JoinDialogClickListener(this, entity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged to redraw the list.
     */
    public void setActivities(List<GsonLesson.ActivityListEntity> activities) {
        this.activities = activities;
    }

    /**
     * Holds a row's views after a single lookup per inflated layout; getView keeps it in the
     * view's tag.
     */
    public class ActivityViewHolder {
        TextView titleView;
        TextView timeView;
        TextView joinNumView;
        TextView stateView;
        TextView coinsView;
        ImageView flagIcon;
        ImageView stateIcon;
        ImageView typeIcon;
        TextView menuView;
        ImageView accessoryIcon;
        LinearLayout contentLayout;
        SwipeMenuView swipeView;

        public void bindViews(View view) {
            menuView = (TextView) view.findViewById(R.id.menu);
            titleView = (TextView) view.findViewById(R.id.title);
            timeView = (TextView) view.findViewById(R.id.time);
            joinNumView = (TextView) view.findViewById(R.id.join_num);
            stateView = (TextView) view.findViewById(R.id.state);
            flagIcon = (ImageView) view.findViewById(R.id.flag_icon);
            stateIcon = (ImageView) view.findViewById(R.id.state_icon);
            typeIcon = (ImageView) view.findViewById(R.id.type_icon);
            coinsView = (TextView) view.findViewById(R.id.coins);
            accessoryIcon = (ImageView) view.findViewById(R.id.accessory_icon);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            swipeView = (SwipeMenuView) view.findViewById(R.id.main_swipe_menu_view);
        }
    }
}
