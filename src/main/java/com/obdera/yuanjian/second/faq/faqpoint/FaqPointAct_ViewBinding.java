/*
 * Assigns each bound field of the question page from the inflated layout by id, and unbind clears
 * them all. Every lookup fails when its view is missing, so the layout must contain all ten ids,
 * because the page uses these fields without null checks.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.second.faq.view.PointListLayout;

public class FaqPointAct_ViewBinding<T extends FaqPointAct> implements Unbinder {
  protected T target;

  public FaqPointAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks the view's class as well as its presence, so a view of another class
    // under that id also fails here.
    target.faqTitle = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'faqTitle'", EditText.class);
    target.faqContent = Utils.findRequiredViewAsType(source, R.id.faq_content, "field 'faqContent'", EditText.class);
    target.multiImage = Utils.findRequiredViewAsType(source, R.id.multi_image, "field 'multiImage'", MultiImageView.class);
    target.addImageBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addImageBtn'", ImageView.class);
    target.faqRecordArm = Utils.findRequiredViewAsType(source, R.id.faq_record_arm, "field 'faqRecordArm'", ImageView.class);
    target.faqAskVoice = Utils.findRequiredViewAsType(source, R.id.faq_ask_voice, "field 'faqAskVoice'", ImageView.class);
    target.deleteVoiceBtn = Utils.findRequiredViewAsType(source, R.id.delete_voice_btn, "field 'deleteVoiceBtn'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    target.faqAskVoiceDistrict = Utils.findRequiredViewAsType(source, R.id.faq_ask_voice_district, "field 'faqAskVoiceDistrict'", LinearLayout.class);
    target.pointList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'pointList'", PointListLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind returns here because target was cleared at the end of the first.
    if (target == null) {
      return;
    }
    // The fields are cleared before target, so the page holds no view references after unbind.
    target.faqTitle = null;
    target.faqContent = null;
    target.multiImage = null;
    target.addImageBtn = null;
    target.faqRecordArm = null;
    target.faqAskVoice = null;
    target.deleteVoiceBtn = null;
    target.tvAudioTime = null;
    target.faqAskVoiceDistrict = null;
    target.pointList = null;
    target = null;
  }
}
