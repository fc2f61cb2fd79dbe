/*
 * List adapter for picking group members. Each row shows a student's portrait, name and class,
 * plus a checked or unchecked icon from the item's select flag. The constructor list is passed to
 * the base adapter and also kept in members.
 */
package com.obdera.yuanjian.education.adapter;

import android.widget.ImageView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.AddGroupTempInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ChooseGroupMembersAdapter extends BaseQuickAdapter<AddGroupTempInfo.GroupListInfo.StudentListInfo, BaseViewHolder>{
    /**
     * Same list reference the base adapter was given in the constructor.
     */
    private List<AddGroupTempInfo.GroupListInfo.StudentListInfo> members;

    public ChooseGroupMembersAdapter(List<AddGroupTempInfo.GroupListInfo.StudentListInfo> members) {
        super(R.layout.item_group_member, members);
        this.members = members;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddGroupTempInfo.GroupListInfo.StudentListInfo item) {
        int position = helper.getAdapterPosition();
        CircleImageView iconCiv = (CircleImageView) helper.getView(R.id.iv_member_icon);
        // With an image URL, Picasso fits the picture and shows the default portrait while loading
        // or on failure. An empty or null URL sets the default directly, so a recycled row never
        // keeps another student's portrait.
        if (StringUtil.isNotEmptyOrNull(item.getStuImg())){
            Picasso.with(mContext).load(item.getStuImg())
                    .fit().placeholder(R.mipmap.portrait_study_icon)
                    .error(R.mipmap.portrait_study_icon).into(iconCiv);
        }else {
            iconCiv.setImageResource(R.mipmap.portrait_study_icon);
        }
        helper.setText(R.id.tv_member_name,item.getFullname());
        helper.setText(R.id.tv_member_class_name,item.getClassName());

        ImageView selectIv = (ImageView) helper.getView(R.id.iv_member_select);
        //判断是否是选中的成员
        if (item.isSelect()){
            selectIv.setImageResource(R.mipmap.p1_selected_btn);
        }else {
            selectIv.setImageResource(R.mipmap.p1_select_btn);
        }
    }

}
