package com.obdera.yuanjian.teacher.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job "manage exams by class and state": the course's papers, narrowed by the class and the state filters. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeaExamActivityTest {

    private TeaExamActivity screen;
    private TextView count;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        // the course card (ts.adapter.LessonListAdapter) keeps the course's classes under "classList"
        AppPreferences.getInstance3().putString("classList",
                "[{\"classID\":2001,\"className\":\"高一(1)班\"},{\"classID\":2002,\"className\":\"高一(2)班\"}]");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Waits until the count line names the number of papers the stand-in answered with. */
    private String awaitCount(String previous) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; previous.equals(count.getText().toString())
                && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return count.getText().toString();
    }

    /** Opens the filter with the given label and picks the item at position. */
    private void filter(int labelId, int position) {
        screen.findViewById(labelId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
    }

    @Test
    public void papersNarrowByClassAndState() throws Exception {
        // started as CoursePopWindow starts it for the course's "考试" section
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeaExamActivity.class)
                .putExtra("cwName", "高一数学").putExtra("cwID", "cw101").putExtra("cwareID", "501");
        screen = Robolectric.buildActivity(TeaExamActivity.class, start).setup().get();
        count = screen.findViewById(R.id.tv_homework_count);
        assertEquals("共有3条试卷记录", awaitCount(""));

        filter(R.id.tv_filter1, 2); // 高一(2)班
        assertEquals("共有2条试卷记录", awaitCount("共有3条试卷记录"));

        filter(R.id.tv_filter2, 1); // 未发布
        assertEquals("共有1条试卷记录", awaitCount("共有2条试卷记录"));
    }
}
