/*
 * Shows a brainstorm topic's title and content, and splits any images out of the content into a
 * tappable image grid. start() puts the title and content into the Intent, and initViews reads
 * them back. initListeners then renders them, so it relies on initViews having filled both fields
 * before it runs. Tapping an image opens a viewer on the same list, at the tapped position.
 */
package com.obdera.yuanjian.golessons.ui.brainstorm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;

import java.util.ArrayList;

public class BrainStormTopicDetailAct extends BaseUIActivity {
    private String title;
    private String content;
    private TextView contentView;
    private MultiImageView imagesView;
    private ArrayList<String> imagePaths;
    /**
     * The extra keys "title" and "content" must match the ones initViews reads; renaming either
     * side leaves the screen without its text.
     */
    public static void start(Context activity, String title,String content) {
        Intent intent = new Intent(activity, BrainStormTopicDetailAct.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        contentView = findViewById(R.id.tv_content);
        imagesView = findViewById(R.id.iv_image_view);

    }

    @Override
    protected void initListeners() {
        // title and content are still null here unless initViews has already run.
        titleBar.setTitle(title);

        // 内容含图片时，文字和图片分开显示
        if (RichContentHelper.containsImgTag(content)) {
            contentView.setText(RichContentHelper.removeImgTags(content));
            // The list is kept in a field so the click listener below gives the viewer the same
            // paths the grid shows, in the same order.
            imagePaths = RichContentHelper.extractImageSrcs(content);

            imagesView.setList(imagePaths);
            imagesView.setVisibility(View.VISIBLE);
            imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The viewer gets the whole list plus the tapped index, so it can open on that
                    // image and page through the rest.
                    Intent intent = new Intent(activity, TouchNewActivity.class);
                    intent.putStringArrayListExtra("pathList", imagePaths);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        } else {
            // Hiding the grid keeps an empty image area off plain-text topics.
            imagesView.setVisibility(View.GONE);
            contentView.setText(content);
        }
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected View createContentView() {
        // The layout is inflated with no parent, and the base class takes the returned view as the
        // screen's content.
        return View.inflate(this, R.layout.act_storm_topic_detail,null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();

        finish();
    }
}
