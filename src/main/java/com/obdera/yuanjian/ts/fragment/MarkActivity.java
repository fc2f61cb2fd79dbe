/*
 * Hosts a MarkFragment in the activity_fragment container and passes this activity as the
 * fragment's context.
 */
package com.obdera.yuanjian.ts.fragment;

import android.os.Bundle;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;

public class MarkActivity extends ZSGXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // replace removes any fragment already in the container, so a recreated activity still
        // ends up with one fresh MarkFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MarkFragment(this)).commit();
    }

}
