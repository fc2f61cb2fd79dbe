/*
 * Shows one banner image loaded by Glide from bannerBean's imgUrl, and on tap passes that same
 * imgUrl value to LinkOpener.openLink. When bannerBean is null, no image is loaded and taps do
 * nothing.
 */
package com.obdera.yuanjian.ts.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.exam.LinkOpener;

import com.alibaba.fastjson.JSONObject;

/**
 * 首页轮播图
 */
public class TSHomeLunBoFragment extends ZSGXBaseFragment {

    ImageView imageView;

    JSONObject bannerBean;

    @Override
    public int getLayoutId2() {
        return R.layout.ts_home_lunbo_item;
    }

    @Override
    public void initData2() {
        imageView = findView(R.id.image);
        imageView.setOnClickListener(this);
        if(bannerBean != null){
            Glide.with(context).load(bannerBean.getString("imgUrl")).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any exception from opening the link is printed rather than thrown out of the click
        // handler.
        try{
            if(v.getId() == R.id.image){
                if(bannerBean != null){
                    LinkOpener.openLink(bannerBean.getString("imgUrl"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
