package com.obdera.yuanjian.ts.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.teacher.activity.TeaCoursePeakDetailActivity;
import com.obdera.yuanjian.ts.fragment.TeaCourseBanJiFragment;
import com.obdera.yuanjian.ts.fragment.TeaCourseFengZhiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "a course's statistics and peak value": classes, students and the bonuses the stand-in counts for the course. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TeaCourseActivityTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        HttpManager.baseUrl = "http://127.0.0.1:" + StubServer.PORT;
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started as the course card (ts.adapter.LessonListAdapter) starts it. */
    private TeaCourseActivity open(String courseId, String cwId, String cwareId) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeaCourseActivity.class)
                .putExtra("courseID", courseId).putExtra("cwareID", cwareId).putExtra("cwID", cwId)
                .putExtra("cwName", "高一数学").putExtra("teacherName", "王老师");
        TeaCourseActivity screen = Robolectric.buildActivity(TeaCourseActivity.class, start).setup().get();
        // the stand-in answers before the first frame has laid out the tab pager that creates the
        // two pages the answer fills; lay it out and ask again, as the screen's request does
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        new CourseReviewRequest().requestReview(courseId, cwId, cwareId, screen);
        for (long end = System.currentTimeMillis() + 10000; TeaCourseFengZhiFragment.instance.view10.getText().length() == 0
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return screen;
    }

    @Test
    public void courseStatisticsAndPeakValue() throws Exception {
        TeaCourseActivity screen = open("101", "cw101", "501");
        TeaCourseBanJiFragment classes = TeaCourseBanJiFragment.instance;
        assertEquals("2个班级，共计3个学生", classes.titleView.getText().toString());
        // the class whose students earned the most of the offered coins: (12 + 20) of 2 x 30
        assertEquals("高一(1)班", classes.countView.getText().toString());
        assertEquals("53%", classes.gradeView.getText().toString());
        TeaCourseFengZhiFragment peak = TeaCourseFengZhiFragment.instance;
        assertEquals("6", peak.view5.getText().toString()); // two tasks
        assertEquals("6", peak.view7.getText().toString()); // three papers
        peak.layoutView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeaCoursePeakDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("23", detail.getStringExtra("bonusPoints")); // 6 + 6, two prepared lessons 10, one notice 1
    }

    @Test
    public void unknownCourseIsRefused() throws Exception {
        open("999", "cw999", "599");
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }
}
