/*
 * Shows students as a grid of name plus avatar and marks the current user's own cell. getView
 * picks the avatar from the student's rn value and resets the name color on every bind. Then, for
 * the student flagged mine, it replaces the name with 我, turns it red and swaps in the highlighted
 * avatar. The list is the caller's own and is read in place.
 */
package com.obdera.yuanjian.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.sign.entity.Student;

import java.util.List;

public class StudentGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Context context = null;

    /**
     * The caller's list, held by reference; changes to it appear after the view is next notified.
     */
    private List<Student> students;

    public StudentGridAdapter(Context context, List<Student> students) {
        this.students = students;
        this.context = context;
        inflater = LayoutInflater.from(context);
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

        final StudentViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_student_grid, null);
            holder = new StudentViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.ig_tv_name);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.ig_iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        if (ListUtils.isNotEmpty(students)) {
            Student student = students.get(position);
            holder.nameView.setText(student.getFullname());
            // rn of 1 picks sgs_male; every other value, not just 2, picks sgs_female.
            int rn = Integer.valueOf(student.getRn());
            if (rn == 1) {
                holder.avatarView.setImageResource(R.drawable.sgs_male);
            } else {
                holder.avatarView.setImageResource(R.drawable.sgs_female);
            }
            // Set on every bind so a recycled cell that last showed the user's red name goes back
            // to the normal color.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_gb_black_text_66));
            if (student.isMine()) {

                // The user's own cell shows 我 instead of the full name set above.
                holder.nameView.setText("我");
                holder.nameView.setTextColor(context.getResources().getColor(R.color.common_gb_red));
                // 我是男的
                if (rn == 1) {
                    holder.avatarView.setImageResource(R.drawable.sgs_male_s);
                }
                //我是女的
                if (rn == 2) {
                    holder.avatarView.setImageResource(R.drawable.sgs_female_s);
                }
            }
        }
        return convertView;
    }

    private class StudentViewHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
