/*
 * Provides the shared base for adapters that show questions in fragment_include_question rows. It
 * keeps an editable flag, the question type, selected IDs and a callback for results. Subclasses
 * bind rows and implement bindResult and bindScores. addOption is their helper for building one
 * option row at a time into a container, showing either a Picasso-loaded picture or HTML text.
 * When the list is empty, an EmptyView with a no-questions message is shown.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.newexam.view.question.OptionItemButton;
import com.obdera.yuanjian.golessons.view.EmptyView;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

abstract class BaseQuestionAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    interface QuestionResultCallback {
        /**
         * Receives a result for a question identified by part index, sub-question index and score
         * index; the type of result is left to the implementer.
         */
        void onResult(int partIdx, int subIdx, int scoreIndex, Object result);
    }

    boolean editable;
    int questionType;
    LayoutInflater inflater;
    ArrayList<Integer> selectedIds;
    QuestionResultCallback cardPopup;

    BaseQuestionAdapter(Context context, List<T> data, int questionType, ArrayList<Integer> selectedIds, QuestionResultCallback cardPopup) {
        super(R.layout.fragment_include_question, data);
        inflater = LayoutInflater.from(context);
        this.selectedIds = selectedIds;
        this.cardPopup = cardPopup;
        this.questionType = questionType;
        // New adapters start editable until setEditable is called.
        editable = true;
        EmptyView emptyView = new EmptyView(context);
        emptyView.setNoDataDesc("暂无题目");
        setEmptyView(emptyView);
    }

    /**
     * Appends one option row to container, so calling it in option order builds the list top to
     * bottom. The button is bound with value and with index converted to a string.
     */
    protected void addOption(LinearLayout container, String value, String label, int index) {
        View opItem = inflater.inflate(R.layout.layout_choose_question, null);
        OptionItemButton optionButton = (OptionItemButton) opItem.findViewById(R.id.option);
        TextView quesValue = (TextView) opItem.findViewById(R.id.question_content);
        ImageView imageView = (ImageView) opItem.findViewById(R.id.iv_question_picture);
        optionButton.bindOption(value, index + "", false, false);
        Logger2.debug("AAA","quesOption" +label);
        // A label containing "img" is treated as an HTML image tag. The URL is taken as the first
        // double-quoted piece; a label with no quote is shown as text.
        String[] url = label.split("\"");
        if (label.contains("img") && url.length > 1) {
            // 有载入图片的必要
            Picasso.with(mContext).load(url[1]).into(imageView);
            // The image path hides the text view, and the text path hides the image, so a recycled
            // layout never shows both.
            imageView.setVisibility(View.VISIBLE);
            quesValue.setVisibility(View.GONE);
        } else {
            quesValue.setText(Html.fromHtml(label));
            imageView.setVisibility(View.GONE);
            quesValue.setVisibility(View.VISIBLE);
        }

        container.addView(opItem);
    }

    boolean isEditable() {
        return editable;
    }

    void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds every row so each reflects the new flag.
        notifyDataSetChanged();
    }

    public abstract void bindResult(ChangeQuestionResultBean bean, int position, QuestionEditView questionEditView, int questionType, String microId);

    public abstract void bindScores(LinkedHashMap<Integer, Float> scoreRecord, int position, QuestionEditView questionEditView, int score, String scoreTxt, String stuId);
}
