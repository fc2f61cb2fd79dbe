/*
 * Adapts a list of TaskListObj to rows showing a task's theme, instructions, total score and an
 * icon, and recycles rows through a tagged view holder. When the global ModelApplication.userId
 * equals "add", the icon uses the add-task image and tapping it passes that row's task to the
 * listener set through setListener.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.TaskListObj;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private Context context;
    private List<TaskListObj> items;
    private LayoutInflater inflater;
    public TaskListAdapter(Context context, List<TaskListObj> items) {
        this.items = items;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }
    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the icon's click handler without a null check, so it must be set whenever userId
     * equals "add".
     */
    public OnTaskClickListener listener;

    /**
     * Receives the whole TaskListObj of the row whose icon was tapped, not its position.
     */
    public interface OnTaskClickListener{
        void onTaskClick(TaskListObj task);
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final TaskListObj task = items.get(position);
        // A null element returns convertView untouched, which is null when no recycled row was
        // offered.
        if (task == null) {
            return convertView;
        }
        TaskViewHolder holder;
        // Only a freshly inflated row looks up its views and tags the holder; a recycled row reads
        // its holder back from the tag.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = inflater.inflate(R.layout.task_list_item, null);
            holder.theme = (TextView) convertView.findViewById(R.id.tv_task_theme);
            holder.instructions = (TextView) convertView.findViewById(R.id.tv_instructions);
            holder.score = (TextView) convertView.findViewById(R.id.tv_total_score);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_task_image);
            convertView.setTag(holder);
        }else{
            holder = (TaskViewHolder) convertView.getTag();
        }
        holder.theme.setText(task.getTheme());
        holder.instructions.setText(task.getInstructions());
        // The total score is concatenated with the suffix 分, so a total of 80 shows as "80分".
        holder.score.setText(task.getTotalScore()+"分");
        // The click handler is attached only in this branch; the other branch changes only the
        // image.
        if ("add".equals(ModelApplication.userId)) {
            holder.icon.setImageResource(R.drawable.add_task_icon);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTaskClick(task);
                }
            });
        }else{
            holder.icon.setImageResource(R.drawable.default_task_image);
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row so that rebinding skips findViewById.
     */
    class TaskViewHolder{
        private TextView theme;
        private TextView instructions;
        private TextView score;
        private ImageView icon;
    }
}
