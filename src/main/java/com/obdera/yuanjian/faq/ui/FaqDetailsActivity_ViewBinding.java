/*
 * Connects FaqDetailsActivity's @BindView fields to the views of an inflated layout and clears
 * them again. The constructor looks up each id in the given source view, checks its type and
 * writes it into the matching activity field. unbind sets all of those fields to null and forgets
 * the target. Binding must happen before any method reads the fields, and each binding can be
 * unbound only once.
 */
package com.obdera.yuanjian.faq.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.widget.MultiImageView;

/**
 * 详细的答疑
 */
public class FaqDetailsActivity_ViewBinding<T extends FaqDetailsActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    protected T target;

    /**
     * findRequiredViewAsType throws when an id is missing from source or its view has another
     * type, naming the quoted field in the message, so a layout change fails here rather than
     * later.
     */
    public FaqDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.faqDetailQuestion = Utils.findRequiredViewAsType(source, R.id.faq_detail_question, "field 'faqDetailQuestion'", RelativeLayout.class);
        target.faqDetailReply = Utils.findRequiredViewAsType(source, R.id.faq_detail_reply, "field 'faqDetailReply'", LinearLayout.class);
        target.askTitle = Utils.findRequiredViewAsType(source, R.id.ask_title, "field 'askTitle'", TextView.class);
        target.askImageLayout = Utils.findRequiredViewAsType(source, R.id.ask_image_layout, "field 'askImageLayout'", MultiImageView.class);
        target.askAudio = Utils.findRequiredViewAsType(source, R.id.ask_audio, "field 'askAudio'", ImageView.class);
        target.askAudioTime = Utils.findRequiredViewAsType(source, R.id.ask_audio_time, "field 'askAudioTime'", TextView.class);
        target.askAudioLayout = Utils.findRequiredViewAsType(source, R.id.ask_audio_layout, "field 'askAudioLayout'", RelativeLayout.class);
        target.askDesc = Utils.findRequiredViewAsType(source, R.id.ask_desc, "field 'askDesc'", TextView.class);
        target.askTime = Utils.findRequiredViewAsType(source, R.id.ask_time, "field 'askTime'", TextView.class);
        target.replyName = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'replyName'", TextView.class);
        target.replyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTime'", TextView.class);
        target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
        target.replyLl = Utils.findRequiredViewAsType(source, R.id.reply_ll, "field 'replyLl'", LinearLayout.class);
        target.replyImageLayout = Utils.findRequiredViewAsType(source, R.id.reply_image_layout, "field 'replyImageLayout'", MultiImageView.class);
        target.replyAudio = Utils.findRequiredViewAsType(source, R.id.reply_audio, "field 'replyAudio'", ImageView.class);
        target.replyAudioTime = Utils.findRequiredViewAsType(source, R.id.reply_audio_time, "field 'replyAudioTime'", TextView.class);
        target.replyAudioLayout = Utils.findRequiredViewAsType(source, R.id.reply_audio_layout, "field 'replyAudioLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.faqDetailQuestion = null;
        target.faqDetailReply = null;
        target.askTitle = null;
        target.askImageLayout = null;
        target.askAudio = null;
        target.askAudioTime = null;
        target.askAudioLayout = null;
        target.askDesc = null;
        target.askTime = null;
        target.replyName = null;
        target.replyTime = null;
        target.replyContent = null;
        target.replyLl = null;
        target.replyImageLayout = null;
        target.replyAudio = null;
        target.replyAudioTime = null;
        target.replyAudioLayout = null;

        // Dropping the reference marks this binding as used up.
        this.target = null;
    }
}
