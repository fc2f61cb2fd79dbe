/*
 * Shows groups as expandable header rows with their students listed beneath them. The row's view
 * type decides how it is bound: type 0 rows are cast to GTGroupItem and show the group name and a
 * count, so 12 students read "(12人)". Type 1 rows are cast to GTGroupStuItem and show the
 * student's name and avatar. The header click uses the library's expand and collapse, which insert
 * or remove the student rows under that header.
 */
package com.obdera.yuanjian.golessons.adapter;

import com.obdera.yuanjian.R;
import android.text.TextUtils;
import android.view.View;

import com.obdera.yuanjian.golessons.entity.GTGroupItem;
import com.obdera.yuanjian.golessons.entity.GTGroupStuItem;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.squareup.picasso.Picasso;

/**
 * 小组列表
 */
public class GTDontSubmitGroupAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    protected GTDontSubmitGroupAdapter() {
        super(null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // The view type must match the item class: a type 0 row that holds anything but a
        // GTGroupItem, or a type 1 row without a GTGroupStuItem, fails its cast.
        switch (helper.getItemViewType()) {
            case 0:
                final GTGroupItem groupItem = (GTGroupItem) item;
                helper.setText(R.id.group_name_text, groupItem.getGroupName());
                helper.setText(R.id.group_count_text, "(" + groupItem.getGroupStudentNumber() + "人)");
                // A header click collapses an expanded group and expands a collapsed one.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing an earlier group shifts every row after it.
                        int pos = helper.getAdapterPosition();
                        if (groupItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                GTGroupStuItem bean = (GTGroupStuItem) item;
                CircleImageView headImg = helper.getView(R.id.head_img);

                // Picasso rejects an empty path, so a missing URL sets the default image directly,
                // which also replaces an avatar left in a recycled view. The same default covers
                // loading and failed downloads.
                if (!TextUtils.isEmpty(bean.getIconurl())) {
                    Picasso.with(mContext)
                            .load(bean.getIconurl())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.def_nan)
                            .error(R.drawable.def_nan)
                            .into(headImg);
                } else {
                    headImg.setImageResource(R.drawable.def_nan);

                }
                helper.setText(R.id.student_name_text, bean.getUsername());
                break;
        }
    }
}
