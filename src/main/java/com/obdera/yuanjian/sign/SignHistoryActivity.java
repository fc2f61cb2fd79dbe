/*
 * Screen titled 签到记录 whose content is a SignHistoryFragment, placed through the base class's
 * replaceFragment.
 */
package com.obdera.yuanjian.sign;

import android.os.Bundle;

import com.obdera.yuanjian.phone.ui.BaseTitleActivity;
import com.obdera.yuanjian.sign.view.SignHistoryFragment;

public class SignHistoryActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签到记录");


        replaceFragment(new SignHistoryFragment());

    }

}
