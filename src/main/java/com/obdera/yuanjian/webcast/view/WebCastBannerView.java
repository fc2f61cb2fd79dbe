/*
 * Shows an auto-playing, swipeable banner of live-broadcast items with a fixed indicator
 * underneath. `initView` inflates a layout holding a ViewPager and a FixedIndicatorView, joins
 * them in a BannerComponent and attaches the anonymous adapter. `setGsons` swaps in a new list and
 * notifies that adapter, which binds each page's cover image, title, teacher, time and status
 * badge. Tapping a page's content area passes its position to the listener given to
 * `setOnPageSelected`. Pages turn by themselves only between `startAutoPlay` and `stopAutoPlay`.
 */
package com.obdera.yuanjian.webcast.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * banner的自定义控件
 */
public class WebCastBannerView extends FrameLayout {
    /**
     * Pairs the indicator with the pager. It is built in `initView`, which both constructors call,
     * so the play methods can use it at any point after construction.
     */
    private com.shizhefei.view.indicator.BannerComponent indicator;
    private LayoutInflater inflater;
    /**
     * Items shown by the banner, held by reference as passed to `setGsons`. It is null until then,
     * and `getCount` treats null as zero pages.
     */
    private List<WebCastListBean.Live> lives;
    /**
     * A field initializer runs before the constructor body, so the adapter already exists when
     * `initView` attaches it. Its methods read `lives` and `inflater` when they are called, not
     * when it is created.
     */
    private IndicatorViewPager.IndicatorViewPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return lives == null ? 0 : lives.size();
        }

        @Override
        public View getViewForPage(final int position, View view, ViewGroup container) {
            // A recycled view is bound again, as it may hold another page's item.
            if (view == null) {
                // `attachToRoot` is false because the pager adds the page itself. The layout
                // params are then replaced so the page fills the width and takes its content's
                // height.
                view = inflater.inflate(R.layout.webcast_view_banner_item, container, false);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Positions beyond the current list are returned unbound rather than throwing.
            if (position < lives.size()) {
                WebCastListBean.Live live = lives.get(position);
                RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
                TextView status = (TextView) view.findViewById(R.id.tv_status);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView time = (TextView) view.findViewById(R.id.tv_time);
                TextView teacher = (TextView) view.findViewById(R.id.tv_teacher);
                ImageView head = (ImageView) view.findViewById(R.id.iv_head);
                // `skipMemoryCache(true)` keeps the cover out of Glide's memory cache, so each
                // bind loads it again. The placeholder shows until the load finishes.
                Glide.with(getContext()).load(live.imgUrl).placeholder(R.drawable.default_webcast_time).skipMemoryCache(true).into(head);
                title.setText(live.liveName);
                teacher.setText(live.teacherName);
                time.setText(live.liveTime + "  ");
                int liveStatus = live.liveStatus;
                // Only codes 0 to 3 set the badge. Any other value leaves the status view's text
                // and background as they are.
                switch (liveStatus) {
                    case 0://已结束
                        status.setText("已结束");
                        // Codes 0, 1 and 2 share one badge background; code 3 (live) uses a
                        // different one.
                        status.setBackgroundResource(R.drawable.webcast_tv_bg_overtime);
                        break;
                    case 1://回放
                        status.setBackgroundResource(R.drawable.webcast_tv_bg_overtime);
                        status.setText("回放");
                        break;
                    case 2://预告
                        status.setBackgroundResource(R.drawable.webcast_tv_bg_overtime);
                        status.setText("预告");
                        break;
                    case 3://直播中
                        status.setBackgroundResource(R.drawable.webcast_tv_bg_background);
                        status.setText("直播中");
                        break;
                    default:
                        break;
                }
                // The position is captured per bind. The listener is called with no null check, so
                // `setOnPageSelected` must run before any page can be tapped.
                rlContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageSelectListener.onPageSelected(position);
                    }
                });
            }
            return view;
        }

        @Override
        public View getViewForTab(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Tab cells are a fixed layout with nothing bound, so the indicator shows one
                // identical cell per page.
                view = inflater.inflate(R.layout.webcast_view_item_no_scroll, parent, false);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE forces every page to be rebuilt on data change.
            return PagerAdapter.POSITION_NONE;
        }
    };
    private PageSelectListener pageSelectListener;

    public WebCastBannerView(Context context) {
        super(context);
        initView();
    }

    public WebCastBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // `attachToRoot` is true, so the layout becomes this FrameLayout's child and the
        // `findViewById` calls below can find the pager and indicator.
        inflater.inflate(R.layout.webcast_view_fixed_indicator_simple_viewpager, this, true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        FixedIndicatorView indicatorView = (FixedIndicatorView) findViewById(R.id.indicator);
        // Keeps two pages on each side of the current one built, so short swipes don't re-inflate.
        viewPager.setOffscreenPageLimit(2);
        indicator = new com.shizhefei.view.indicator.BannerComponent(indicatorView, viewPager, false);
        indicator.setAdapter(adapter);
        // Once `startAutoPlay` is called, pages advance every 4000 ms.
        indicator.setAutoPlayTime(4000L);
    }

    /**
     * 开始轮播
     */
    public void startAutoPlay() {
        indicator.startAutoPlay();
    }

    /**
     * 结束轮播
     */
    public void stopAutoPlay() {
        indicator.stopAutoPlay();
    }

    /**
     * The list is stored by reference and every page is rebuilt because `getItemPosition` returns
     * `POSITION_NONE`. Passing null empties the banner.
     */
    public void setGsons(List<WebCastListBean.Live> lives) {
        this.lives = lives;
        adapter.notifyDataSetChanged();
    }

    public void setOnPageSelected(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public interface PageSelectListener {
        void onPageSelected(int position);
    }
}
