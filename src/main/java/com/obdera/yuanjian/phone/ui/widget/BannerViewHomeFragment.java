/*
 * Wraps a ViewPager whose adapter builds each page from one shared list of raw objects: a course
 * bean becomes a coloured text page, and a map becomes an image that Glide loads from its imgUrl
 * entry. setData and setGsons both replace that list and refresh the pager. Auto scroll is a
 * self-reposting runnable on the main-thread handler that turns one page per interval and wraps to
 * the first page. It stops when the flag is cleared, when there are fewer than two pages, or when
 * the view leaves the window.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.yuanjian.phone.entity.gson.GsonStudentGradeBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home page banner: the ads of the home menu (maps with "imgUrl") and, for students, one page per
 * course with its coins and class rank. Pages turn by themselves while auto scroll runs.
 */
public class BannerViewHomeFragment extends FrameLayout {

    /**
     * Milliseconds between page turns, that is 4 seconds.
     */
    private static final long SCROLL_INTERVAL = 4000L;

    private final ViewPager viewPager;
    /**
     * Holds either kind of item; createPage chooses the page by the item's runtime type.
     */
    private final List<Object> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pagerAdapter.getCount();
            if (autoScroll && count > 1) {
                // Wraps after the last page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // Reposts only after a turn; once the task skips, startAutoScroll must be called
                // again.
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a
            // replaced list shows at once.
            return POSITION_NONE;
        }
    };

    public BannerViewHomeFragment(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View createPage(Object item) {
        if (item instanceof GsonStudentGradeBanner.CourseCoinsListBean) {
            GsonStudentGradeBanner.CourseCoinsListBean bean = (GsonStudentGradeBanner.CourseCoinsListBean) item;
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(0xFF3F8FE8);
            textView.setTextSize(16);
            textView.setText(bean.getCwName() + "\n金币 " + bean.getTotalCoins() + "    班级排名 "
                    + bean.getClassRank() + "/" + bean.getClassNum());
            return textView;
        }
        // Anything that is not a course bean gets an image page. Maps without a non-empty imgUrl,
        // and other objects, leave the image blank.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item instanceof Map) {
            Object url = ((Map) item).get("imgUrl");
            if (url != null && !TextUtils.isEmpty(url.toString())) {
                Glide.with(getContext()).load(url.toString()).into(imageView);
            }
        }
        return imageView;
    }

    /** ads of the home menu */
    public void setData(List data) {
        // Both setters share this list, so a later call replaces the pages of the other kind.
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /** the student's courses with their coins */
    public void setGsons(List gsons) {
        pages.clear();
        if (gsons != null) {
            pages.addAll(gsons);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void startAutoScroll() {
        // Removing any pending task first prevents two runnables from turning pages at twice the
        // rate.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from running the task once the view is gone.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
