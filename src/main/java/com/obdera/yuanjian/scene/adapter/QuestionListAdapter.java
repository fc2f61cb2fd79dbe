/*
 * Shows a list of QuestionItem rows, each with a numbered title, an embedded QuestionView for the
 * question body, a usage and correct-rate line, and either a check icon or an action button,
 * depending on actionMode. Checked state lives in checkedFlags, one boolean per position. That
 * array is rebuilt on construction and on every notifyDataSetChanged, and then set again for
 * preselected ids as rows are bound. Expanding or collapsing a QuestionView updates selectedMap
 * and is forwarded to the SelectionListener. Check toggles and action-button taps also go to that
 * listener.
 */
package com.obdera.yuanjian.scene.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.teacher.view.QuestionView;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.scene.model.QuestionItem;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private Context context;

    private boolean actionMode;
    private List<QuestionItem> questions;
    /**
     * Shared by every row's QuestionView. selectedMap holds only the ids that are expanded now, so
     * a collapse removes the key rather than storing false.
     */
    private QuestionView.QuestionViewListener questionListener = new QuestionView.QuestionViewListener() {

        @Override
        public void onExpandChanged(boolean isExpand, String quesID) {
            if (null != listener) {
                listener.onSelectionChanged(isExpand, quesID);
            }
            if (isExpand) {
                selectedMap.put(quesID, isExpand);
            } else {
                selectedMap.remove(quesID);
            }

        }
    };
    /**
     * Optional receiver of all three callbacks; each call site skips it while it is null.
     */
    private SelectionListener listener;
    private ArrayList<String> selectedIds = new ArrayList<>();
    private HashMap<String, Boolean> selectedMap = new HashMap<>();

    private void notifyListener(QuestionItem item, boolean isChecked) {
        if (null != listener) {
            listener.onItemChecked(item, isChecked);
        }
    }

    /**
     * Builds an all-false array sized to the list. With a null or empty list the array is left as
     * it was, possibly null, and toggleCheck then does nothing.
     */
    private void resetCheckedFlags() {
        if (null != questions && questions.size() > 0) {
            checkedFlags = new boolean[questions.size()];
            for (int i = 0; i < questions.size(); i++) {
                checkedFlags[i] = false;
            }
        }
    }

    // A click flips the checked state; otherwise only the icon is refreshed.
    private void toggleCheck(QuestionItem item, int position, View view,
                             boolean isClick) {
        if (null == checkedFlags || checkedFlags.length <= 0) {
            return;
        }
        ImageView imageView = (ImageView) view;

        // The listener is called before the flag is written in both directions, so during the
        // callback checkedFlags still holds the old state.
        if (checkedFlags[position]) {
            if (isClick) {
                notifyListener(item, false);
                checkedFlags[position] = false;
                imageView.setImageResource(R.drawable.icon_unchecked_exam);
            } else {
                imageView.setImageResource(R.drawable.icon_checked_exam);
            }
        } else {
            if (isClick) {
                imageView.setImageResource(R.drawable.icon_checked_exam);
                notifyListener(item, true);
                checkedFlags[position] = true;
            } else {
                imageView.setImageResource(R.drawable.icon_unchecked_exam);
            }
        }
    }

    public HashMap<String, Boolean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * preSelectedIds must not be null, since getView calls contains on it for every row it binds.
     */
    public QuestionListAdapter(List<QuestionItem> questions, Context context,
                               boolean actionMode, List<String> preSelectedIds) {
        this.questions = questions;
        this.context = context;
        this.actionMode = actionMode;
        this.preselectedIds = preSelectedIds;
        resetCheckedFlags();

    }

    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return (questions != null && questions.size() > position && questions != null) ? questions
                .get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexed by row position, so its length has to match questions; notifyDataSetChanged rebuilds
     * it after the list changes.
     */
    private boolean[] checkedFlags;
    private List<String> preselectedIds;

    public View getView(final int position, View convertView, ViewGroup parent) {

        QuestionViewHolder questionViewHolder = null;
        View contentView;
        if (convertView == null) {
            questionViewHolder = new QuestionViewHolder();
            contentView = View.inflate(this.context,
                    R.layout.item_lv_sceneopen_question, null);
            questionViewHolder.titleView = (TextView) contentView
                    .findViewById(R.id.tv_title);
            questionViewHolder.questionView = (QuestionView) contentView
                    .findViewById(R.id.qv_question);
            questionViewHolder.countView = (TextView) contentView
                    .findViewById(R.id.tv_sub_title);
            questionViewHolder.checkIcon = (ImageView) contentView
                    .findViewById(R.id.iv_selectIcon);

            questionViewHolder.actionButton = (ImageView) contentView
                    .findViewById(R.id.btn_action);
            ScreenUtil.expandTouchArea(questionViewHolder.checkIcon, 20, 20,
                    200, 40);
            contentView.setTag(questionViewHolder);
        } else {
            contentView = convertView;
            questionViewHolder = (QuestionViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled QuestionView may come from any row.
        questionViewHolder.questionView
                .setQuestionViewListener(questionListener);
        final QuestionItem questionItem = questions.get(position);
        Question2 question2 = questionItem.getHomeworkQuestion();
        // A preselected question is marked checked each time its row is bound; this step never
        // clears a flag.
        if (preselectedIds.contains(question2.getId())) {
            checkedFlags[position] = true;
        }
        questionViewHolder.questionView.setQuestion(question2);

        // With quesCount "8" and quesRight "6", the rate is 6 / 8 = 0.75. A count of zero, or
        // either string not being an integer, leaves the rate at 0.
        float rating = 0.0f;
        try {
            float viewCount = Integer.parseInt(question2.getQuesCount());
            float errorCount = Integer.parseInt(question2.getQuesRight());
            if (viewCount > 0.0f) {
                rating = errorCount / viewCount;
            }

        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        // 设置正确率
        String strPattern = "#.00";
        DecimalFormat decimalFormat = new DecimalFormat(strPattern);
        String ratingString = "0";
        // A rate of 0 shows "0". Otherwise the percentage is formatted with two decimals, e.g.
        // 0.75 becomes 75.0 and then the text "75.00".
        if (rating != 0) {
            ratingString = decimalFormat.format(rating * 100);
        }
        // position + 1 is added as integers before the string concatenation, so row 0 is titled
        // "1.".
        questionViewHolder.titleView.setText(position + 1 + "."
                + question2.getViewTypeName() + "    " + question2.getScore()
                + "   " + "建议用时:    " + question2.getLimitMinute() + "秒");
        questionViewHolder.countView.setText("出过  "
                + questionItem.getQuestionId() + "次" + "    平均正确率   "
                + ratingString + "%");
        // Binding passes false, so the icon only mirrors the stored flag and no one is notified.
        toggleCheck(questionItem, position, questionViewHolder.checkIcon, false);
        questionViewHolder.checkIcon
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position and questionItem are captured from this bind, so a tap on a
                        // recycled row acts on the item the row shows now.
                        toggleCheck(questionItem, position, v, true);
                    }
                });
        // Both branches set both visibilities because a recycled row may arrive in either state.
        // In actionMode, taps go to onItemAction instead of toggling a check.
        if (actionMode) {
            questionViewHolder.checkIcon.setVisibility(View.GONE);
            questionViewHolder.actionButton.setVisibility(View.VISIBLE);
            SelectorDrawableUtil.setSelectorImage(this.context,
                    questionViewHolder.actionButton,
                    R.drawable.btn_add_question_selector,
                    R.drawable.btn_add_question_old_selector);
            questionViewHolder.actionButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (null != listener) {
                                listener.onItemAction(questionItem);
                            }

                        }
                    });
        } else {

            questionViewHolder.checkIcon.setVisibility(View.VISIBLE);
            questionViewHolder.actionButton.setVisibility(View.GONE);
        }

        // When the list has a single row, that row gets extra bottom padding.
        if (getCount() == 1) {
            contentView.setPadding(20, 20, 20, 300);
        }
        return contentView;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        public void onSelectionChanged(boolean isSelected, String questionId);

        public void onItemChecked(QuestionItem questionItem, boolean isChecked);

        public void onItemAction(QuestionItem questionItem);
    }

    class QuestionViewHolder {
        TextView titleView;
        QuestionView questionView;
        ImageView checkIcon;
        TextView countView;
        ImageView actionButton;
    }

    @Override
    public void notifyDataSetChanged() {
        // Flags are reset before the base class triggers a redraw, so the getView calls that
        // follow see an array sized to the current list.
        resetCheckedFlags();
        super.notifyDataSetChanged();
    }
}
