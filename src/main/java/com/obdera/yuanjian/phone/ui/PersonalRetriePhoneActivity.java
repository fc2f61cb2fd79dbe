/*
 * Security-check screen that sets its title and shows PersonalRetriePhoneFragment through
 * replaceFragment.
 */
package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;

import com.obdera.yuanjian.phone.ui.fragment.PersonalRetriePhoneFragment;

public class PersonalRetriePhoneActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全认证");
        replaceFragment(new PersonalRetriePhoneFragment());
    }
}
