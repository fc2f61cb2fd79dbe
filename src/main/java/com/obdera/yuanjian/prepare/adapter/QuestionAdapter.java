/*
 * Shows a list of exam questions, each row with its 1-based number, a single- or multiple-choice
 * tag, the title and one lettered line per option, rebuilt on every bind. Rows reuse a
 * QuestionViewHolder kept in the view tag. The preview icon opens an ActivityDialog for that
 * question, and one shared dialog listener turns the dialog's result into a Handler message, so
 * the handler's owner decides what happens next. Replacing the list through setQuestions does not
 * redraw anything; callers must call notifyDataSetChanged themselves.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.prepare.entity.Question;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.view.ActivityDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    List<Question> questions = new ArrayList<Question>();
    Context context;
    LayoutInflater inflater;
    private Handler handler;
    private int selectedIndex = 0;
    /**
     * Option labels are picked by index, so option 0 shows "A" and option 2 shows "C"; a question
     * with more than 26 options makes the lookup throw ArrayIndexOutOfBoundsException.
     */
    public static String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public QuestionAdapter(Context ctx, List<Question> questions, Handler handler) {
        this.context = ctx;
        this.questions = questions;
        this.handler = handler;
        inflater = LayoutInflater.from(ctx);

    }

    /**
     * Only swaps the list reference; the list keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the Question at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        QuestionViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.task_exam_question_item, null);
            holder = new QuestionViewHolder();
            holder.numberText = (TextView) view.findViewById(R.id.task_exam_item_number_text);
            holder.titleText = (TextView) view.findViewById(R.id.task_exam_item_title_text);
            holder.typeText = (TextView) view.findViewById(R.id.task_exam_option_type_text);
            holder.previewButton = (ImageView) view.findViewById(R.id.task_exam_item_preview_icon);
            holder.optionsLayout = (LinearLayout) view.findViewById(R.id.option_item);
            view.setTag(holder);
        } else {
            holder = (QuestionViewHolder) view.getTag();
        }

        final Question question = questions.get(position);

        // Numbering is 1-based, so position 0 is shown as "1.".
        holder.numberText.setText((position + 1) + ".");
        //判断是单选还是多选
        if (1 == question.getType()) {
            // Type 1 is labelled single choice; every other value, including 0, falls through to
            // multiple choice.
            holder.typeText.setText("单选");
        } else {
            holder.typeText.setText("多选");
        }

        holder.titleText.setText(question.getTitle());
        final int questionPosition = position;
        List<Option2> options =question.getOptions();
        // The option rows are cleared first because a recycled row would otherwise keep the option
        // views of the question it showed before.
        holder.optionsLayout.removeAllViews();
        if (options != null && options.size() > 0) {
            int optionSize = options.size();
            if (optionSize > 0) {
                for (int i = 0; i < optionSize; i++) {
                    View child = inflater.inflate(R.layout.task_exam_option_item, null);
                    TextView numberTxt = (TextView) child.findViewById(R.id.task_exam_option_number_text);
                    numberTxt.setText(""+optionLabels[i]);
                    TextView txt = (TextView) child.findViewById(R.id.task_exam_option_title_text);
                    txt.setText(options.get(i).getValue());
                    holder.optionsLayout.addView(child);
                }
            }
        }

        holder.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each click with the captured question and its
                // position; its result comes back through the shared optionListener, not through a
                // per-row listener.
                ActivityDialog dialog = new ActivityDialog(context,
                        R.style.MyDialogStyle, 5, null, question, questionPosition);
                dialog.setListener(optionListener);
                dialog.show();
            }
        });

        return view;
    }


    public static class QuestionViewHolder {
        public TextView numberText;
        public TextView titleText;
        public TextView typeText;
        public ImageView previewButton;
        public LinearLayout optionsLayout;
    }

    /**
     * One listener serves every row: it ignores pner and posts a Message with what 5, the question
     * in obj and its list position in arg1 to the handler given to the constructor, which
     * therefore must not be null.
     */
    ActivityDialog.DialogListener optionListener = new ActivityDialog.DialogListener() {
        @Override
        public void onOptionSelected(Question question, int pner, int questionPosition) {
            Message msg = new Message();
            msg.obj = question;
            msg.arg1 = questionPosition;
            msg.what = 5;
            handler.sendMessage(msg);

        }

        @Override
        public void onActivitySelected(GsonLesson.ActivityListEntity activityListEntity, int pner) {


        }
    };

}
