/*
 * Auto-playing image carousel: a ViewPager with a dot indicator, driven by BannerComponent, whose
 * pages come from the banners list of string maps. The list always starts with a default entry
 * whose "type" is "0", which shows a local drawable. setData replaces the rest of the list and
 * restarts auto-play, and the adapter rebuilds every page on each notify.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.entity.gson.GsonStudentGradeBanner;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView2 extends FrameLayout {
	private BannerComponent indicator;
	private LayoutInflater inflater;
	/**
	 * Each map is read by key: "type" equal to "0" selects the local default image, otherwise a
	 * non-empty "imgUrl" is loaded with Glide.
	 */
	public List<Map<String, String>> banners;
	Context context;

	public BannerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		banners = new ArrayList<>(); // 传进来的banner

		// 第一项为默认图
		Map<String, String> temp = new HashMap<>();
		temp.put("type", "0");
		banners.add(temp);

		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.banner_layout, this, true);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.banner_pages);
		FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.banner_indicator);

		// Keeps two pages on each side of the current one attached while auto-play scrolls.
		mViewPager.setOffscreenPageLimit(2);
		indicator = new BannerComponent(indicatorView, mViewPager, false);
		indicator.setAdapter(pagerAdapter);
		indicator.setAutoPlayTime(4000L);
	}

	private IndicatorViewPager.IndicatorViewPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		@Override
		public View getViewForPage(int pos, View convertView, ViewGroup container) {
			View v = convertView;
			try {
				// A new banner_item is inflated on every call, so convertView is never reused. Any
				// exception below is printed, and whatever v holds at that point is still
				// returned.
				v = View.inflate(context, R.layout.banner_item, null);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageView imageView = (ImageView) v.findViewById(R.id.item_banner_iv);

				Map<String, String> temp = banners.get(pos);
				LogUtil.log(">]d=" + CommonUtil.debugString(temp));
				if ("0".equals(temp.get("type"))) {
					imageView.setImageResource(R.drawable.bg_bounding_b);
				} else if (!TextUtils.isEmpty(temp.get("imgUrl"))) {
					Glide.with(context).load(temp.get("imgUrl")).into(imageView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}

		@Override
		public View getViewForTab(int pos, View cacheView, ViewGroup container) {
			if (cacheView == null) {
				cacheView = inflater.inflate(R.layout.item_banner_dot, container, false);
			}
			return cacheView;
		}

		@Override
		public int getCount() {
			return banners == null ? 0 : banners.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page
			// is dropped and rebuilt from the current list.
			return -2;// 这样复写的好处:可以在notify的时候更新界面
		}
	};

	public void setGsons(List<GsonStudentGradeBanner.CourseCoinsListBean> gsons) {

	}

	/**
	 * The default entry is re-added first so it stays at position 0. student must not be null,
	 * because addAll throws NullPointerException on it.
	 */
	public void setData(List<Map<String, String>> student) {
		banners.clear();

		Map<String, String> temp = new HashMap<>();
		temp.put("type", "0");
		banners.add(temp);
		banners.addAll(student); // 添加banner

		pagerAdapter.notifyDataSetChanged();
		indicator.startAutoPlay();
	}
}
