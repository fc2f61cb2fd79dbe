/*
 * Hosts one content area whose fragment is swapped by index: the curriculum, web-cast list,
 * pending-items list and mark pages. Teachers get only the curriculum page, because the bottom bar
 * is hidden. Other users get a bottom navigation bar whose selection calls showFragment with the
 * tapped index.
 */
package com.obdera.yuanjian.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.activity.DaiBanListFragment;
import com.obdera.yuanjian.ts.fragment.CurriculumFragment;
import com.obdera.yuanjian.ts.fragment.MarkFragment;
import com.obdera.yuanjian.webcast.ui.WebCastListFragment;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItem;

public class CurriculumHomeActivity extends ZSGXBaseActivity {
    BottomNavigationBar navigationBar;

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call replaces fl_content with a new fragment instance, so the previous page's state is
     * not kept. Indexes other than 0 to 3 change nothing.
     */
    public void showFragment(int menuItemId) {
        switch (menuItemId) {
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new CurriculumFragment()).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new WebCastListFragment()).commit();

                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DaiBanListFragment()).commit();

                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MarkFragment(this)).commit();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_home);
        navigationBar = (BottomNavigationBar) findViewById(R.id.navigation_bar);
        // The curriculum page is loaded before the role check, so both teachers and other users
        // start on it.
        showFragment(0);
        if (PageExtra.isTeacher()) {
            findViewById(R.id.bottomNAV).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottomNAV).setVisibility(View.VISIBLE);
            navigationBar.showNum(3, 0);
            navigationBar.setItemSelected(0, true);
            navigationBar.setOnNavigationItemSelectedListener(
                    new BottomNavigationBar.OnNavigationItemSelectedListener() {
                        @Override
                        public void onNavigationItemSelectedAgain(BottomNavigationItem barItem, int i) {

                        }

                        @Override
                        public boolean onNavigationItemSelected(BottomNavigationItem barItem, int i) {
                            // The item is marked selected here before the fragment is swapped; the
                            // listener then returns false.
                            navigationBar.setItemSelected(i, true);
                            showFragment(i);
                            return false;
                        }
                    }
            );
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes any loading dialog tied to this activity when the user comes back to it.
        LoadingDialog.dismissWithContext(this);
    }
}
