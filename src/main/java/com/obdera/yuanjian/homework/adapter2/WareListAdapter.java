/*
 * Binds courseware entries to rows showing the name, a summary of classes and students, and up to
 * two class slots, each with a rate and a class name. Rows reuse their views through a holder in
 * the tag. Clicking a row opens TeaCourseProcessActivity for that courseware's ids.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.teacher.activity.TeaCourseProcessActivity;
import com.obdera.yuanjian.teacher.bean.TeaCourseClassInfoBean;

import java.util.List;

/**
 * 课件班级列表数据适配器
 */
public class WareListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, replaced as a whole by setWares.
     */
    private List<TeaCourseClassInfoBean.Ware> wares;

    public WareListAdapter(Context context, List<TeaCourseClassInfoBean.Ware> wares) {
        this.context = context;
        this.wares = wares;
    }

    /**
     * Replaces the list reference and asks the list view to rebind all rows.
     */
    public void setWares(List<TeaCourseClassInfoBean.Ware> wares) {
        this.wares = wares;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wares.size();
    }

    @Override
    public Object getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WareViewHolder viewHolder;
        // A null convertView means a new row is inflated and its children looked up once;
        // otherwise the holder is taken from the tag.
        if (convertView == null) {
            viewHolder = new WareViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.m_homework_item_ware, null);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ware_layout_item);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.ware_item_tv_name);
            viewHolder.summaryView = (TextView) convertView.findViewById(R.id.ware_item_tv_summary);
            viewHolder.firstRateView = (TextView) convertView.findViewById(R.id.ware_item_tv_precent);
            viewHolder.firstClassView = (TextView) convertView.findViewById(R.id.ware_item_tv_grade);
            viewHolder.firstExtraView = (TextView) convertView.findViewById(R.id.ware_item_tv_progress);
            viewHolder.dividerLayout = (RelativeLayout) convertView.findViewById(R.id.ware_layout_divider);
            viewHolder.secondRateView = (TextView) convertView.findViewById(R.id.ware_item_tv_two_precent);
            viewHolder.secondClassView = (TextView) convertView.findViewById(R.id.ware_item_tv_two_grade);
            viewHolder.secondExtraView = (TextView) convertView.findViewById(R.id.ware_item_tv_two_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WareViewHolder) convertView.getTag();
        }

        final TeaCourseClassInfoBean.Ware ware = wares.get(position);
        viewHolder.nameView.setText(ware.cwareName);
        // The widths 1 and 2 only pad: 3 classes and 120 students give "3个班级，共计120名学生", while 5
        // students give " 5" with a leading space.
        String summary = String.format("%1d个班级，共计%2d名学生", ware.classTotalNum, ware.totalNum);
        viewHolder.summaryView.setText(summary);

        // Replaced on each bind; it captures this bind's ware and passes its courseID, cwareID and
        // cwID as extras.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeaCourseProcessActivity.class);
                intent.putExtra("courseID", ware.courseID);
                intent.putExtra("cwareID", ware.cwareID);
                intent.putExtra("cwID", ware.cwID);
                context.startActivity(intent);
            }
        });

        // A class with flag 1 fills the first slot, and every other class fills the second. If two
        // classes map to the same slot, the later one overwrites the earlier. A slot with no
        // matching class is left empty.
        viewHolder.firstRateView.setText("");
        viewHolder.firstClassView.setText("");
        viewHolder.secondRateView.setText("");
        viewHolder.secondClassView.setText("");
        // For example, a class with flag 1 and one with flag 0 fill the first and second slots
        // respectively, and a rate of 85 shows as "85%".
        for (int i = 0; i < ware.classList.size(); i++) {
            TeaCourseClassInfoBean.Ware.Class aClass = ware.classList.get(i);
            if (aClass.flag == 1) {
                viewHolder.firstRateView.setText(aClass.coinRate + "%");
                viewHolder.firstClassView.setText(aClass.className);
            } else {
                viewHolder.secondRateView.setText(aClass.coinRate + "%");
                viewHolder.secondClassView.setText(aClass.className);
            }
        }

        // The divider is hidden only for exactly one class; an empty list or two or more classes
        // show it.
        if (ware.classList.size() == 1) {
            viewHolder.dividerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Cache of a row's child views, built once per inflated row.
     */
    class WareViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView summaryView;
        private TextView firstRateView;
        private TextView firstClassView;
        private TextView firstExtraView;
        private RelativeLayout dividerLayout;
        private TextView secondRateView;
        private TextView secondClassView;
        private TextView secondExtraView;
    }
}
