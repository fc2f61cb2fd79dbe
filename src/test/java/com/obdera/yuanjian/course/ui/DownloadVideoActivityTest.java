/*
 * Checks the teacher's lecture screen, DownloadVideoActivity, opened from the course page's 课件
 * section. It covers the chapter and video rows, rebuilding after a configuration change, single
 * and bulk downloads, the refusal when offline, and the download settings. setUp starts
 * StubServer, grants the storage permissions DownloadVideoFragment asks for, and reports Wi-Fi;
 * network lets a test go offline afterwards. open() builds the screen from the Intent the course
 * page started and waits for the last video, 2.1, so every test starts from a fully loaded list
 * held in screen.
 */
package com.obdera.yuanjian.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.student.activity.StudentCourseActivityTest;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;
import com.obdera.yuanjian.ts.activity.TeaCourseActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job "the course's chapter and video lists": the teacher's course page, section 课件, lists the chapters and videos the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

    /**
     * Holds the one lecture screen of each test, so tearDown can end its lifecycle; it stays null
     * if open() was never reached.
     */
    private ActivityController<DownloadVideoActivity> screen;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownloadVideoFragment.storagePermissions);
        network(true);
    }

    /**
     * true makes a connected Wi-Fi network the active one; false clears the active network,
     * leaving the device with no connection.
     */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @After
    public void tearDown() {
        // the list follows the event bus and download broadcasts while started: leave it, as the user does,
        // so that no later test's events reach it
        if (screen != null) screen.pause().stop().destroy();
        StubServer.stop();
    }

    /** Teacher: home 课程, 高一数学, the section menu's 课件; the list once its last video shows. */
    private ListView open() throws Exception {
        TeaCourseActivity course = TeaCourseActivityTest.openCourse();
        TeaCourseActivityTest.section(course, "课件");
        screen = Robolectric.buildActivity(DownloadVideoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListView list = screen.get().findViewById(R.id.download_vedio_listview);
        // The wait needs both an adapter and the last video's title, because the list is filled
        // after its fetch; seeing 2.1 means every row has loaded.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && UserLogin.shows(screen.get(), "2.1 函数的定义")));
        return list;
    }

    /**
     * The ListView wraps its adapter because it has a header view. The wrapped adapter counts only
     * chapters and videos, one below the list positions: list position 2 is adapter item 1.
     */
    private static ListAdapter adapter(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsChaptersWithTheirVideos() throws Exception {
        ListAdapter a = adapter(open());
        // The five items are chapter one, videos 1.1 and 1.2, chapter two, and video 2.1, all
        // mixed in one adapter and told apart by their types.
        assertEquals(5, a.getCount());
        assertEquals("第一章 集合", ((VideoChapter) a.getItem(0)).getChapterName());
        assertEquals("1.2 集合的运算", ((Video) a.getItem(2)).getVideoName());
        assertEquals("第二章 函数", ((VideoChapter) a.getItem(3)).getChapterName());
    }

    /** Turned sideways, the screen is built again around the one list it had, not a second one over it. */
    @Test
    public void turningTheScreenKeepsOneList() throws Exception {
        open();
        // recreate() tears the screen down and builds a new one from its saved state, as turning
        // the device does. The fragment restored from that state must be the only
        // DownloadVideoFragment.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadVideoFragment).count());
    }

    /** Job "download videos and watch offline": the row's button fetches the video, the list shows it downloaded, and it opens offline. */
    @Test
    public void downloadedVideoShowsAsDone() throws Exception {
        ListView list = open();
        // List position 2 is adapter item 1, video 1.1, because the header takes list position 0.
        UserLogin.tap(StudentCourseActivityTest.videoRow(screen.get(), 2).findViewById(R.id.downloadButton));
        View[] row = new View[1];
        // getView with a null convert view builds a fresh row on each poll, so the check reads the
        // adapter's current download state. The last row built is kept in row[0] for the next
        // assert.
        assertTrue(UserLogin.waitFor(() -> (row[0] = adapter(list).getView(1, null, list))
                .findViewById(R.id.statusTv).getVisibility() == View.VISIBLE));
        // A finished download shows the status text and hides the download button.
        assertEquals(View.GONE, row[0].findViewById(R.id.downloadButton).getVisibility());
        // offline, the downloaded video still opens in the player (list position 2: after the header)
        network(false);
        UserLogin.tap(StudentCourseActivityTest.videoRow(screen.get(), 2));
        Intent player = UserLogin.started(screen.get());
        assertEquals(PlayerController.class.getName(), player.getComponent().getClassName());
        // The index extra holds the adapter index of video 1.1, which is 1, not its list position
        // 2.
        assertEquals(1, player.getIntExtra("index", -1));
    }

    @Test
    public void downloadWithoutNetworkIsRefused() throws Exception {
        ListView list = open();
        network(false);
        UserLogin.tap(StudentCourseActivityTest.videoRow(screen.get(), 5).findViewById(R.id.downloadButton));
        // With no active network, the download button only raises this toast.
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }

    /** Job "download videos": the menu beside 开始学习 lists its entries by word; 全部下载 fetches every video. */
    @Test
    public void menuDownloadsAllVideos() throws Exception {
        ListView list = open();
        StudentCourseActivityTest.videoRow(screen.get(), 2);
        UserLogin.tap(screen.get().findViewById(R.id.pop_more));
        // The menu is a PopupWindow; Robolectric keeps the latest one shown, and its content view
        // holds the entries that are tapped by their words.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        UserLogin.tap(menu, "全部下载");
        // Adapter items 1, 2 and 4 are the three videos (1.1, 1.2 and 2.1). Items 0 and 3 are
        // chapter rows and have no status to wait for.
        for (int position : new int[] {1, 2, 4}) {
            assertTrue(UserLogin.waitFor(() -> adapter(list).getView(position, null, list)
                    .findViewById(R.id.statusTv).getVisibility() == View.VISIBLE));
        }
    }

    /** The menu's 下载设置: its boxes carry their words; 多任务同时下载 lets several videos download at once. */
    @Test
    public void menuOpensTheDownloadSettings() throws Exception {
        open();
        UserLogin.tap(screen.get().findViewById(R.id.pop_more));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "下载设置");
        DownloadSettingActivity settings = UserLogin.open(screen.get(), DownloadSettingActivity.class);
        // Clicking the box's text toggles it, and the stored setting is then read back from
        // DownloadSettings, not from the view.
        UserLogin.click(settings, "多任务同时下载");
        assertTrue(DownloadSettings.isDownloadThreadCheck());
        // Closed here because tearDown ends only the lecture screen.
        UserLogin.close(settings);
    }
}
