/*
 * A Robolectric test that stores a last-update time in AppPrefs, builds an XListView, starts a
 * refresh and checks the time text in the row at adapter position 0.
 */
package com.obdera.frame.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obdera.ResId;
import com.obdera.frame.extra.AppPrefs;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull-to-refresh list's header tells when the list was last updated. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void lastUpdateReadsTheHourOfTheDay() {
        // Called, with its result unused, before the static preferences field is touched below.
        AppPrefs.getInstance();
        // GregorianCalendar months are zero-based, so month 11 must come out as 12 in the text;
        // hour 13 stays 13, so a 24-hour clock is expected.
        long afternoon = new GregorianCalendar(2026, 11, 15, 13, 5, 9).getTimeInMillis();
        // commit writes synchronously, so the value is stored before the list is built.
        AppPrefs.preferences.edit().putLong("updated_at-1", afternoon).commit();
        XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
        list.startRefresh();
        TextView time = list.getAdapter().getView(0, null, list).findViewById(ResId.headerTime);
        assertEquals("2026-12-15 13:05:09", time.getText().toString());
    }
}
