/*
 * Shows signed-in students in a grid. replaceStudents swaps in the whole list and refreshes the
 * view, and getView fills each cell with the student's full name and an icon chosen from the sex
 * field. Cells are recycled through a holder kept in the view's tag.
 */
package com.obdera.yuanjian.sign.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.sign.entity.SignStudent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到学生Adapter
 */

public class SignStudentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: the caller's elements are copied in with addAll, so later changes to
     * the caller's list only show after the next replaceStudents.
     */
    private ArrayList<SignStudent> students = new ArrayList<>();

    public SignStudentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so a null or empty argument leaves the grid empty instead of keeping the
     * previous students.
     */
    public void replaceStudents(List<SignStudent> students) {
        this.students.clear();
        if (students != null && students.size() > 0) {
            this.students.addAll(students);
        }
        notifyDataSetChanged();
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
        SignStudentViewHolder studentViewHolder = null;
        if (convertView == null) {
            studentViewHolder = new SignStudentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_student_grid, null);
            studentViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.isg_img_lable);
            studentViewHolder.nameView = (TextView) convertView.findViewById(R.id.isg_name_tv);

            convertView.setTag(studentViewHolder);
        } else {
            studentViewHolder = (SignStudentViewHolder) convertView.getTag();
        }

        SignStudent student = (SignStudent) getItem(position);
        studentViewHolder.nameView.setText(student.fullname);
        // Only the exact string "0" picks the female icon; null, "1" or any other value falls
        // through to the male icon.
        if (TextUtils.equals("0", student.sex)) {
            // 女
            studentViewHolder.avatarView.setImageResource(R.drawable.female);
        } else {
            // 男
            studentViewHolder.avatarView.setImageResource(R.drawable.male);
        }
        return convertView;
    }

    class SignStudentViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
