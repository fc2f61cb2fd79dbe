/*
 * Shows a list of chapters in an Android list widget, one row for each entry in the list it is
 * given, with the chapter name as the row's text. The selected row gets the accent text color and
 * every other row gets black. If a chapter id was passed to the constructor and it is not empty,
 * selection is decided by matching that id. Otherwise it is decided by a row position set through
 * setSelectedPosition, which redraws the list. Rows are reused through a holder stored as the
 * view's tag.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * the caller makes to it show up here; a null argument would make getCount throw.
     */
    List<ChapterListEntity> chapters = new ArrayList<ChapterListEntity>();
    LayoutInflater inflater;
    private String selectedChapterId;
    /**
     * Read only when selectedChapterId is null or empty; the default of 0 highlights the first
     * row.
     */
    private int selectedPosition = 0;

    public ChapterListAdapter(Context context, List<ChapterListEntity> chapter, String selectedChapterId) {
        this.context = context;
        chapters = chapter;
        this.selectedChapterId = selectedChapterId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Has no visible effect while a non-empty selectedChapterId is set, because id matching takes
     * priority in getView.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        return chapters.size();
    }

    /**
     * Returns the boxed position rather than the chapter entity, so callers must look the entity
     * up in their own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ChapterViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; a recycled view carries its
        // holder in the tag, which saves repeated findViewById calls.
        if (view == null) {
            viewHolder = new ChapterViewHolder();
            view = inflater.inflate(R.layout.prepare_item_down_type, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.background);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChapterViewHolder) view.getTag();
        }
        // The background is set to the same color on every bind, so all rows share it; only the
        // text color marks the selection.
        viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.filter_drop_down_bg));

        ChapterListEntity entity = chapters.get(position);
        viewHolder.titleView.setText(entity.getChapterName());
        // Example: with selectedChapterId "c3", only the row whose getChapterID() is "c3" is
        // highlighted, whatever selectedPosition holds; with null or "", row selectedPosition is
        // highlighted instead.
        if (StringUtil.isNotEmptyOrNull(selectedChapterId)) {
            if (selectedChapterId.equals(entity.getChapterID())) {
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.title_bar_bg_color));
            } else {
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
            }
        } else {
            if (selectedPosition == position) {
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.title_bar_bg_color));
            } else {
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
            }
        }

        return view;
    }

    public static class ChapterViewHolder {
        TextView titleView;//标题
        RelativeLayout background;//背景
    }
}
