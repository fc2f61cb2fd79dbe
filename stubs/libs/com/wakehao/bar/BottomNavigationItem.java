// Stands for wakehao BottomNavigationBar's com.wakehao.bar.BottomNavigationItem (library not served):
// the bar item a selection is reported for.
package com.wakehao.bar;

import android.view.MenuItem;

public class BottomNavigationItem {
    final MenuItem menuItem;

    BottomNavigationItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
