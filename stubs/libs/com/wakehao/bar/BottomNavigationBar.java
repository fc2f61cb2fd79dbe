// Stands for wakehao BottomNavigationBar's com.wakehao.bar.BottomNavigationBar (library not served), on
// the design library's BottomNavigationView (its items come from the layout's app:menu):
// y = setItemSelected (marks the item without calling the listener), A = showNum (a count badge;
// the design bar of 28.0.0 has no badges, so no count shows), f_2 = OnNavigationItemSelectedListener
// (a = selected, its result keeps the bar's own selection when true; b = reselected).
package com.wakehao.bar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

public class BottomNavigationBar extends BottomNavigationView {
    public interface f_2 {
        boolean a(c_2 barItem, int position);

        void b(c_2 barItem, int position);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void y(int position, boolean isAnim) {
        Menu menu = getMenu();
        if (position >= 0 && position < menu.size()) {
            menu.getItem(position).setChecked(true);
        }
    }

    public void A(int position, int num) {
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

    public void setOnNavigationItemSelectedListener(final f_2 listener) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return listener.a(new c_2(item), indexOf(item));
            }
        });
        setOnNavigationItemReselectedListener(new OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                listener.b(new c_2(item), indexOf(item));
            }
        });
    }
}
