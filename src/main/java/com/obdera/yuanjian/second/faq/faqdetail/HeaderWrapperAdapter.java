/*
 * Reuses the teacher's detail adapter for the student. It overrides only the row binding, to hide
 * the favourite icon, and exposes the static player held by RichContentHelper.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.adapter.FaqTeaDetailAdapter;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The student's 答疑详情 list: the question and its follow-ups with the teacher's answers, as the
 * teacher's detail shows them, under an optional header (the exercise asked about).
 */
class HeaderWrapperAdapter extends FaqTeaDetailAdapter {

    HeaderWrapperAdapter(FaqItemBean faqItemBean, Context context) {
        super(faqItemBean, context);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaqItemBean.FaqListBean item) {
        // The parent binds the whole row first. Hiding the icon afterwards overrides whatever the
        // parent set, on every bind including recycled rows.
        super.convert(helper, item);
        // Collecting is the teacher's: the student's detail has no favourite icon.
        helper.getView(R.id.iv_favor).setVisibility(View.GONE);
    }

    /** The player of the voice being played, if any. */
    MediaPlayer getPlayer() {
        // A static field, so every adapter that plays voice through RichContentHelper shares this
        // one player.
        return RichContentHelper.player;
    }
}
