package com.obdera.yuanjian.course.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.session.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Job "player settings": the settings screen stores what the user picks; speed needs the app's own player. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayerSettingActivityTest {

    @Before
    public void setUp() {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
    }

    /** Started as the player's settings button starts it. */
    private PlayerSettingActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerSettingActivity.class);
        return Robolectric.buildActivity(PlayerSettingActivity.class, i).setup().get();
    }

    @Test
    public void picksAreStored() {
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        PlayerSettingActivity a = open();
        a.findViewById(R.id.cb_background_play_set).performClick();
        a.findViewById(R.id.cb_speed_set).performClick();
        a.findViewById(R.id.cb_default_mode_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance3().isPlayCheck()); // on at first: Wi-Fi only
        assertTrue(AppPreferences.getInstance3().isUseSysMediaPlayer());
        assertEquals(1, AppPreferences.getInstance3().getMediaCheck());
        assertEquals("音频", ((TextView) a.findViewById(R.id.cb_default_mode_set)).getText().toString());
    }

    @Test
    public void speedIsNotOfferedWithoutTheOwnPlayer() {
        BaseConfig.getInstance().getProperties().setProperty("hasCdelPlayer", "false");
        PlayerSettingActivity a = open();
        BaseConfig.getInstance().getProperties().setProperty("hasCdelPlayer", "true");
        assertEquals(View.GONE, a.findViewById(R.id.cb_speed_set).getVisibility());
        assertEquals("您的设备不支持变速播放", ((TextView) a.findViewById(R.id.tv_hint)).getText().toString());
    }
}
