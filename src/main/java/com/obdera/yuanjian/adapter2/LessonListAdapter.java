/*
 * Feeds a ListView with lesson rows. Each row shows the lesson name, the teacher name after a
 * fixed label, and a cover image loaded by Glide. The list is given once to the constructor and is
 * never replaced. Each row view keeps a ViewHolder in its tag, so a recycled row skips the child
 * lookups.
 */
package com.obdera.yuanjian.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LessonListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference, not copied. A null constructor argument becomes an empty list, so
     * getCount returns 0 instead of failing.
     */
    List<LessonListBean.LessonDetail> lessons;

    public LessonListAdapter(Context context,List<LessonListBean.LessonDetail> lessons) {
        this.context = context;
        this.lessons = lessons;
        if (this.lessons==null){
            this.lessons = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return lessons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so the row at position 3 has id 3.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // three children are cached in a holder. Otherwise the holder is read back from the tag,
        // so findViewById runs once per row view, not once per bind.
        if (convertView==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_lesson_list,null);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.teacherView = (TextView) view.findViewById(R.id.teacher);
            holder.imageView = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        LessonListBean.LessonDetail lesson = lessons.get(i);

        holder.titleView.setText(lesson.cwName);
        holder.teacherView.setText("主讲老师:"+lesson.teacherName);
        // Glide shows the placeholder drawable until the cover arrives. skipMemoryCache stops the
        // image being served from Glide's memory cache, so each bind loads it again.
        Glide.with(context).load(lesson.cwImg).placeholder(R.drawable.yuanjian).skipMemoryCache(true).into(holder.imageView);

        return view;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView titleView;
        private TextView teacherView;
    }
}
