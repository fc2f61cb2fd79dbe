// Stands for shizhefei ViewPagerIndicator's indicator.BannerComponent (library not served): an
// IndicatorViewPager that turns to the next page (after the last, back to the first) every
// setAutoPlayTime(ms) while auto play runs (startAutoPlay, stopAutoPlay).
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

public class BannerComponent extends IndicatorViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            if (playing) {
                handler.postDelayed(this, autoPlayTime);
            }
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean wrapContent) {
        super(indicator, viewPager);
    }

    public void setAutoPlayTime(long millis) {
        autoPlayTime = millis;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(next);
        playing = true;
        handler.postDelayed(next, autoPlayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }
}
