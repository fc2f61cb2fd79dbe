// Stands for shizhefei ViewPagerIndicator's indicator.IndicatorViewPager under its obfuscated name c_2
// (d = setAdapter), with its adapters: c_3 = IndicatorFragmentPagerAdapter (c = getCount,
// g = getFragmentForPage, j = getViewForTab) and e_2 = IndicatorViewPagerAdapter (c = getCount,
// k = getViewForPage, l = getViewForTab, g = getItemPosition, m = notifyDataSetChanged).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends IndicatorViewPager {
    public c_2(Indicator indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    public void d(IndicatorPagerAdapter adapter) {
        setAdapter(adapter);
    }

    public abstract static class c_3 extends IndicatorFragmentPagerAdapter {
        public c_3(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int c();

        public abstract Fragment g(int position);

        public abstract View j(int position, View convertView, ViewGroup container);

        @Override
        public int getCount() {
            return c();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return g(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return j(position, convertView, container);
        }
    }

    public abstract static class e_2 extends IndicatorPagerAdapter {
        private final List<View> recycled = new ArrayList<>();
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return c();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                View view = k(position, convertView, container);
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
                return g(object);
            }
        };

        public abstract int c();

        public abstract View k(int position, View convertView, ViewGroup container);

        public abstract View l(int position, View convertView, ViewGroup container);

        public int g(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void m() {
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
            return c();
        }

        @Override
        View tabView(int position, View convertView, ViewGroup container) {
            return l(position, convertView, container);
        }
    }
}
