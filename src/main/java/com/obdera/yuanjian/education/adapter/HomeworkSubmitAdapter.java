/*
 * Shows students in a homework submission ListView, binding each row's avatar, name and class from
 * a list that is held by reference. getView inflates a row only when none is recycled, then looks
 * up the child views again on every call, with no cached holder.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.JiaoZuoYeObj;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 作业提交情况列表
 */

public class HomeworkSubmitAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<JiaoZuoYeObj> data;

    public HomeworkSubmitAdapter(Context context, List<JiaoZuoYeObj> data) {
        this.data = data;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        // Null or empty data counts as zero rows.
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
        JiaoZuoYeObj obj = data.get(position);
        // A null entry returns the passed-in view untouched.
        if (obj == null) {
            return convertView;
        }
        View v = convertView;
        if (v == null) {
            // Rows are inflated with no parent, so the list view gives them its own layout params
            // when they are added.
            v = inflater.inflate(R.layout.activity_lecturer_homework_submit_student_list_item, null);
        }
        CircleImageView avatarIv = v.findViewById(R.id.avatar_iv);
        TextView nameTv = v.findViewById(R.id.name_tv);
        TextView classTv = v.findViewById(R.id.class_tv);
        EditText scoreEt = v.findViewById(R.id.score_et);
        nameTv.setText(obj.getFullname());
        classTv.setText(obj.getClassName());
        // An empty or blank icon URL sets the default picture directly, so a reused row does not
        // show the previous student's avatar.
        if (!StringUtil.isBlank(obj.getIconurl())) {
            Picasso.with(context).load(obj.getIconurl()).
                    fit().centerCrop().placeholder(R.drawable.img_head_default_student_big).
                    error(R.drawable.img_head_default_student_big).into(avatarIv);
        } else {
            avatarIv.setImageResource(R.drawable.img_head_default_student_big);
        }
        return v;
    }
}
