/*
 * RecyclerView adapter that lists knowledge points with a check image each and keeps the selection
 * on the PointListBean items themselves. After every tap it reports the selected count and an
 * all-selected flag to a listener. In mode 1, each selected row also shows a number picker that
 * writes a question count back into its item; this is the same per-item count that
 * MakeHomeworkPresenter.createHomework uses when pointNum is not positive. A tap rebinds one row,
 * while setMode and setAllSelected rebind all rows. An EmptyView with its own text shows when
 * there is no data.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.view.EmptyView;
import com.obdera.yuanjian.second.module.KnowledgePoints;
import com.obdera.yuanjian.second.views.NumSelecterWithAddAndDeduct;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>知识点选择适配器</strong>
 */

class PointSelectAdapter extends BaseQuickAdapter<KnowledgePoints.PointListBean, BaseViewHolder> {
    /**
     * 选中数量变化的监听
     */
    private OnSelectionChangeListener selectListener;

    /**
     * Resolved once from resources at construction. The name text picks between them by the item's
     * isSel value, not by its check state.
     */
    private int selectedColor;
    private int unselectedColor;
    /**
     * 模式，为 1 时选中的知识点可设置题目数量
     */
    private int mode = 1;
    /**
     * 是否全选
     */
    private boolean allSelected;

    /**
     * The listener must not be null, because notifySelectionChanged calls it without a check.
     */
    PointSelectAdapter(Context context, List<KnowledgePoints.PointListBean> list, OnSelectionChangeListener selectListener) {
        super(R.layout.yj_second_view_select_item, list);
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
        unselectedColor = context.getResources().getColor(R.color.primary);
        this.selectListener = selectListener;
        EmptyView emptyView = new EmptyView(context);
        emptyView.setNoDataDesc("暂无知识点");
        setEmptyView(emptyView);
    }

    /**
     * The flag becomes true when every item is selected. It becomes false only when the count
     * drops to exactly one below the total while it was true, and other counts leave it unchanged.
     * Example with 5 items: selecting the fifth gives 5 and true, and deselecting one then gives 4
     * and false.
     */
    private void notifySelectionChanged() {
        int selectedCount = getSelectedCount();
        if (selectedCount == mData.size()) {
            allSelected = true;
        } else if (selectedCount == mData.size() - 1) {
            if (allSelected) {
                allSelected = false;
            }
        }
        selectListener.onSelectionChanged(allSelected, selectedCount);
    }

    /**
     * Flips the item's own flag, redraws only that row by its layout position, then recounts and
     * notifies the listener.
     */
    private void toggleItem(KnowledgePoints.PointListBean item, BaseViewHolder holder) {
        item.setSelected(!item.isSelected());
        notifyItemChanged(holder.getLayoutPosition());
        notifySelectionChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, KnowledgePoints.PointListBean item) {
        holder.setText(R.id.point_name, item.getPointName());
        TextView pointName = holder.getView(R.id.point_name);
        ImageView selectImg = holder.getView(R.id.iv_select);
        // 设置知识点名称的颜色
        pointName.setTextColor(item.getIsSel() == 1 ? selectedColor : unselectedColor);
        // 设置选中按钮的样式
        selectImg.setImageResource(item.isSelected() ? R.drawable.jc_check_select : R.drawable.jc_check_normal);
        // The image and the name both toggle the same item. The lambdas capture this item and
        // holder, so they are set again on every bind.
        selectImg.setOnClickListener(v -> toggleItem(item, holder));

        pointName.setOnClickListener(v -> toggleItem(item, holder));

        NumSelecterWithAddAndDeduct markNumberView = holder.getView(R.id.number_select);
        // A recycled picker may still hold a listener for the item it showed before. Removing it
        // before setConfig keeps that old item from being changed, and the new listener is
        // attached only after configuration.
        markNumberView.setOnChangeFromMarkNumberListener(null);
        if (mode == 1 && item.isSelected()) {
            markNumberView.setVisibility(View.VISIBLE);
            // Starts from the item's stored count, so a rebind keeps the number already chosen.
            markNumberView.setConfig(item.getSelectedNum(), 20, "");
            markNumberView.setOnChangeFromMarkNumberListener((tag, curNumber) -> item.setSelectedNum(curNumber));
        } else {
            // Hidden rows keep their stored count; nothing resets it when a row is deselected or
            // the mode changes.
            markNumberView.setVisibility(View.GONE);
        }
    }

    /**
     * 已选中的条目数量
     */
    int getSelectedCount() {
        // Scans all items on each call, so the result always follows the items' current flags.
        int count = 0;
        for (KnowledgePoints.PointListBean pointListBean : mData) {
            if (pointListBean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取全选状态
     */
    boolean isAllSelected() {
        // Returns the stored flag, which only notifySelectionChanged and setAllSelected update; it
        // is not recounted here.
        return allSelected;
    }

    /**
     * 获取被选中的条目
     */
    ArrayList<KnowledgePoints.PointListBean> getSelectedItems() {
        // A new list in adapter order holding the same item objects, so counts set through the
        // picker travel with them.
        ArrayList<KnowledgePoints.PointListBean> list = new ArrayList<>();
        for (KnowledgePoints.PointListBean pointListBean : mData) {
            if (pointListBean.isSelected()) {
                list.add(pointListBean);
            }
        }
        return list;
    }

    /**
     * 设置模式
     */
    void setMode(int mode) {
        // All rows are rebound because mode decides picker visibility for every row.
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * 设置全选或全不选
     */
    void setAllSelected(boolean allSelected) {
        // Sets the flag and every item directly; the listener is not called from here.
        this.allSelected = allSelected;
        for (KnowledgePoints.PointListBean pointListBean : mData) {
            pointListBean.setSelected(allSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中状态发生改变
     */
    interface OnSelectionChangeListener {
        /**
         * @param isAll         是否全选
         * @param selectedCount 已选中数量
         */
        void onSelectionChanged(boolean isAll, int selectedCount);
    }
}
