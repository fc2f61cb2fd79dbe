/*
 * Binds each datum entry to a list row that shows its name and a running number built from its
 * position in the list.
 */
package com.obdera.yuanjian.expandmodule.adapter;

import com.obdera.webcast.R;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Function: 功能 展开adapter
 */

public class StudentExpandAdapter extends BaseQuickAdapter<ExpandInfo.ChapterListBean.DatumListBean, BaseViewHolder> {

    public StudentExpandAdapter(int layoutResId, List<ExpandInfo.ChapterListBean.DatumListBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandInfo.ChapterListBean.DatumListBean  item) {
        helper.setText(R.id.tv_expand_item_name,item.getDatumName());
        // Adds left to right: the position plus 1 is worked out as a number first, and then the
        // "、" is appended. Position 0 gives "1、" and position 4 gives "5、".
        helper.setText(R.id.tv_expand_item,helper.getLayoutPosition()+1 + "、");

    }

}
