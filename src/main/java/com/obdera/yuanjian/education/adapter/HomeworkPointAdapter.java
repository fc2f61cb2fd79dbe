/*
 * Shows students for one homework in a ListView, with each row's avatar, name, class and a status
 * label. The list passed to the constructor is held by reference, so getCount, getItem and getView
 * read whatever it holds when they are called. getView inflates a row only when no recycled view
 * is given, and caches the four child views in a ViewHolder kept as the view's tag. Every field is
 * then rebound on each call. The status label comes from the item's status and score-type strings.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.HomeworkPointListObj;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 描述: 作业批改列表的未交列表
 */
public class HomeworkPointAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeworkPointListObj> data;

    public HomeworkPointAdapter(Context context, List<HomeworkPointListObj> data) {
        // Keeps the caller's list itself rather than a copy, so edits to it show up once
        // notifyDataSetChanged is called.
        this.data = data;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list view never reads from a null
        // list.
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the student.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeworkPointListObj homeworkPointListObj = data.get(position);
        // A null entry gets back whatever view was passed in, with nothing rebound.
        if (homeworkPointListObj == null) {
            return convertView;
        }
        View v = convertView;
        ViewHolder vh = null;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag, which skips the findViewById calls while scrolling.
        if (convertView == null) {
            vh = new ViewHolder();
            v = inflater.inflate(R.layout.activity_student_homework_weijiao_list_item, null);
            vh.nameTv = (TextView) v.findViewById(R.id.tv_name);
            vh.classTv = (TextView) v.findViewById(R.id.tv_class);
            vh.statusTv = (TextView) v.findViewById(R.id.tv_status);
            vh.avatarIv = v.findViewById(R.id.iv_student_image_icon);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        // A blank icon URL sets the default head image directly, so a recycled row never keeps an
        // earlier student's avatar. Picasso also uses that image as placeholder and on error.
        if (!StringUtil.isBlank(homeworkPointListObj.getIconurl())) {
            Picasso.with(context).load(homeworkPointListObj.getIconurl()).
                    fit().centerCrop().placeholder(R.drawable.img_head_default_student_big).
                    error(R.drawable.img_head_default_student_big).into(vh.avatarIv);
        } else {
            vh.avatarIv.setImageResource(R.drawable.img_head_default_student_big);
        }
        vh.nameTv.setText(homeworkPointListObj.getFullname());
        vh.classTv.setText(homeworkPointListObj.getClassName() );
        // Status "1" means handed in: score type "1" shows 已交 (submitted), a non-empty score such
        // as "85" shows "85分", and no score shows a highlighted 评分 (grade) label. Status "0" shows
        // 未交 (not submitted) in red.
        if ("1".equals(homeworkPointListObj.getStatus())) {
            if ("1".equals(homeworkPointListObj.getScoreType())) {
                vh.statusTv.setText("已交");
                // Resource 0 removes the background a recycled row may carry from the 评分 case.
                vh.statusTv.setBackgroundResource(0);
                vh.statusTv.setTextColor(context.getResources().getColor(R.color.text_font_black));
            } else if (StringUtil.isNotEmptyOrNull(homeworkPointListObj.getScore())) {
                vh.statusTv.setText(homeworkPointListObj.getScore() + "分");
                vh.statusTv.setBackgroundResource(0);
                vh.statusTv.setTextColor(context.getResources().getColor(R.color.text_font_black));
            } else {
                vh.statusTv.setText("评分");
                vh.statusTv.setBackgroundResource(R.drawable.homework_correct_item_scoring_text_background_normal);
                vh.statusTv.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if ("0".equals(homeworkPointListObj.getStatus())) {
            vh.statusTv.setText("未交");
            vh.statusTv.setBackgroundResource(0);
            vh.statusTv.setTextColor(context.getResources().getColor(R.color.text_font_red));
        }
        return v;
    }

    class ViewHolder {
        private TextView nameTv;
        private TextView classTv;
        private TextView statusTv;
        private ImageView avatarIv;
    }
}
