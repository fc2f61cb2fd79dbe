/*
 * Shows two fixed options and reports the tapped one to AnswerSettingListener as a boolean: row 0
 * as true, row 1 as false. The constructor inflates the list, registers this dialog as its click
 * listener, and creates the adapter; later calls to refreshAdapter only redraw. selectOption holds
 * the highlighted row. A tap updates it, redraws the rows and then dismisses the dialog. A back
 * press reports onCancelled instead.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.webcast.R;

@SuppressLint("ViewHolder")
public class AnswerVisibilityDialog extends BaseDialog implements android.widget.AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private AnswerOptionAdapter adapter;
    private boolean[] options = {false, false};
    private AnswerSettingListener listener;
    /**
     * Index of the highlighted row, 0 or 1. Only onItemClick sets it, so a new dialog always
     * starts with row 0 highlighted.
     */
    private int selectOption = 0;

    public AnswerVisibilityDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        bindItemClick();
        refreshAdapter();
    }

    /**
     * Creates and attaches the adapter on the first call and afterwards only notifies it, so the
     * rows re-render from selectOption.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AnswerOptionAdapter();
            listView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(this);

    }

    private void initView() {
        View rootView = View.inflate(context, R.layout.dialog_answer_visibility, null);
        listView = rootView.findViewById(R.id.listview);
        listView.setDividerHeight(0);
        setContentView(rootView);
    }

    public void setListener(AnswerSettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        if (listener != null) listener.onCancelled();
        super.onBackPressed();
    }

    class AnswerOptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at two to match the two labelled cases in getView and the true/false mapping
            // in onItemClick.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.answer_option_item, null);
            TextView optionText = view.findViewById(R.id.option_text);
            ImageView optionIcon = view.findViewById(R.id.option_icon);
            switch (position) {
                case 0:
                    optionText.setText("提交后显示答案");
                    break;
                case 1:
                    optionText.setText("提交后不显示答案");
                    break;
                default:
                    break;
            }
            // The row matching selectOption gets the first colour and the correct icon; the other
            // row gets the second colour and the unselected icon.
            if (selectOption == position) {
                optionText.setTextColor(0xFF6ECA40);
                optionIcon.setImageResource(R.drawable.ic_correct);
            } else {
                optionText.setTextColor(0xFF333333);
                optionIcon.setImageResource(R.drawable.ic_unselected);
            }
            // onItemClick ignores any view whose tag is null, so this tag must be set for taps to
            // work.
            view.setTag(optionIcon);
            return view;
        }
    }


    public interface AnswerSettingListener {

        void onShowAnswerChanged(boolean showAnswer);

        void onCancelled();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView tag = (ImageView) view.getTag();
        if (tag == null) return;
        if (listener != null) {
            // Position 0 maps to true and every other position to false.
            if (position == 0)
                listener.onShowAnswerChanged(true);
            else
                listener.onShowAnswerChanged(false);
        }
        // Updating selectOption and refreshing before dismiss means the tapped row is already
        // highlighted if the same dialog is shown again.
        selectOption = position;
        refreshAdapter();
        dismiss();
    }
}
