/*
 * Binds a student's extracurricular activity list, one row per activity. Each row shows a fixed
 * activity icon, the activity name and the names of the activity's classes joined by commas.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.webcast.R;
import com.obdera.yuanjian.education.bean.StudentExtracurricularInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 学生端扫课外Adapter
 */
public class StudentExtracurricularListAdapter extends BaseQuickAdapter<StudentExtracurricularInfo.ActivitiesListInfo, BaseViewHolder> {


    public StudentExtracurricularListAdapter(List<StudentExtracurricularInfo.ActivitiesListInfo> data) {
        super(R.layout.student_extracurricular_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentExtracurricularInfo.ActivitiesListInfo item) {
        CircleImageView classPortraitIcon = helper.getView(R.id.class_portrait_icon);
        // The icon is a bundled resource rather than a URL from the item, so every row shows the
        // same picture.
        Picasso.with(mContext).load(R.mipmap.portrait_activity_icon).fit().placeholder(
                R.mipmap.portrait_study_icon).error(R.mipmap.portrait_study_icon).into(classPortraitIcon);
        helper.setText(R.id.classify_description_tv, item.getActName());
        List<String> listBanzu = new ArrayList<>();
        // A null or empty class list leaves no names, and the class label is then set to an empty
        // string.
        if (null != item.getActClassList() && item.getActClassList().size() > 0) {
            for (int i = 0; i < item.getActClassList().size(); i++) {
                listBanzu.add(item.getActClassList().get(i).getClassName());
            }
        }
        String data = "";
        if (listBanzu.size() > 0) {
            for (int i = 0; i < listBanzu.size(); i++) {
                data += listBanzu.get(i) + ",";
            }
        }
        // Cuts the trailing comma left by the loop: classes A and B build "A,B," and show as
        // "A,B".
        helper.setText(R.id.class_name_tv, data.isEmpty() ? data : data.substring(0, data.length() - 1));
    }
}
