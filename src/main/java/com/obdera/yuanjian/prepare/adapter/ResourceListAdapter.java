/*
 * Shows one of four kinds of filter entries in an Android list widget: chapters, points, types or
 * detail types. The listType given to the constructor picks the kind, and it drives both the row
 * count and which name and id getView reads. The selected row shows a check icon, a tinted
 * background and the accent text color. Selection is decided by the id given at construction when
 * that id is not empty; otherwise it follows a position set through setSelectedPosition. The row
 * count is fixed when the adapter is built, so later changes to the list's size are not reflected.
 */
package com.obdera.yuanjian.prepare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.DetailTypeListEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType.TypeListEntity;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private int selectedPosition = 0;
    /**
     * 1 selects chapterList, 2 pointList, 3 typeList and 4 detailTypeList; any other value leaves
     * count at 0, so the list shows no rows.
     */
    private int listType = 0;
    /**
     * Only the list that matches listType is ever read, so the others may be passed as null.
     */
    private List<ChapterListEntity> chapterList;
    private List<PointListEntity> pointList = new ArrayList<PointListEntity>();
    private List<DetailTypeListEntity> detailTypeList = new ArrayList<DetailTypeListEntity>();
    private List<TypeListEntity> typeList = new ArrayList<TypeListEntity>();
    /**
     * Cached by the constructor from the chosen list's size; notifyDataSetChanged does not
     * recompute it.
     */
    private int count = 0;
    /**
     * Compared against the id of whichever kind listType selects, not only chapter ids, even
     * though the constructor parameter is named chapterId.
     */
    private String selectedId = "";

    public ResourceListAdapter(Context context, List<ChapterListEntity> chapterList, List<PointListEntity> pointList, List<DetailTypeListEntity> detailTypeList, List<TypeListEntity> typeList, int listType, String chapterId) {
        this.context = context;
        this.selectedId = chapterId;
        this.chapterList = chapterList;
        this.pointList = pointList;
        this.detailTypeList = detailTypeList;
        this.typeList = typeList;
        this.listType = listType;
        this.inflater = LayoutInflater.from(context);

        // This switch calls size() only on the matching list, so the adapter needs that list to be
        // non-null.
        switch (listType) {
            case 1:// 章节
                count = chapterList.size();
                break;
            case 2:// 节点
                count = pointList.size();
                break;
            case 3:

                count = typeList.size();
                break;
            case 4:// 明细
                count = detailTypeList.size();
                break;
        }
    }

    /**
     * Only changes the highlight while selectedId is null or empty, because a non-empty id takes
     * priority in getView.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the position itself rather than an entity.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ResourceViewHolder viewHolder = null;
        // Inflates a row and caches its three child views in a holder only when no recycled view
        // is available.
        if (view == null) {
            viewHolder = new ResourceViewHolder();
            view = inflater.inflate(R.layout.prepare_item_down_type, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.checkIcon = (ImageView) view.findViewById(R.id.checkIcon);

            viewHolder.background = (RelativeLayout) view.findViewById(R.id.background);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ResourceViewHolder) view.getTag();
        }


        // These defaults would remain for an unknown listType, but in that case count is 0, so
        // rows are never requested.
        String title = "";
        String id = "";
        switch (listType) {
            case 1:// 章节
                title = chapterList.get(position).getChapterName();
                id = chapterList.get(position).getChapterID();
                break;
            case 2:// 节点
                title = pointList.get(position).getPointName();
                id = pointList.get(position).getPointID();
                break;
            case 3:// 类型
                title = typeList.get(position).getTypeName();
                id = typeList.get(position).getTypeIdID();
                break;
            case 4:// 明细
                title = detailTypeList.get(position).getTypeName();
                id = detailTypeList.get(position).getTypeID();
                break;
        }

        viewHolder.titleView.setText(title);
        // Example: with listType 2 and selectedId "p7", only the row whose getPointID() is "p7"
        // gets the check icon and tint; selectedPosition is then ignored.
        if (StringUtil.isNotEmptyOrNull(selectedId)) {
            if (selectedId.equals(id)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.filter_drop_down_bg));
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.title_bar_bg_color));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so unchecked rows keep the
                // same layout as the checked one.
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                // Both branches set all three attributes because a recycled row may still show the
                // highlight from its previous position.
                viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.white));
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
            }
        } else {
            if (selectedPosition == position) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.filter_drop_down_bg));
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.title_bar_bg_color));
            } else {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                viewHolder.background.setBackgroundColor(BaseApplication.instance.getResources().getColor(R.color.white));
                viewHolder.titleView.setTextColor(BaseApplication.instance.getResources().getColor(R.color.black));
            }
        }


        return view;
    }

    public static class ResourceViewHolder {
        RelativeLayout background;
        ImageView checkIcon;
        TextView titleView;//标题
    }
}
