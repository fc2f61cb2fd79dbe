/*
 * Shows a list of category records. Each row shows the record's id, name and parent id, plus a
 * left icon that passes the row's record to the listener's onDelete and a right icon that passes
 * it to onEdit. The listener is optional and is read only at click time, so it can be set after
 * the list is on screen. The adapter keeps the caller's list reference and shows whatever that
 * list holds when the view is notified.
 */
package com.obdera.yuanjian.exam.fenluti.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.fenluti.ExamJournalizingFragment;
import com.obdera.yuanjian.exam.fenluti.bean.Classify;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    private List<Classify> classifies;
    private Context context;
    private ExamJournalizingFragment.EntryListener listener;

    public ChapterAdapter(Context context, List<Classify> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    public void setOnSubjectClickListener(ExamJournalizingFragment.EntryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return classifies.size();
    }

    @Override
    public Object getItem(int i) {
        return classifies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChapterHolder holder;
        // This is the holder pattern: child views are looked up once per inflated row, cached in
        // the tag and reused when the list recycles that row.
        if (convertView == null) {
            holder = new ChapterHolder();
            convertView = View.inflate(context, R.layout.exam_frag_fenluti_chapter_item, null);
            holder.title = convertView.findViewById(R.id.title);
            holder.leftIcon = convertView.findViewById(R.id.left_icon);
            holder.rightIcon = convertView.findViewById(R.id.right_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }
        final Classify classify = classifies.get(i);
        // The three fields are joined with four spaces, and string concatenation prints a null
        // field as the text null.
        holder.title.setText(classify.getId() + "    " + classify.getName() + "    " + classify.getParentId());
        // Both click handlers are replaced on every bind so that a recycled row acts on the record
        // at its current position, captured here as the final classify.
        holder.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(classify);
                }
            }
        });
        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(classify);
                }
            }
        });
        return convertView;
    }

    class ChapterHolder {
        TextView title;
        ImageView leftIcon;
        ImageView rightIcon;
    }
}
