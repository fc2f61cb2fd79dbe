// Stands for wakehao BottomNavigationBar's BottomNavigationItem under its obfuscated name c_2: the
// bar item a selection is reported for.
package com.wakehao.bar;

import android.view.MenuItem;

public class c_2 {
    final MenuItem menuItem;

    c_2(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
