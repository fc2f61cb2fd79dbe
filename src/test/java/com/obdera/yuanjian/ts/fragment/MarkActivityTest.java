package com.obdera.yuanjian.ts.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.net.HttpManager;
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
import org.robolectric.shadows.ShadowToast;

/** Job "grades and the coin ranking": a student's coins per course, his rate and how many classmates are ahead. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarkActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setClassId("2001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started as the home grid's "chengji" entry starts it; waits for the list or a toast. */
    private ListView open(String uid, boolean teacher) throws Exception {
        PageExtra.setUid(uid);
        PageExtra.setIsTeacher(teacher);
        MarkActivity screen = Robolectric.buildActivity(MarkActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        for (long end = System.currentTimeMillis() + 10000; rows(list).getCount() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return list;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void studentSeesCoinsAndRank() throws Exception {
        ListView list = open("40001", false);
        assertEquals(2, rows(list).getCount());
        View math = rows(list).getView(0, null, list);
        assertEquals("高一数学", ((TextView) math.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("我的金豆 12", ((TextView) math.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("金豆得豆率 40%", ((TextView) math.findViewById(R.id.tv_4)).getText().toString());
        assertEquals("同班有1个学生的金豆数量超过了你~", ((TextView) math.findViewById(R.id.tv_5)).getText().toString());
    }

    @Test
    public void teacherHasNoGrades() throws Exception {
        ListView list = open("30001", true);
        assertEquals(0, rows(list).getCount());
        assertEquals("仅学生可查看成绩", ShadowToast.getTextOfLatestToast());
    }
}
