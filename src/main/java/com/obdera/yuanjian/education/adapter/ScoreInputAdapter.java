/*
 * Lets a lecturer type a score for each student in a ListView, and passes every accepted edit to
 * an OnScoreChangeListener and back into that row's ListPointObj. getView inflates a new row on
 * every call, adds a TextWatcher to the score field and gives focus back to the row last touched,
 * tracked in focusPosition. Each accepted edit calls notifyDataSetChanged, so every keystroke
 * rebuilds the visible rows. The saved focus index and the cursor moved to the end let typing
 * carry on in the rebuilt field. setListener must be called before any score is edited, because
 * the watcher calls the listener directly.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.ListPointObj;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 评分列表适配器
 */

public class ScoreInputAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public OnScoreChangeListener listener;

    /**
     * 设置打分状态的监听器
     *
     * @param listener
     */
    public void setListener(OnScoreChangeListener listener) {
        this.listener = listener;
    }

    private List<ListPointObj> data;
    /**
     * When false, every score field is disabled, so scores are shown read-only.
     */
    private boolean editable;

    /**
     * 打分的适配器
     *
     * @param context  上下文
     * @param data     数据
     * @param editable 是否可以修改可以修改为true，反之false
     */
    public ScoreInputAdapter(Context context, List<ListPointObj> data, boolean editable) {
        this.data = data;
        this.context = context;
        this.editable = editable;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListPointObj obj = data.get(position);
        View v;
        // convertView is ignored, so each call builds a fresh row with its own EditText and
        // watcher.
        v = inflater.inflate(R.layout.activity_lecturer_scoring_list_item_score_input, null);
        final CircleImageView avatarIv = v.findViewById(R.id.avatar_iv2);
        final TextView nameTv = v.findViewById(R.id.name_tv2);
        final TextView classTv = v.findViewById(R.id.class_tv2);
        final EditText scoreEt = v.findViewById(R.id.et_score);
        // Records the row where the finger lifted. Returning false lets the EditText still handle
        // the touch and take focus.
        scoreEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusPosition = position;
                }
                return false;
            }
        });
        if (editable) {
            scoreEt.setEnabled(true);
        } else {
            scoreEt.setEnabled(false);
        }
        nameTv.setText(obj.getFullname());
        classTv.setText(obj.getClassName());

        // Any watcher kept in the tag is removed before setText, and the new watcher is added only
        // after the text is set. Loading the stored score therefore is never reported as an edit.
        if (scoreEt.getTag() instanceof TextWatcher) {
            scoreEt.removeTextChangedListener((TextWatcher) scoreEt.getTag());
        }
        scoreEt.setText(obj.getScoreContent());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text above 100, such as "150", shows a toast and clears the field.
                // That setText("") runs this watcher again with empty text, and the empty text is
                // then reported as the score.
                if (EmptyChecker.isNotEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > 100) {
                        ToastUtil.show(context, "请输入0-100之间的分数");
                        scoreEt.setText("");
                        return;
                    }
                }
                // The trimmed text goes to the listener and the untrimmed text is stored on the
                // item. The redraw then rebuilds the row from that stored score.
                listener.onScoreChanged(position, s.toString().trim(), obj.getStudentID());
                obj.setScoreContent(s.toString());
                notifyDataSetChanged();
            }
        };
        scoreEt.addTextChangedListener(watcher);
        scoreEt.setTag(watcher);
        // Focus is cleared and then given back only to the row matching focusPosition, so the row
        // being typed in keeps the keyboard after each redraw.
        scoreEt.clearFocus();
        if (focusPosition != -1 && focusPosition == position) {
            scoreEt.requestFocus();
        }
        // Moves the cursor to the end of the text, so further typing appends after a rebuild.
        scoreEt.setSelection(scoreEt.getText().length());

        if (!StringUtil.isBlank(obj.getIconurl())) {
            Picasso.with(context).load(obj.getIconurl()).
                    fit().centerCrop().placeholder(R.drawable.img_head_default_student_big).
                    error(R.drawable.img_head_default_student_big).into(avatarIv);
        } else {
            avatarIv.setImageResource(R.drawable.img_head_default_student_big);
        }
        return v;
    }

    /**
     * Index of the last row whose score field was touched; -1 until one is.
     */
    private int focusPosition = -1;

    /**
     * 监听打分状态的接口
     */
    public interface OnScoreChangeListener {
        /**
         * 接口方法打分的位置，分数
         *
         * @param position 位置
         * @param score    分数
         * @param studentId studentId
         */
        void onScoreChanged(int position, String score, String studentId);
    }

}
