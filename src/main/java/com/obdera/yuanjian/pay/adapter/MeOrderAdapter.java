/*
 * Binds each datum entry to a list row, showing its name and a 1-based ordinal followed by the "、"
 * separator.
 */
package com.obdera.yuanjian.pay.adapter;

import com.obdera.webcast.R;
import com.obdera.yuanjian.expandmodule.bean.ExpandInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MeOrderAdapter extends BaseQuickAdapter<ExpandInfo.ChapterListBean.DatumListBean, BaseViewHolder> {

    protected MeOrderAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandInfo.ChapterListBean.DatumListBean item) {
        helper.setText(R.id.tv_item_title, item.getDatumName());
        // Layout position is zero-based and the int sum is taken before string concatenation, so
        // the first row shows "1、" and the third "3、".
        helper.setText(R.id.tv_paragraph, helper.getLayoutPosition() + 1 + "、");
    }
}
