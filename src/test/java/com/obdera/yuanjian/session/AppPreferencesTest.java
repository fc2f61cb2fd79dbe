/*
 * Checks that AppPreferences reads and writes through the Android shared preferences that
 * Robolectric provides. setUp has to load the properties config into BaseConfig before it calls
 * AppPrefs.init, because the preferences file is named after a setting in that config. One test
 * writes a private key through the singleton, finds it in the file, and reads it back from a new
 * instance. The other test shows that image URLs are stored per trimmed id and that blank values
 * are ignored.
 */
package com.obdera.yuanjian.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** AppPreferences keeps its values in the preferences file named by the settings' appname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppPreferencesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The config has to be loaded before AppPrefs.init. Otherwise the preferences would be
        // opened before the appname they are named by is known.
        BaseConfig.getInstance().init(app, "@chinaacc.com.properties"); // as ModelApplication.initConfig
        AppPrefs.init(app);
    }

    @Test
    public void storesUnderAppName() {
        AppPreferences prefs = AppPreferences.getInstance3();
        // A preferences file with nothing stored in it returns the string "0" from getLongTime,
        // not null or empty.
        assertEquals("0", prefs.getLongTime());
        prefs.setPrivateKey("k-123");
        assertEquals("k-123", app.getSharedPreferences("yuanjian1", Context.MODE_PRIVATE)
                .getString("preference_private_key", null));
        // A separate instance returns the same value as its token, so the value lives in the file
        // and not in the singleton object.
        assertEquals("k-123", new AppPreferences().getToken());
    }

    @Test
    public void emptyImageUrlKeepsEarlierOne() {
        AppPreferences prefs = AppPreferences.getInstance3();
        // The id is passed with surrounding spaces, while every later call uses the bare id, so a
        // stored URL is keyed by the trimmed id.
        prefs.setImageUrl(" 40001 ", "http://127.0.0.1/a.png");
        // The literal string "null" and, on the next line, the empty string both leave the URL
        // stored earlier in place.
        prefs.setImageUrl("40001", "null");
        prefs.setImageUrl("40001", "");
        assertEquals("http://127.0.0.1/a.png", prefs.getImageUrl("40001"));
        // An id that has nothing stored returns an empty string, not null.
        assertEquals("", prefs.getImageUrl("40002"));
    }
}
