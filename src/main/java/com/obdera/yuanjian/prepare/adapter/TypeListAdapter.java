/*
 * Shows one of four kinds of entries in an Android list widget using a horizontal row layout:
 * plain types, chapters, points or type-list entries. The listType given to the constructor picks
 * the kind; it fixes the row count at construction and decides which name each row displays.
 * Selection is by position only: the row whose index equals the value last passed to
 * setSelectedPosition is tinted and drawn in the accent color, and setSelectedPosition redraws the
 * list.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.TypeEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.TypeListEntity;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends BaseAdapter {
    Context context;
    /**
     * Like the other lists, this is replaced by the constructor argument; only the list that
     * matches listType is read.
     */
    List<TypeEntity> types = new ArrayList<TypeEntity>();
    LayoutInflater inflater;
    private int selectedPosition = 0;
    private int listType = 0;
    private List<TypeListEntity> typeList = new ArrayList<TypeListEntity>();
    private List<ChapterListEntity> chapterList = new ArrayList<ChapterListEntity>();
    private List<PointListEntity> pointList = new ArrayList<PointListEntity>();
    /**
     * Set only inside the constructor's switch; an unknown listType leaves the int default of 0,
     * so no rows appear.
     */
    private int count;

    public TypeListAdapter(Context context, List<TypeEntity> types,
                           List<ChapterListEntity> chapterList, List<PointListEntity> pointList, List<TypeListEntity> typeList, int listType) {
        this.context = context;
        this.types = types;
        this.typeList = typeList;
        this.chapterList = chapterList;
        this.pointList = pointList;
        this.listType = listType;
        this.inflater = LayoutInflater.from(context);

        // 1 selects types, 2 chapterList, 3 pointList and 4 typeList; note this numbering differs
        // from the one used by ResourceListAdapter.
        switch (listType) {
            case 1:// 类型
                count = types.size();
                break;
            case 2:// 章节
                count = chapterList.size();
                break;
            case 3:
                count = pointList.size();
                break;
            case 4:
                count = typeList.size();
                break;
        }
    }

    /**
     * Highlights the row at this index on the next redraw; the starting value of 0 highlights the
     * first row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TypeViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new TypeViewHolder();
            // The horizontal layout's background is a LinearLayout, which is why this holder's
            // background field is typed differently from the other adapters.
            view = inflater.inflate(R.layout.prepare_item_down_type_horizontal, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.background = (LinearLayout) view.findViewById(R.id.background);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TypeViewHolder) view.getTag();
        }
        switch (listType) {
            case 1:// 类型
                TypeEntity entity = types.get(position);
                // Appends the minutes suffix 分钟 to the type name, e.g. "45" is shown as "45分钟".
                viewHolder.titleView.setText(entity.getTypeName() + "分钟");
                break;
            case 2:// 章节
                ChapterListEntity chapterEntity = chapterList.get(position);
                viewHolder.titleView.setText(chapterEntity.getChapterName());
                break;
            case 3:
                // Skips setting the text when pointList is empty; a recycled row would then keep
                // the title from its previous use.
                if (pointList.size() > 0) {
                    PointListEntity pointEntity = pointList.get(position);
                    viewHolder.titleView.setText(pointEntity.getPointName());
                }
                break;
            case 4:
                TypeListEntity typeEntity = typeList.get(position);
                viewHolder.titleView.setText(typeEntity.getTypeName());
                break;
        }

        // Both colors are set in each branch so that a recycled row does not keep a stale
        // highlight.
        if (selectedPosition == position) {
            viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.filter_drop_down_bg));
            viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.title_bar_bg_color));
        } else {
            viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.white));
            viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
        }
        return view;
    }

    public static class TypeViewHolder {
        LinearLayout background;//背景
        TextView titleView;//标题
    }
}
