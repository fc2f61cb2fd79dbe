/*
 * Shows one image whose URL comes from the "imgurl" extra, falling back to a question-mark
 * drawable when the URL is empty. initOthers uses the views found in initData and registers this
 * activity as their click handler. The back button closes the screen, and the submit button closes
 * it after setting RESULT_OK for the caller.
 */
package com.obdera.yuanjian.prepare.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.pritaren.websocketclient.R;

import com.squareup.picasso.Picasso;

/**
 * 资源图片页面
 */
public class ResouceImgAct extends BaseActivity {
    private TextView titleView, backButton, extraButton, confirmButton, titleText;
    private ImageView imageView;
    private String imageUrl;
    private String resourceId;

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.bar_title);
        backButton = (TextView) findViewById(R.id.bar_left);
        extraButton = (TextView) findViewById(R.id.bar_right);
        confirmButton = (TextView) findViewById(R.id.tv_submit);
        titleText = (TextView) findViewById(com.obdera.webcast.R.id.tv_title);
        imageView = (ImageView) findViewById(R.id.iv_Picture);

    }

    @Override
    protected void initViews() {
        imageUrl = this.getIntent().getStringExtra("imgurl");
        resourceId = getIntent().getStringExtra("resourceID");

    }

    @Override
    protected void initConfig() {
        this.setContentView(R.layout.act_lesson_info);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {
        backButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Picasso shows the same question-mark drawable while loading and on failure, scaling the
        // image to fill the view with centre cropping.
        if (!TextUtils.isEmpty(imageUrl)) {
            //加载图片
            Picasso.with(this).load(imageUrl).fit().centerCrop()
                    .placeholder(R.drawable.icon_questionmark).error(R.drawable.icon_questionmark).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_questionmark);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the submit button reports RESULT_OK. Closing with the back button leaves the
        // default result, RESULT_CANCELED, and the extra button does nothing beyond the base class
        // handling.
        if (id != R.id.bar_left) {
            if (id == R.id.tv_submit) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            finish();
        }
    }
}
