package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.ToDoObj;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.List;

/**
 * 描述：待办
 */

public class ToDoAdapter extends BaseAdapter {
    private Context context;
    private List<ToDoObj> items;
    private LayoutInflater inflater;
    public ToDoAdapter(Context context, List<ToDoObj> items) {
        this.items = items;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }
    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ToDoObj todo = items.get(position);
        // A null item hands back convertView unchanged, which can be null when no recycled row
        // exists.
        if (todo == null) {
            return convertView;
        }

        ToDoViewHolder holder;
        // A new row looks up its four views once and stores them as the tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            holder = new ToDoViewHolder();
            convertView = inflater.inflate(R.layout.todo_item,null);
            holder.theme = (TextView) convertView.findViewById(R.id.theme);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        }else{
            holder = (ToDoViewHolder) convertView.getTag();
        }
        holder.theme.setText(todo.getTheme());
        // The score is cleared for teachers and for an empty or null user score. Each branch
        // writes the text so a recycled row never keeps an old score. A user score of "5" shows as
        // "+5分".
        if (!PageExtra.isTeacher()) {
            if (StringUtil.isNotEmptyOrNull(todo.getUserScore())) {
                holder.score.setText("+"+todo.getUserScore()+"分");
            }else{
                holder.score.setText("");
            }
        }else{
            holder.score.setText("");
        }

        // Each time string loses its last three characters, so a 19-character value keeps its
        // first 16. Both times must be non-null and at least three characters long, or substring
        // throws.
        holder.time.setText(todo.getStartTime().substring(0,todo.getStartTime().length()-3)+" - "
        +todo.getEndTime().substring(0,todo.getEndTime().length()-3));
        // Status "0", "1" and "2" show not started, in progress and finished, one character per
        // line with a matching background. Any other value writes neither text nor background, so
        // a recycled row keeps what it showed before.
        if ("0".equals(todo.getTaskStatus())) {
            holder.status.setText("未\n开\n始");
            holder.status.setBackgroundResource(R.drawable.to_do_task_not_start);
        }else if ("1".equals(todo.getTaskStatus())) {
            holder.status.setText("进\n行\n中");
            holder.status.setBackgroundResource(R.drawable.to_do_task_in_progress);
        }else if ("2".equals(todo.getTaskStatus())) {
            holder.status.setText("已\n结\n束");
            holder.status.setBackgroundResource(R.drawable.to_do_task_finish);
        }
        return convertView;
    }

    /**
     * Caches a row's four child views for reuse.
     */
    class ToDoViewHolder{
        private TextView theme;
        private TextView time;
        private TextView status;
        private TextView score;
    }
}
