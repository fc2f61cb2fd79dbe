/*
 * Binds each live-course entry into an item_liveplayer_list row, loading its cover image, showing
 * or hiding a state label, and setting the course name and teacher.
 */
package com.obdera.yuanjian.liveplayermodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.liveplayermodule.bean.LivePlayerListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LivePlayerListAdapter extends BaseQuickAdapter<LivePlayerListInfo.CourseListBean, BaseViewHolder> {
    /**
     * The given list becomes the adapter's data.
     */
    public LivePlayerListAdapter(List<LivePlayerListInfo.CourseListBean> cwList) {
        super(R.layout.item_liveplayer_list, cwList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlayerListInfo.CourseListBean item) {
        bindCourse(helper, item);
    }

    protected void bindCourse(BaseViewHolder helper, LivePlayerListInfo.CourseListBean bean) {
        ImageView im = helper.getView(R.id.iv_player_img);
        // Picasso scales the image to fit the view and shows the fallback image while loading or
        // on error; with no URL the fallback is set directly, so a reused row does not keep an
        // older cover.
        if (StringUtil.isNotNull(bean.getCwImg())) {
            Picasso.with(mContext).load(bean.getCwImg()).fit().placeholder(R.mipmap.list_img_erro).error(R.mipmap.list_img_erro).into(im);
        } else {
            im.setImageResource(R.mipmap.list_img_erro);
        }
        TextView tv = helper.getView(R.id.tv_player_state);
        int showState = bean.getUseful();
        // Only a useful value of 2 shows the state label; every other value hides it, which also
        // resets reused rows.
        if (2 == showState) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_course_name, bean.getCwShowName());
        helper.setText(R.id.tv_course_teacher, bean.getTeacherName());
    }
}
