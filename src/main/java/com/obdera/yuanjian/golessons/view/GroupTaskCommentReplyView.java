/*
 * Builds a vertical list of comment replies by hand. Each addComments call inflates one row per
 * comment, with an avatar, a name line and the text, and appends it. Nothing is cleared first, so
 * calling it twice with the same data shows every reply twice.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTCommentList;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GroupTaskCommentReplyView extends LinearLayout {
    public GroupTaskCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupTaskCommentReplyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    public void addComments(ArrayList<GsonGTCommentList.ResultListEntity.CommentListEntity> commentList) {
        for (GsonGTCommentList.ResultListEntity.CommentListEntity comment : commentList) {
            // With a null parent the XML root's layout attributes are dropped, and addView gives
            // the row this LinearLayout's default parameters instead.
            View viewComment = LayoutInflater.from(getContext()).inflate(R.layout.item_group_comment_reply, null);
            TextView userName = viewComment.findViewById(R.id.tv_user_name);
            TextView message = viewComment.findViewById(R.id.tv_gt_content);
            CircleImageView imageView = viewComment.findViewById(R.id.iv_gt_avatar);
            if (!TextUtils.isEmpty(comment.getIconurl())) {
                // Picasso scales the avatar to the image view's size and crops the center, showing
                // def_nan while loading and on failure; an empty URL shows def_nan directly.
                Picasso.with(BaseApplication.appContext)
                        .load(comment.getIconurl())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.def_nan)
                        .error(R.drawable.def_nan)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.def_nan);
            }
            // getUserName must not be null. Equal names are shown once; different names read like
            // "A 回复 B".
            if (comment.getUserName().equals(comment.getReplyUserName())) {
                userName.setText(comment.getUserName());
            } else {
                userName.setText(comment.getUserName() + " 回复 " + comment.getReplyUserName());
            }

            message.setText(comment.getContent());
            addView(viewComment);
        }
    }

}
