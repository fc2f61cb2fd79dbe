/*
 * Reaches the settings page by the path a user would take from student01's home: close the guide
 * overlay, then tap 个人中心 and 设置. It checks that 播放设置 starts PlayerSettingActivity, and that 清除缓存
 * makes ApiCache report a freshly stamped key as needing a new request.
 */
package com.obdera.yuanjian.phone.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.frame.extra.ApiCache;
import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.player.PlayerSettingActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings page from student01's personal centre: player settings, and clearing the request cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void opensPlayerSettingsAndClearsCache() throws Exception {
        MainActivity home = UserLogin.student();
        MainActivityTest.closeGuide(home);
        UserLogin.click(home, "个人中心");
        PersonalActivity me = UserLogin.open(home, PersonalActivity.class);
        UserLogin.click(me, "设置");
        SettingMainActivity page = UserLogin.open(me, SettingMainActivity.class);
        UserLogin.click(page, "播放设置");
        // The player page is only opened, not used; the clear below is clicked on the settings
        // page still held in `page`.
        UserLogin.open(page, PlayerSettingActivity.class);

        // isCacheValid answers "must ask the network again"
        ApiCache.updateCacheTime("login.html40001");
        // Right after the stamp the key counts as fresh, so no new request is needed and the
        // answer is false.
        assertFalse(ApiCache.isCacheValid(1, "login.html40001"));
        UserLogin.click(page, "清除缓存");
        // After the clear the same key must be fetched again, so the answer flips to true.
        assertTrue(ApiCache.isCacheValid(1, "login.html40001"));
    }
}
