/*
 * List adapter for choosing classes. It shows each class name with a selected or unselected icon
 * taken from the item's select flag. The constructor list is both handed to the base adapter and
 * kept, so callers can read the same items, with their select flags, through getClasses.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.ImageView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.education.bean.EducationClassListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassAdapter extends BaseQuickAdapter<EducationClassListInfo.ClasstListInfo, BaseViewHolder> {
    /**
     * 班级数据
     */
    private List<EducationClassListInfo.ClasstListInfo> classes;

    public ChooseClassAdapter(int layoutResId, List<EducationClassListInfo.ClasstListInfo> classes) {
        super(layoutResId, classes);
        this.classes = classes;

    }

    @Override
    protected void convert(BaseViewHolder helper, EducationClassListInfo.ClasstListInfo item) {

        int position = helper.getAdapterPosition();
        // Every state is set explicitly, so a recycled row shows this item's name and icon rather
        // than stale ones.
        helper.setText(R.id.tv_show, item.getClassName());
        ImageView selectIv = (ImageView) helper.getView(R.id.iv_select);
        LogUtils.logError("--->" + item.isSelect());
        //判断是否选中
        if (item.isSelect()){
            selectIv.setImageResource(R.mipmap.p1_selected_btn);
        }else {
            selectIv.setImageResource(R.mipmap.p1_select_btn);
        }

    }

    public List<EducationClassListInfo.ClasstListInfo> getClasses() {
        // When the adapter was built with null, a new empty list is created and kept here; the
        // base adapter was not given this new list.
        if (classes == null){
            classes = new ArrayList<>();
        }
        return classes;
    }
}
