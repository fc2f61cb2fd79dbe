/*
 * Supplies pages to a rolling banner pager from a public list of string maps. An item whose "type"
 * is "0" shows the bundled placeholder drawable; any other item loads its "imgUrl" through Glide.
 * The constructor seeds one placeholder item, so the pager has a page before any real banner data
 * is added to items.
 */
package com.obdera.yuanjian.ts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 轮播适配器
 * 
 */
public class LunBoAdapter extends StaticPagerAdapter
{
	public List<Map<String, String>> items;

	public LunBoAdapter()
	{
		items = new ArrayList<Map<String, String>>();
		Map<String,String> item=new HashMap<String, String>();
		item.put("type", "0");
		items.add(item);
	}

	@Override
	public View getView(ViewGroup container, int position)
	{
		// A fresh view is inflated for every page with the application context; nothing is
		// recycled here.
		View view = View.inflate(BaseApplication.appContext, R.layout.vp_item_img, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_content);

		Map<String, String> item = items.get(position);

		if ("0".equals(item.get("type")))
		{
			iv.setImageResource(R.drawable.bannerplacehill);
		}
		else if (!TextUtils.isEmpty(item.get("imgUrl")))
		{
			Glide.with(BaseApplication.appContext).load(item.get("imgUrl")).into(iv);
		}
		return view;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

}
