/*
 * Inflates the profile header and wires it to an Activity. The avatar opens the personal page, the
 * QR button opens the QR display when a network is available, and a message indicator shows unread
 * state. The indicator is first set from MessageChecker at construction, then refreshed by
 * updateMessageIcon from preferences and PageExtra. The caller fills in the name and avatar image
 * through setName and loadAvatar.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.core.message.MessageChecker;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.PersonalActivity;
import com.obdera.yuanjian.phone.ui.QRShowActivity;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.phone.util.ImageUtil;

/**
 * 用户头像显示区的ViewHolder.
 */
public class ProfileHolder extends ItemViewHolder<Object, Object> {
    // 头像图片
    CircleImageView avatar;
    // 姓名
    public TextView nameText;
    // 二维码
    private ImageView qrButton;

    /**
     * The new-message indicator uses GONE when hidden, so it takes no space in the header.
     */
    private ImageView messageIcon;

    /** the daily check-in button of the header; the home page handles its clicks */
    public View clickableView;

    Activity activity;

    public ProfileHolder(Activity activity) {
        super(View.inflate(activity, R.layout.profile_layout, null));

        this.activity = activity;

        bindViews(activity);
    }

    private void bindViews(final Activity activity) {
        messageIcon = (ImageView) itemView.findViewById(R.id.message);
        avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        qrButton = (ImageView) itemView.findViewById(R.id.qr_code);

        // The check runs once, at construction; later changes only show up through
        // updateMessageIcon.
        MessageChecker checker = new MessageChecker(activity, false);
        boolean hasNewMessage = checker.hasNewMessage();
        if (hasNewMessage) {
            messageIcon.setVisibility(View.VISIBLE);
        } else {
            messageIcon.setVisibility(View.GONE);
        }

        nameText = (TextView) itemView.findViewById(R.id.name);
        clickableView = itemView.findViewById(R.id.btn_studentsign);

        // 点击事件
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonalPage();
            }
        });
        // The QR button is removed from layout entirely when PageExtra reports no QR support, so
        // its listener can fire only while it is shown.
        qrButton.setVisibility(PageExtra.isSupportQR() ? View.VISIBLE : View.GONE);
        qrButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, only a long toast asking the user to connect appears, and no
                // activity starts.
                if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                    Intent intent = new Intent(activity, QRShowActivity.class);
                    activity.startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, "请连接网络", Toast.LENGTH_LONG);
                }
            }
        });
    }

    public View getRootView() {
        return itemView;
    }

    /**
     * 打开用户个人信息页面的方法.
     */
    private void openPersonalPage() {
        Intent intent = new Intent(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The constructor never loads the avatar, so the caller must call this to show an image.
     * Loading is delegated to ImageUtil with the stored activity.
     */
    public void loadAvatar() {
        ImageUtil.loadImage(activity, avatar);
    }



    /**
     * The indicator is hidden only when preferences report no update and PageExtra reports
     * everything read. Either an update flag or an unread state shows it.
     */
    public void updateMessageIcon() {
        boolean isUpdate = AppPreferences.getInstance3().isUpdate();
        if(!isUpdate && PageExtra.isRead()) {
            messageIcon.setVisibility(View.GONE);
        } else {
            messageIcon.setVisibility(View.VISIBLE);
        }
    }


    public void setName(String name) {
        if(nameText != null) {
            nameText.setText(name);
        }
    }


}
