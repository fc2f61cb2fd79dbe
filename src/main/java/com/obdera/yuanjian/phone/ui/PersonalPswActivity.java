/*
 * Password reset screen: it sets its title, hides the right title button and shows
 * ChangePswFragment through addFragment.
 */
package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;
import android.view.View;

import com.obdera.yuanjian.phone.ui.fragment.ChangePswFragment;

public class PersonalPswActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重置密码");
        getRightButton().setVisibility(View.GONE);
        addFragment(new ChangePswFragment());
    }

}
