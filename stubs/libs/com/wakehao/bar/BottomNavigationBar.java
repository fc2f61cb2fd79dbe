// Stands for wakehao BottomNavigationBar's com.wakehao.bar.BottomNavigationBar (library not served), on
// the design library's BottomNavigationView (its items come from the layout's app:menu):
// setItemSelected marks the item without calling the listener, showNum sets a count badge (the
// design bar of 28.0.0 has no badges, so no count shows). OnNavigationItemSelectedListener:
// onNavigationItemSelected (its result keeps the bar's own selection when true) and
// onNavigationItemSelectedAgain (the selected item tapped again). Inside this class the simple name
// OnNavigationItemSelectedListener is this one, so the design bar's listeners are named in full.
package com.wakehao.bar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

public class BottomNavigationBar extends BottomNavigationView {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(BottomNavigationItem barItem, int position);

        void onNavigationItemSelectedAgain(BottomNavigationItem barItem, int position);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemSelected(int position, boolean isAnim) {
        Menu menu = getMenu();
        if (position >= 0 && position < menu.size()) {
            menu.getItem(position).setChecked(true);
        }
    }

    public void showNum(int position, int num) {
    }

    private int indexOf(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public void setOnNavigationItemSelectedListener(final OnNavigationItemSelectedListener listener) {
        setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return listener.onNavigationItemSelected(new BottomNavigationItem(item), indexOf(item));
            }
        });
        setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                listener.onNavigationItemSelectedAgain(new BottomNavigationItem(item), indexOf(item));
            }
        });
    }
}
