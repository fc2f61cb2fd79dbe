/*
 * Bottom dialog that lists a lesson's groups, lets the teacher pick one, and asks the server to
 * move one student there. Tapping a row marks it in GroupAdapter. Confirm builds the request from
 * the passed-in group, the student, the lesson and the selected row, then posts it. The response
 * is parsed on a worker thread and posted as an event, which this dialog receives in
 * onReponseEventBus while it is registered between onStart and onStop. A success code then
 * broadcasts the move over the web socket, shows a toast, closes the dialog and posts an event
 * tagged tag_chage_group_success.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTMoveStuToOtherGroup;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 将学生调整到其他小组的对话框
 */
public class ChangeGroupDialog extends BaseDialog {

    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    private ArrayList<GroupTaskBean> groups;
    private Student student;
    private GroupTaskBean targetGroup;
    private String lessonId;

    /**
     * groupTaskBeanArrayList is kept as given and handed to the adapter, so the dialog lists
     * exactly the groups it was given.
     */
    public ChangeGroupDialog(Context context, int theme, String lessonId, GroupTaskBean targetGroup, Student student,
                             ArrayList<GroupTaskBean> groupTaskBeanArrayList) {
        super(context, theme);
        this.groups = groupTaskBeanArrayList;
        this.student = student;
        this.targetGroup = targetGroup;
        this.lessonId = lessonId;
    }

    @Override
    public void setupWindow() {
        Window window = this.getWindow();
        // The dialog spans the full screen width, wraps its height and sits at the bottom, using
        // the BottomMenuAnim window animation.
        int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomMenuAnim);
        // initViews looks views up in the content view, so the layout from setupContent must
        // already be set when setupWindow runs.
        this.initViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        this.setContentView(R.layout.view_change_group);
    }

    public void initViews() {

        titleView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        recyclerView = findViewById(R.id.rv_group);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.appContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        // student must not be null here, since the title is built from its username.
        titleView.setText("你希望将学生" + student.getUsername() + "调整到");

        final GroupAdapter groupAdapter = new GroupAdapter(groups);
        recyclerView.setAdapter(groupAdapter);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedPosition stays -1 until a row is tapped, and getSelectedGroup would
                // index the list with it, so this check must come first.
                if (groupAdapter.getSelectedPosition() > -1) {
                    if (targetGroup != null && student != null && groupAdapter != null && groupAdapter.getSelectedGroup() != null) {
                        // The group held in targetGroup supplies the source group id. The selected
                        // row supplies the destination id and its maximum student number, which
                        // the request builder receives as the target group student count.
                        requestMoveStudent(targetGroup.getGroupId(), student.getUserID(), lessonId,
                                groupAdapter.getSelectedGroup().getGroupId(), PageExtra.getUid(),
                                PageExtra.getCurrentLessonPrepareID(),
                                groupAdapter.getSelectedGroup().getGroupMaxStudentNumber());
                    }
                } else {
                    Toast.makeText(BaseApplication.appContext, "请选择要调整到的小组", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void requestMoveStudent(String sourceGroupId, String studentId, String LessonId, String targetGroupId,
                                    String teacherId, String preId, String targetGroupStudentNum) {
        // Clearing the flag before sending lets this request's result be handled once, even if an
        // earlier request's result was already handled.
        hasResponded = false;
        Map<String, String> params = new LessonRequestBuilder().buildMoveStudentParams(sourceGroupId, studentId,
                LessonId, targetGroupId, teacherId, preId, targetGroupStudentNum);
        StringRequestHelper.post(new LessonRequestBuilder().getMoveStudentUrl(), params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing runs on a new thread, and the result reaches the dialog only through the
                // event bus, where onReponseEventBus picks it up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonGTMoveStuToOtherGroup result = new JsonUtils().fromJson(response, GsonGTMoveStuToOtherGroup.class);
                        EventBusUtil.postEvent(result);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // On a network failure only the loading dialog is closed; this dialog stays open
                // with its selection, so confirm can be pressed again.
                LoadingDialog.dismissWithContext(BaseApplication.appContext);
            }
        });

    }


    /**
     * Guards against handling the move result more than once; it is reset when a new move request
     * is sent, so each request reacts to a single result.
     */
    private boolean hasResponded = false;
    /**
     * A non-success code only closes the loading dialog and leaves this dialog open with no
     * message. On success, the server's message body is sent as JSON over the web socket, and the
     * toast shows the server's msg, or "调整成功" when msg is empty. A true event tagged
     * tag_chage_group_success tells subscribers of that tag that the move succeeded.
     */
    @Subscriber
    private void onReponseEventBus(GsonGTMoveStuToOtherGroup event) {
        if (hasResponded) {
            return;
        }
        hasResponded = true;
        LoadingDialog.dismissWithContext(BaseApplication.appContext);
        if (ActivityStateUtil.isStateOneAlt(event.getCode())) {
            WebSocketUtils.sendSocketMessage(new Gson().toJson(event.getMessageBody()), "移动学生到其他小组");
            Toast.makeText(BaseApplication.appContext, TextUtils.isEmpty(event.getMsg())?"调整成功":event.getMsg(), Toast.LENGTH_SHORT).show();
            dismiss();
            EventBusUtil.postEventWithTag(true, "tag_chage_group_success");
        }
    }

    public class GroupAdapter extends BaseQuickAdapter<GroupTaskBean, BaseViewHolder> {
        /**
         * -1 means nothing is selected; otherwise it is the layout position of the checked row.
         */
        private int selectedPosition = -1;

        public GroupAdapter(List<GroupTaskBean> groupTaskBeanList) {
            super(R.layout.dialog_group_change, groupTaskBeanList);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupTaskBean groupTaskBean) {
            TextView groupNameView = helper.getView(R.id.tv_item_name);
            ImageView imageView = helper.getView(R.id.iv_status);

            // The row label is the name plus the head count: a group named 一组 with 5 students
            // shows "一组(5人)".
            String text = groupTaskBean.getGroupName() + "(" + groupTaskBean.getGroupStudentNumber() + "人)";
            groupNameView.setText(text);

            if (helper.getLayoutPosition() == selectedPosition) {
                imageView.setVisibility(View.VISIBLE);
                groupNameView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.title_bar_bg_color));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned
                // whether or not a row is checked.
                imageView.setVisibility(View.INVISIBLE);
                groupNameView.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.black));
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(helper.getLayoutPosition());
                    // Redrawing every row is what clears the mark from the previously selected
                    // row.
                    notifyDataSetChanged();
                }
            });

        }

        public GroupTaskBean getSelectedGroup() {
            List<GroupTaskBean> data = getData();
            // Throws IndexOutOfBoundsException when nothing is selected, because selectedPosition
            // is then -1.
            return data.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the visible lifetime, so a move result posted after onStop does
        // not reach this dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
