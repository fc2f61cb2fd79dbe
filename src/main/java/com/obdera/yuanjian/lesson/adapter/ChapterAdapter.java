/*
 * Feeds an ExpandableListView from a list of chapters, each group a chapter name and each child
 * one of its videoList entries. Rows use the platform's built-in layouts and recycle convertView,
 * filling text1 and text2 by id. setChapters swaps in a new list and tells the view to redraw.
 */
package com.obdera.yuanjian.lesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.webcast.bean.CourseWare;
import com.obdera.yuanjian.webcast.bean.WebCastChapterBean;

import java.util.List;

/**
 * Chapters of a recorded live course, each opening to its videos (name and length).
 */
public class ChapterAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * May be null, which getGroupCount reports as zero groups; the other methods index into it
     * directly and rely on being asked only for positions the counts allow.
     */
    private List<WebCastChapterBean.Chapter> chapters;

    public ChapterAdapter(Context context, List<WebCastChapterBean.Chapter> chapters) {
        this.inflater = LayoutInflater.from(context);
        this.chapters = chapters;
    }

    public void setChapters(List<WebCastChapterBean.Chapter> chapters) {
        this.chapters = chapters;
        // Needed so the list re-queries counts and views; without it the old rows stay on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseWare> videos = chapters.get(groupPosition).videoList;
        // A chapter with a null video list shows as a group with no children.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).videoList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; with hasStableIds false the list does not rely on them across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(chapters.get(groupPosition).chaptertname);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CourseWare video = chapters.get(groupPosition).videoList.get(childPosition);
        // videoname wins and title is used only when videoname is null, so an empty videoname
        // still shows as a blank row.
        String name = video.videoname != null ? video.videoname : video.title;
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(video.length == null ? "" : video.length);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
