/*
 * Lists students with a name and a round avatar that Glide loads from each student's icon URL.
 * Rows are recycled through a holder kept in the view's tag. setStudents swaps the list reference
 * without notifying, so the caller has to call notifyDataSetChanged afterwards to see the change.
 */
package com.obdera.yuanjian.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.sign.entity.Student;

import java.util.List;

public class StudentListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Context context = null;

    private List<Student> students;

    public StudentListAdapter(Context context, List<Student> students) {
        this.students = students;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards.
     */
    public void setStudents(List<Student> students) {
        this.students = students;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudentListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_student_list, null);
            holder = new StudentListViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.il_tv_name);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.il_iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (StudentListViewHolder) convertView.getTag();
        }
        Student student = students.get(position);
        holder.nameView.setText(student.getFullname());
        // default_image shows until the load finishes. skipMemoryCache makes Glide bypass its
        // memory cache on every bind. Loading into a recycled view replaces the earlier request on
        // it, so a fast scroll does not leave another student's picture behind.
        Glide.with(context).load(students.get(position).getIconurl()).placeholder(R.drawable.default_image).skipMemoryCache(true).into(holder.avatarView);
        return convertView;
    }

    private class StudentListViewHolder {
        TextView nameView;
        CircleImageView avatarView;
    }
}
