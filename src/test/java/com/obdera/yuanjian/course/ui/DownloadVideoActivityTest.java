package com.obdera.yuanjian.course.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job "the course's chapter and video lists": the download screen lists the chapters and videos the stand-in holds. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadVideoActivityTest {

    private DownloadVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        // the course database is a singleton: a fresh one per test, as on a fresh install
        for (String c : new String[]{"com.obdera.yuanjian.course.data.CourseDatabase", "com.obdera.yuanjian.course.data.CourseDbHelper"}) {
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownloadVideoFragment.storagePermissions);
        network(true);
    }

    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started as LessonListAdapter starts it for a teacher's recorded course; waits for the list or a toast. */
    private ListView open(String cwareUrl) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class);
        i.putExtra("classTitle", "高一数学");
        i.putExtra("cwareID", "501");
        i.putExtra("cwareurl", cwareUrl);
        i.putExtra("cwid", "cw101");
        i.putExtra("boardID", "0");
        i.putExtra("courseID", "101");
        i.putExtra("eduSubjectName", "数学");
        i.putExtra("teacherName", "王老师");
        DownloadVideoActivity a = activity = Robolectric.buildActivity(DownloadVideoActivity.class, i).setup().get();
        ListView list = a.findViewById(com.obdera.yuanjian.R.id.download_vedio_listview);
        for (long end = System.currentTimeMillis() + 10000; adapter(list) == null
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void listsChaptersWithTheirVideos() throws Exception {
        ListAdapter a = adapter(open("http://127.0.0.1:18080/cware/501/"));
        assertEquals(5, a.getCount());
        assertEquals("第一章 集合", ((VideoChapter) a.getItem(0)).getChapterName());
        assertEquals("1.2 集合的运算", ((Video) a.getItem(2)).getVideoName());
        assertEquals("第二章 函数", ((VideoChapter) a.getItem(3)).getChapterName());
    }

    @Test
    public void coursewareWithoutAddressIsRefused() throws Exception {
        ListView list = open("");
        assertEquals("课件制作中", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Job "download videos and watch offline": the row's button fetches the video, the list shows it downloaded, and it opens offline. */
    @Test
    public void downloadedVideoShowsAsDone() throws Exception {
        ListView list = open("http://127.0.0.1:18080/cware/501/");
        adapter(list).getView(1, null, list).findViewById(com.obdera.webcast.R.id.downloadButton).performClick();
        for (long end = System.currentTimeMillis() + 15000; ((Video) adapter(list).getItem(1)).getState() != 1
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        View row = adapter(list).getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(com.obdera.webcast.R.id.statusTv).getVisibility());
        assertEquals(View.GONE, row.findViewById(com.obdera.webcast.R.id.downloadButton).getVisibility());
        // offline, the downloaded video still opens in the player (list position 2: after the header)
        network(false);
        list.performItemClick(row, 2, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerController.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("index", -1));
    }

    @Test
    public void downloadWithoutNetworkIsRefused() throws Exception {
        ListView list = open("http://127.0.0.1:18080/cware/501/");
        network(false);
        adapter(list).getView(4, null, list).findViewById(com.obdera.webcast.R.id.downloadButton).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }
}
