/*
 * List adapter for extracurricular activity cards. Each card shows a fixed activity icon, the
 * activity name and a comma-separated list of its class names. Activities whose isOver flag is 1
 * get a grey background, and all others get white.
 */
package com.obdera.yuanjian.education.adapter;

import android.graphics.Color;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.EducationActivityListInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExtracurricularListAdapter extends BaseQuickAdapter<EducationActivityListInfo.ActivitiesListInfo, BaseViewHolder>{


    public ExtracurricularListAdapter(List<EducationActivityListInfo.ActivitiesListInfo> list) {
        super(R.layout.item_card, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, EducationActivityListInfo.ActivitiesListInfo item) {

        //活动是否结束 1.已结束 0.未结束
        if (1 == item.getIsOver()){
            helper.setBackgroundColor(R.id.ll_root, Color.parseColor("#FFEBEBEB"));
        }else {
            helper.setBackgroundColor(R.id.ll_root, Color.parseColor("#FFFFFF"));
        }

        CircleImageView iconCiv = (CircleImageView) helper.getView(R.id.iv_icon);
        // The same bundled activity icon is loaded for every card; no item field affects it.
        Picasso.with(mContext).load(R.mipmap.portrait_activity_icon)
                .fit().placeholder(R.mipmap.portrait_study_icon)
                .error(R.mipmap.portrait_study_icon).into(iconCiv);
        helper.setText(R.id.tv_card_title, item.getActName());
        // A null or empty class list leaves this empty, which yields an empty label below.
        List<String> classes = new ArrayList<>();
        if (item.getActClassList() != null && item.getActClassList().size() > 0){
            for (int i = 0; i < item.getActClassList().size(); i++) {
                classes.add(item.getActClassList().get(i).getClassName());
            }
        }
        String showStr = "";
        if (classes.size() > 0){
            for (int i = 0; i < classes.size(); i++) {
                // Every name is followed by a comma, e.g. ["Class 1", "Class 2"] gives "Class
                // 1,Class 2,".
                showStr += classes.get(i) + "," ;
            }
        }
        // 去掉末尾的逗号
        helper.setText(R.id.tv_show, showStr.isEmpty() ? showStr : showStr.substring(0,showStr.length() -1));
    }


}
