/*
 * Fills one class's grid of unsigned students for UnSignClassAdapter, showing each name with a
 * round avatar loaded by Glide. A null list is allowed and gives zero cells. getItem returns null
 * for any position outside the list, and every getView inflates a new cell instead of reusing
 * convertView.
 */
package com.obdera.yuanjian.sign.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.obdera.yuanjian.sign.entity.Student;

import java.util.List;

public class UnSignStudentAdapter extends BaseAdapter {


    private List<Student> students;
    private Context context;
    public UnSignStudentAdapter(List<Student> students,Context context) {
        this.students =students;
        this.context =context;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or out-of-range position yields null rather than an exception, so callers
        // must check for null.
        if (null!=students && position<students.size()){
            return students.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same item_student_list layout as StudentListAdapter, inflated anew for each
        // position.
        convertView = View.inflate(context,R.layout.item_student_list,null);
        TextView tv_name = (TextView)convertView.findViewById(R.id.il_tv_name);
        CircleImageView avatar = (CircleImageView)convertView.findViewById(R.id.il_iv_avatar);
        if (null!=students && position<students.size()){
            Student student = students.get(position);
            String fullName = student.getFullname();
            // default_image shows until the avatar loads; Glide's memory cache is skipped on every
            // bind.
            Glide.with(context).load(student.getIconurl()).placeholder(R.drawable.default_image).skipMemoryCache(true).into(avatar);
            tv_name.setText(fullName);
        }
        return convertView;
    }
}
