/*
 * Sets the title and places the student code fragment through BaseTitleActivity's replaceFragment.
 * The later recovery steps are started from that fragment, not from this activity.
 */
package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;

import com.obdera.yuanjian.phone.ui.fragment.RetrievePswFragment;

/**
 * Password recovery, first step: hosts the student code check (RetrievePswFragment), which goes
 * on to the phone check (PersonalRetriePhoneActivity) and the new password (PersonalPswActivity).
 */
public class RetrievePswActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
        replaceFragment(new RetrievePswFragment());
    }
}
