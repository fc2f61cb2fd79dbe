/*
 * Binds each FAQ entry into one row: a question and an optional teacher reply, each with a date,
 * HTML text, an image grid and a voice clip. Before their image and voice fields are read, the
 * question and answer HTML are first passed to RichContentHelper whenever they contain the
 * matching tags. The shared helper also opens image previews and plays voice. The favourite icon
 * reflects isCollect, but a tap only reports the requested change through CollectListener, leaving
 * the icon to a later rebind.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.view.EmptyView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FaqTeaDetailAdapter extends BaseQuickAdapter<FaqItemBean.FaqListBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * A single helper serves every row, and getContentHelper exposes it to the owner.
     */
    private RichContentHelper contentHelper;
    private FaqItemBean faqItemBean;

    public FaqTeaDetailAdapter(FaqItemBean faqItemBean, Context context) {
        // The row list is whatever getFaqList returns; the adapter renders from that list.
        super(R.layout.adapter_fqa_content, faqItemBean.getFaqList());
        this.faqItemBean = faqItemBean;
        contentHelper = new RichContentHelper(context);

        EmptyView emptyView = new EmptyView(context);
        emptyView.setNoDataDesc("暂无答疑记录");
        // The empty view is shown in place of rows when the list has no entries.
        setEmptyView(emptyView);


    }

    /**
     * Dates drop their last three characters; for example "10:15:30" becomes "10:15". createTime
     * must therefore be non-null and at least three characters long.
     */
    @Override
    protected void convert(BaseViewHolder helper, final FaqItemBean.FaqListBean item) {
        //问题创建时间
        helper.setText(R.id.tv_question_date, item.getCreateTime().substring(0, item.getCreateTime().length() - 3));
        //提问人姓名
        if (StringUtil.isNotEmpty(item.getFullname())) {
            helper.setText(R.id.tv_username, item.getUsername());
        }
        //知识点
        View view_point = helper.getView(R.id.rl_point);
        // tv_point starts hidden on every bind because rows are recycled; only the click below
        // reveals it.
        helper.setVisible(R.id.tv_point, false);
        // Picks the label in order: question, then knowledge point, then course. For example,
        // questionID 5 with faqFlag 1 and pointID 3 skips the first branch and is labelled as a
        // knowledge point.
        if (item.getQuestionID() > 0 && item.getFaqFlag() == 0) {
            helper.setText(R.id.tv_question_type, "针对" + item.getBoardName() + "试题");
            helper.setVisible(R.id.view_point, false);
        } else {
            if (item.getPointID() > 0) {
                helper.setText(R.id.tv_question_type, "针对" + item.getBoardName() + "知识点");
                helper.setVisible(R.id.view_point, true);
                helper.setText(R.id.tv_point, "知识点：" + item.getPointName());
            } else {
                helper.setText(R.id.tv_question_type, "针对" + item.getBoardName() + "课程");
                helper.setVisible(R.id.view_point, false);
            }
        }

        view_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a knowledge point (pointID 0) ignore the tap.
                if (item.getPointID() == 0) {
                    return;
                }
                // The toggle is stored on the item, and the same helper then shows or hides
                // tv_point to match.
                item.setShowPoint(!item.isShowPoint());
                helper.setVisible(R.id.tv_point, item.isShowPoint());
            }
        });
        //是否收藏
        if (item.getIsCollect() == 0) {
            helper.setImageResource(R.id.iv_favor, R.drawable.collect);
        } else {
            helper.setImageResource(R.id.iv_favor, R.drawable.collect_full);
        }
        helper.setOnClickListener(R.id.iv_favor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the current state to the requested one: 0 asks for 1, and any other value
                // asks for 2. setCollectListener must be called before a tap, because the field is
                // otherwise null.
                if (item.getIsCollect() == 0) {
                    collectListener.onCollectChange(item.getFaqID(), item.getTopicID(), 1);
                } else {
                    collectListener.onCollectChange(item.getFaqID(), item.getTopicID(), 2);
                }
            }
        });


        //问题部分

        //是否包含图片
        String content = item.getContent();
        // Image extraction runs only when the content has an img tag; askImages is read after this
        // step either way.
        if (RichContentHelper.containsImgTag(content)) {
            //处理问题内容中的图片
            contentHelper.processAskImages(item);
        }
        final List<String> askImages = item.getAskImages();
        MultiImageView ask_iv = helper.getView(R.id.iv_ask);
        // A null or empty list hides the whole image grid.
        if (askImages == null || askImages.size() <= 0) {
            ask_iv.setVisibility(View.GONE);
        } else {
            ask_iv.setVisibility(View.VISIBLE);
            ask_iv.setList(askImages);
            ask_iv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The whole list plus the tapped index is passed, so the preview can start at
                    // that image.
                    contentHelper.openImagePreview(askImages, position);
                }
            });
        }


        // Voice extraction runs only when the content holds a voice tag; armPath is read
        // afterwards.
        if (RichContentHelper.containsVoiceTag(content)) {
            //处理内容中的语音
            contentHelper.extractFaqVoice(item);
        }
        //问题中的语音布局
        String askArmUrl = item.getArmPath();
        RelativeLayout ask_l_ll_arm = helper.getView(R.id.rl_arm_ask);
        // Both an empty path and the literal text "null" are treated as having no voice clip.
        if (StringUtil.isEmpty(askArmUrl) || "null".equals(askArmUrl)) {
            ask_l_ll_arm.setVisibility(View.GONE);
        } else {
            ask_l_ll_arm.setVisibility(View.VISIBLE);
        }


        //文本内容
        String askContent = RichContentHelper.sanitizeHtml(item.getContent()).trim();
        // The HTML is sanitized and trimmed before parsing, and an empty result hides the text
        // view. LinkMovementMethod makes links in the text clickable.
        Spanned spanned = Html.fromHtml(askContent);
        if (TextUtils.isEmpty(spanned)) {
            helper.setVisible(R.id.tv_ask_content, false);
        } else {
            helper.setVisible(R.id.tv_ask_content, true);
            TextView tv_ask_content = helper.getView(R.id.tv_ask_content);
            tv_ask_content.setText(spanned);
            tv_ask_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        helper.setText(R.id.tv_question, RichContentHelper.sanitizeHtml(item.getTitle()));

        //语音布局
        ask_l_ll_arm.setTag(item.getArmPath());
        // The URL comes from the row's tag, set just above, so a recycled row plays the clip of
        // the item it was bound to last.
        ask_l_ll_arm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView ivArm = (ImageView) v.findViewById(R.id.iv_arm);
                TextView tv_arm_time = (TextView) v.findViewById(R.id.tv_arm_time);
                contentHelper.playVoiceUrl(ivArm, (String) v.getTag(), tv_arm_time);
            }
        });



        //答疑回复
        LinearLayout answerContainer = helper.getView(R.id.ll_answer_container);

        // Without an answer, the whole reply block is hidden and none of its views are bound.
        if (TextUtils.isEmpty(item.getAnswer())) {
            answerContainer.setVisibility(View.GONE);
        } else {
            answerContainer.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_answer_username, item.getReplyer());
            if (StringUtil.isNotEmpty(item.getAnswerTime())) {
                // Guarded against empty only, so answerTime still needs at least three characters
                // for the trim.
                helper.setText(R.id.tv_answer_date, item.getAnswerTime().substring(0, item.getAnswerTime().length() - 3));
            }
            if (RichContentHelper.containsImgTag(item.getAnswer())) {
                //处理答疑中的图片
                contentHelper.processAnswerImages(item);
            }
            final List<String> answerImages = item.getAnswerImages();
            MultiImageView answer_iv = helper.getView(R.id.iv_answer);
            if (answerImages == null || answerImages.size() <= 0) {
                answer_iv.setVisibility(View.GONE);
            } else {
                answer_iv.setVisibility(View.VISIBLE);
                answer_iv.setList(answerImages);
                answer_iv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        contentHelper.openImagePreview(answerImages, position);
                    }
                });
            }
            //答疑内容
            Spanned spanned1 = Html.fromHtml(RichContentHelper.sanitizeHtml(item.getAnswer().trim()));
            // Unlike the question text, the answer is trimmed before sanitizing; the view is
            // hidden when nothing is left after parsing.
            TextView tv_answer = (TextView) helper.getView(R.id.tv_answer);
            if (spanned1.length() == 0) {
                tv_answer.setVisibility(View.GONE);
            } else {
                tv_answer.setVisibility(View.VISIBLE);
                tv_answer.setText(spanned1);
                tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
            }


        }

    }

    public RichContentHelper getContentHelper() {
        return contentHelper;
    }

    /**
     * Null until setCollectListener is called.
     */
    public CollectListener collectListener;

    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public interface CollectListener {
        void onCollectChange(int faqID, int topicID, int isCollect);
    }

}
