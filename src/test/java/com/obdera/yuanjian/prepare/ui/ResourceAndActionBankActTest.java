/*
 * Checks ResourceAndActionBankAct as reached from the prepare list. In 资源库, the three tab
 * fragments fill their lists from StubServer without starting extra Volley network threads, a
 * resource row opens its file and counts a browse, and a video row hands over a URL the server
 * answers. In 活动库, a survey removed from TeacherRoutes after it was listed still opens
 * ActionDetailAct, with no question list. tabs reads each fragment's RecyclerView adapter data,
 * and dispatchers counts NetworkDispatcher threads before and after the bank opens.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.check.StartVideoActivity;
import com.obdera.yuanjian.golessons.ui.ActionDetailAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem.ResourceListEntity;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job "resource bank": the course's resources, the teacher's own and his favourites, in three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ResourceAndActionBankActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    /** The lists of the three tabs, in their order; null for a tab whose list has not come. */
    private static List<List<?>> tabs(ResourceAndActionBankAct bank) {
        // One entry per fragment, in the fragment manager's order.
        List<List<?>> lists = new ArrayList<>();
        for (Fragment f : bank.getSupportFragmentManager().getFragments()) {
            // The fragment's view is null until it has been created, so the lookup guards it.
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.resource_list);
            // null stands for a missing view, list or adapter, so a list that contains null means
            // some tab has not loaded yet; the lists use BaseQuickAdapter, whose getData gives the
            // rows.
            lists.add(list == null || list.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
        }
        return lists;
    }

    /** The network threads that are alive. */
    private static long dispatchers() {
        // Volley's NetworkDispatcher is a Thread subclass, so this counts every live dispatcher in
        // the JVM. A new RequestQueue with Volley's default pool would add four.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void courseResourcesAreListed() throws Exception {
        MainActivity home = UserLogin.teacher();
        // Counted after the login and before the bank opens, so only threads started by the bank
        // can change the number.
        long threads = dispatchers();
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(home, "资源库",
                ResourceAndActionBankAct.class, screens);
        // Waits until all three tabs exist and each has its list.
        assertTrue(UserLogin.waitFor(() -> tabs(bank).size() == 3 && !tabs(bank).contains(null)));
        assertEquals("the bank's loads start no network threads of their own", threads, dispatchers());
        List<List<?>> tabs = tabs(bank);
        // Course tab has two resources, the teacher's own tab two, and the favourites tab none.
        assertEquals(2, tabs.get(0).size());
        assertEquals("集合的概念课件", ((ResourceListEntity) tabs.get(0).get(0)).getResourceName());
        assertEquals(2, tabs.get(1).size());
        assertEquals(0, tabs.get(2).size());
    }

    @Test
    public void courseResourceRowOpensItsFileAndCountsABrowse() throws Exception {
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "资源库",
                ResourceAndActionBankAct.class, screens);
        assertTrue(UserLogin.waitFor(() -> tabs(bank).size() == 3 && !tabs(bank).contains(null)));
        RecyclerView list = bank.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.resource_list);
        // Tapping by the row's name hits the row, which opens the file; the 选用 button would pick
        // the resource instead.
        UserLogin.tap(list, "集合的概念课件"); // the row itself, not its 选用
        Intent file = UserLogin.started(bank);
        assertEquals(X5WebActivity.class.getName(), file.getComponent().getClassName());
        // The path is built from the server's port and the resource's upload path.
        assertEquals("http://127.0.0.1:" + StubServer.PORT + "/upload/resource/8001.png", file.getStringExtra("filepath"));
        // back from the file, the teacher lists the bank again by its filter's 搜索: the row counts the browse
        UserLogin.tap(bank.findViewById(R.id.iv_filter));
        // The filter popup's 搜索 reloads the list from the server.
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "搜索");
        // Waits until the reloaded list is shown and laid out, so its first row can be read.
        assertTrue(UserLogin.waitFor(() -> list.isShown() && list.getHeight() > 0));
        // The first row's browse count is now 1, the browse the server recorded when the file was
        // opened.
        assertEquals("1", ((TextView) UserLogin.item(list, 0).findViewById(R.id.tv_browser)).getText().toString());
    }

    @Test
    public void aVideosRowPlaysItsFile() throws Exception {
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "资源库",
                ResourceAndActionBankAct.class, screens);
        UserLogin.click(bank, "集合运算讲解视频");
        Intent video = UserLogin.started(bank);
        assertEquals(StartVideoActivity.class.getName(), video.getComponent().getClassName());
        String url = video.getStringExtra("url");
        assertEquals("http://127.0.0.1:" + StubServer.PORT + "/media/501/video.mp4", url);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        try (InputStream in = con.getInputStream()) {
            assertEquals("stand-in video 501", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A survey of the activity bank that its owner deleted meanwhile: its preview opens, with none of its questions. */
    @Test
    public void aSurveyDeletedMeanwhileOpensWithoutQuestions() throws Exception {
        // Reuses the survey seed and keeps the map so it can be removed after the bank lists it.
        Map<String, String> saved = AddVoteActivityTest.saveSurvey(
                "{\"choice\":1,\"content\":\"本节课难度如何\",\"options\":[\"偏难\",\"适中\"]}");
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "活动库",
                ResourceAndActionBankAct.class, screens);
        // The survey must be listed before it is removed, so the row exists while the server no
        // longer has it.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(bank, "课堂反馈")));
        TeacherRoutes.surveys.remove(saved);
        UserLogin.click(bank, "课堂反馈");
        ActionDetailAct detail = UserLogin.open(bank, ActionDetailAct.class);
        screens.add(0, detail);
        // The latest dialog is the detail's loading dialog; once it closes, the detail request has
        // been answered.
        assertTrue(UserLogin.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the loading dialog
        assertEquals("调查/问卷", ((TextView) detail.findViewById(R.id.bar_title)).getText().toString());
        // No adapter was set, so no question list was built.
        assertNull(((ListView) detail.findViewById(R.id.lv_question)).getAdapter());
    }
}
