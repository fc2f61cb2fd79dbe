/*
 * Lists the comments on one group's task record and lets the user post a comment or reply to one.
 * Loading builds a URL from the intent extras, parses the reply on a new thread and posts it
 * through EventBusUtil; the GsonGTCommentList handler updates the title count and the adapter.
 * Tapping a row's reply button posts a ReplyTarget, whose handler stores replyCommentId, shows the
 * reply hint and opens the keyboard. Send posts the text with that id; the success handler clears
 * the input and reloads the list. Leaving by the bar or the back key returns commentCount to the
 * caller.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTCommentList;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.view.GroupTaskCommentReplyView;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class GroupTaskCommentListAct extends BaseUIActivity {

    private String groupId;
    private String groupStudentNumber;
    private String recordId;
    private String actionId;
    private LinearLayout inputLayout;
    private TextView replyHint;
    private EditText commentInput;
    private TextView sendButton;
    private RecyclerView commentList;
    /**
     * Updated only by a successful load and returned to the caller on exit, so it stays 0 if
     * loading never succeeds.
     */
    private int commentCount = 0;
    private TextView commentTitle;
    /**
     * "" means a plain comment; the reply handler sets it to the target comment id, which is sent
     * as groupDiscussToCommentID.
     */
    private String replyCommentId = "";

    /**
     * 获取评论列表
     */
    private void loadComments(String qid, String paperId, String collectId, String platformType, String lectureID) {
        // Arguments arrive positionally: callers pass groupId as qid, recordId as paperId,
        // actionId as collectId, the user id as platformType and the prepare id as lectureID.
        String url = new LessonRequestBuilder().getMemberCommentListUrl(qid, paperId, collectId, platformType, lectureID);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on a new thread; the result reaches
                        // onReponseEventBus(GsonGTCommentList) through the event bus.
                        GsonGTCommentList bean = new JsonUtils().fromJson(result, GsonGTCommentList.class);
                        EventBusUtil.postEvent(bean);
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Subscriber
    private void onReponseEventBus(GsonGTCommentList bean) {
        if (ActivityStateUtil.isStateOneAlt(bean.getCode())) {
            // Counts only top-level comments; nested replies in each entry's comment list are not
            // included.
            commentCount = bean.getResultList().size();
            commentTitle.setText("评论(" + commentCount + ")");
            showComments(bean.getResultList());
        }
    }

    private void showComments(List<GsonGTCommentList.ResultListEntity> comments) {
        // An empty list returns early, so the previously set adapter, if any, stays on screen.
        if (ListUtils.isEmpty(comments)) return;
        CommentAdapter adapter = new CommentAdapter(comments);
        commentList.setAdapter(adapter);
    }

    /**
     * 发送评论
     * @param groupDiscussContent 评论内容
     * @param groupDiscussToCommentID 回复的评论id
     * @param groupRecordID 用户标识(组recordId)
     * @param studentSsoID 用户标识(学生ssoid)
     */
    private void sendComment(String groupDiscussContent, String groupDiscussToCommentID, final String groupRecordID, String studentSsoID) {
        Map<String, String> params = new LessonRequestBuilder().buildPostCommentParams(groupDiscussContent, groupDiscussToCommentID, groupRecordID, studentSsoID);
        StringRequestHelper.post(new LessonRequestBuilder().getPostCommentUrl(), params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String result) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The tagged post to the handler comes before the WebSocket broadcast of
                        // the message body, both on this background thread.
                        GsonCommonRes bean = GsonCommonRes.fromJson(result);
                        EventBusUtil.postEventWithTag(bean, "sendNewComment");
                        WebSocketUtils.broadcastMessage(bean.getMessageBody());
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Subscriber(tag = "sendNewComment")
    private void onReponseEventBus(GsonCommonRes bean) {
        // On success the input is cleared and the list reloaded, which also refreshes commentCount
        // and the title.
        if (ActivityStateUtil.isStateOneAlt(bean.getCode())) {
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
            commentInput.setText("");
            loadComments(groupId, recordId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // These views are looked up here and later used by the send listener, the reply handler
        // and the load handler.
        commentTitle = (TextView) findViewById(R.id.txt_comment_title);
        inputLayout = (LinearLayout) findViewById(R.id.bottom_container);
        replyHint = (TextView) findViewById(R.id.txt_reply_hint);
        commentInput = (EditText) findViewById(R.id.edit_comment);
        sendButton = (TextView) findViewById(R.id.txt_send);
        commentList = (RecyclerView) findViewById(R.id.recyclerView);
        // Rows stack vertically through a LinearLayoutManager.
        commentList.setItemAnimator(new DefaultItemAnimator());
        commentList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {
        // The first load of the list is started here.
        loadComments(groupId, recordId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
    }

    @Override
    protected void initViews() {
        // These keys match the extras written by start().
        groupStudentNumber = getIntent().getStringExtra("groupStudentNumber");
        actionId = getIntent().getStringExtra("actionId");
        groupId = getIntent().getStringExtra("groupId");
        recordId = getIntent().getStringExtra("recordID");
        // With groupId "3" and student number "4" the title reads "3组 (4)".
        titleBar.setTitle(groupId + "组 (" + groupStudentNumber + ")");
        titleBar.getRightView().setText("查看组员");
    }

    @Override
    protected void initOthers() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only for length zero, so text made only of spaces is
                // still sent.
                if(TextUtils.isEmpty(commentInput.getText().toString())) {
                    Toast.makeText(GroupTaskCommentListAct.this, "请输入评论内容 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendComment(commentInput.getText().toString(), replyCommentId, recordId, PageExtra.getUid());
                // After a reply is sent the reply state is reset to null and the hint hidden, so
                // the next send carries no target comment id.
                if(StringUtil.isNotEmptyOrNull(replyCommentId)) {
                    replyCommentId = null;
                    replyHint.setVisibility(View.GONE);
                }
            }
        });

        // Only taps on a row's txt_reply view count; they go out as a tagged event rather than
        // updating the input directly.
        commentList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.txt_reply) {
                    // The entity comes from the adapter's data at the tapped position, giving the
                    // id and name of the comment being answered.
                    GsonGTCommentList.ResultListEntity entity = (GsonGTCommentList.ResultListEntity) adapter.getData().get(position);
                    ReplyTarget target = new ReplyTarget();
                    target.userName = entity.getUserName();
                    target.commentId = entity.getCommentID();
                    EventBusUtil.postEventWithTag(target, "reply_comment");
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.phone_act_group_task_comment_list, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        // Both the bar and the back key return commentCount under RESULT_CANCELED, so the caller
        // must read the extra rather than rely on the result code.
        Intent intent = new Intent();
        intent.putExtra("commentCount", commentCount);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // Opens the member list without the change-group or daily-task extras, so group changes
        // stay off and actionStatus defaults to 1.
        GroupStudentListAct.start(this, actionId, groupId);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("commentCount", commentCount);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    public static void start(Context context, String actionId, String groupId, String studentNumber, String recordId) {
        Intent intent = new Intent(context, GroupTaskCommentListAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("recordID", recordId);
        intent.putExtra("groupStudentNumber", studentNumber);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    /**
     * Event payload carrying the target comment's id and author name from the row tap to the reply
     * handler.
     */
    public class ReplyTarget implements Serializable {
        public String commentId;
        public String userName;
    }

    @Subscriber(tag = "reply_comment")
    private void onReponseEventBus(ReplyTarget target) {
        replyCommentId = target.commentId;
        // The hint names the author, e.g. "回复: " followed by the user name, so the user sees who
        // is being answered.
        replyHint.setVisibility(View.VISIBLE);
        replyHint.setText("回复: " + target.userName);
        TimeUtils.showKeyboard(commentInput);
    }

    class CommentAdapter extends BaseQuickAdapter<GsonGTCommentList.ResultListEntity, BaseViewHolder> {

        public CommentAdapter(List<GsonGTCommentList.ResultListEntity> data) {
            super(R.layout.item_group_task_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GsonGTCommentList.ResultListEntity item) {
            helper.setText(R.id.txt_name, item.getUserName())
                    .setText(R.id.txt_content, item.getContent());
            helper.addOnClickListener(R.id.txt_reply);
            final CircleImageView avatar = (CircleImageView) helper.getView(R.id.imageView);
            if(!TextUtils.isEmpty(item.getIconurl())) {
                // Picasso shows the default avatar while loading and on error; an empty URL sets
                // the default avatar directly.
                Picasso.with(mContext).load(item.getIconurl()).fit().centerCrop().placeholder(R.drawable.phone_default_avatar).error(R.drawable.phone_default_avatar).into(avatar);
            } else {
                avatar.setImageResource(R.drawable.phone_default_avatar);
            }
            // Each holder is marked not recyclable, which keeps the added reply views tied to one
            // row.
            helper.setIsRecyclable(false);
            LinearLayout container = (LinearLayout) helper.getView(R.id.container);
            // The container's tag holds the id of the comment whose replies were last added to it.
            String tag = (container.getTag() == null ? null : (String) container.getTag());
            Logger2.log(BaseQuickAdapter.TAG, "convert: position = " + helper.getLayoutPosition() + ", tag = " + tag);
            // If the container holds another comment's replies, they are cleared and hidden; a row
            // that was showing comment "a" and is now bound to "b" is emptied here.
            if(StringUtil.isNotEmptyOrNull(tag) && !tag.equals(item.getCommentID())) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            // Reply views are added only when the comment has replies and the container is empty,
            // so binding the same comment again does not add them twice.
            if(item.getCommentList() != null && item.getCommentList().size() > 0 && container.getChildCount() == 0) {
                Logger2.log(BaseQuickAdapter.TAG, "convert: position = " + helper.getLayoutPosition() + ", commentList = " + item.getCommentList().size());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.setVisibility(View.VISIBLE);
                GroupTaskCommentReplyView commentReplyView = new GroupTaskCommentReplyView(GroupTaskCommentListAct.this);
                commentReplyView.addComments((ArrayList) item.getCommentList());
                container.addView(commentReplyView, params);
                // Records which comment's replies now fill the container, for the check above on
                // the next bind.
                helper.setTag(R.id.container, item.getCommentID());
            }
        }
    }
}
