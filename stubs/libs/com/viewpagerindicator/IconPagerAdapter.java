// Stands for ViewPagerIndicator's com.viewpagerindicator.IconPagerAdapter (served only as an apklib): a
// pager adapter that names an icon for each tab.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
