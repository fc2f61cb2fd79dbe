package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;

import com.obdera.yuanjian.phone.ui.fragment.SettingFragment;

/**
 * Settings page opened from the personal center; hosts SettingFragment (player, download and
 * cache settings).
 */
public class SettingMainActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        replaceFragment(new SettingFragment());
    }
}
