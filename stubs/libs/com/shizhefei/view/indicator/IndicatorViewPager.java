// Stands for shizhefei ViewPagerIndicator's indicator.IndicatorViewPager (library not served): joins
// an Indicator to a ViewPager. The adapter (IndicatorFragmentPagerAdapter with fragment pages, or
// IndicatorViewPagerAdapter with view pages) gives the pages and the tab views; a tab click turns the
// pager, a page change selects the tab and tells the OnIndicatorPageChangeListener.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager {
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** What an adapter gives: the pager's adapter and the tabs. */
    public abstract static class IndicatorPagerAdapter {
        Runnable onTabsChanged;

        abstract PagerAdapter getPagerAdapter();

        abstract int tabCount();

        abstract View tabView(int position, View convertView, ViewGroup container);
    }

    public abstract static class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract Fragment getFragmentForPage(int position);

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        int tabCount() {
            return getCount();
        }

        @Override
        View tabView(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }
    }

    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
        private final List<View> recycled = new ArrayList<>();
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                View view = getViewForPage(position, convertView, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                recycled.add((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract int getCount();

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
            if (onTabsChanged != null) {
                onTabsChanged.run();
            }
        }

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        int tabCount() {
            return getCount();
        }

        @Override
        View tabView(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }
    }

    protected final FixedIndicatorView indicatorView;
    protected final ViewPager viewPager;
    protected IndicatorPagerAdapter adapter;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        // Any Indicator other than FixedIndicatorView or its subclasses fails this cast; the
        // library works through the Indicator interface instead.
        this.indicatorView = (FixedIndicatorView) indicator;
        this.viewPager = viewPager;
        indicatorView.setOnTabClick(new FixedIndicatorView.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                IndicatorViewPager.this.viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = indicatorView.getSelected();
                indicatorView.select(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.onTabsChanged = new Runnable() {
            @Override
            public void run() {
                refreshTabs();
            }
        };
        viewPager.setAdapter(adapter.getPagerAdapter());
        refreshTabs();
    }

    void refreshTabs() {
        indicatorView.setTabs(adapter);
        indicatorView.select(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.select(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }
}
