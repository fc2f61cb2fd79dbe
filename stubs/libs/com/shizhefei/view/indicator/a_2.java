// Stands for shizhefei ViewPagerIndicator's indicator.BannerComponent under its obfuscated name a_2:
// an IndicatorViewPager that turns to the next page (after the last, back to the first) every
// l(ms) while auto play runs (m = startAutoPlay, n = stopAutoPlay).
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

public class a_2 extends c_2 {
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

    public a_2(Indicator indicator, ViewPager viewPager, boolean wrapContent) {
        super(indicator, viewPager);
    }

    public void l(long millis) {
        autoPlayTime = millis;
    }

    public void m() {
        handler.removeCallbacks(next);
        playing = true;
        handler.postDelayed(next, autoPlayTime);
    }

    public void n() {
        playing = false;
        handler.removeCallbacks(next);
    }
}
