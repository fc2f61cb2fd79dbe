/*
 * Backs an ExpandableListView in which each group is a chapter and each child is one of that
 * chapter's videos. Counts, items and row views are all read straight from the chapters list and
 * from each chapter's videoList. setChapters swaps that list and asks the view to redraw. Group
 * rows show the chapter name and an icon chosen by whether the group is expanded. Child rows show
 * a video name. Both kinds of row cache their views in a holder stored in the view tag.
 */
package com.obdera.yuanjian.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.webcast.bean.WebCastChapterBean;

import java.util.List;

public class WebCastChapterAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Not copied. It must be non-null before the list asks for counts. Each chapter needs a
     * non-null videoList, because child counts, items and views index it directly.
     */
    private List<WebCastChapterBean.Chapter> chapters;

    public WebCastChapterAdapter(Context context, List<WebCastChapterBean.Chapter> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    /**
     * Replaces the whole list, then calls notifyDataSetChanged so the attached view rebuilds its
     * groups and children from the new data.
     */
    public void setChapters(List<WebCastChapterBean.Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).videoList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is only its position inside its group. For example, the third video of any
        // chapter has id 2.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Reuses the holder from a recycled child row. Otherwise it inflates
        // item_webcast_chapter_child and caches its title view, so the lookup happens once per row
        // view.
        if (convertView!=null){
            holder = (ChildViewHolder) convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.item_webcast_chapter_child,null);
            holder = new ChildViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.vodeo_tv);
            convertView.setTag(holder);
        }
        holder.titleView.setText(chapters.get(groupPosition).videoList.get(childPosition).videoname);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).videoList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's id is its position, so chapter 0 has id 0.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView!=null){
            holder = (GroupViewHolder) convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.item_webcast_chapter_group,null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.chapter_name_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.state_img);
            convertView.setTag(holder);
        }
        // The icon is set on every bind, not only on inflate. A recycled group row therefore
        // always shows the drawable for its current state: one while open, another while
        // collapsed.
        if (isExpanded){
            holder.iconView.setBackgroundResource(R.drawable.share_null);
        }else{
            holder.iconView.setBackgroundResource(R.drawable.share_all);
        }

        holder.titleView.setText(chapters.get(groupPosition).chaptertname);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder{
        TextView titleView;
        ImageView iconView;
    }

    class ChildViewHolder{
        TextView titleView;
    }
}
