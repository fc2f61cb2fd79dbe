package com.obdera.yuanjian.student.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.course.model.Video;
import com.obdera.yuanjian.course.model.VideoChapter;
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

/** Job "study a course as a student": StudentCourseActivity as LessonListAdapter starts it for a student. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StudentCourseActivityTest {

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
        PageExtra.setUid("40001");
        PageExtra.setIsTeacher(false);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private StudentCourseActivity activity;

    private ListAdapter open(String cwUrl) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StudentCourseActivity.class);
        in.putExtra("courseID", "101");
        in.putExtra("cwareID", "501");
        in.putExtra("cwID", "cw101");
        in.putExtra("classTitle", "数学");
        in.putExtra("broadID", "0");
        in.putExtra("teacherName", "王老师");
        in.putExtra("cwURL", cwUrl);
        in.putExtra("eduSubjectName", "数学");
        in.putExtra("cwName", "高一数学");
        activity = Robolectric.buildActivity(StudentCourseActivity.class, in).setup().get();
        ListView list = activity.findViewById(com.obdera.yuanjian.R.id.download_vedio_listview);
        for (long end = System.currentTimeMillis() + 10000; adapter(list) == null
                && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return adapter(list);
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void studentSeesTheCoursesChaptersAndVideos() throws Exception {
        ListAdapter a = open("http://127.0.0.1:18080/cware/501.shtm");
        assertEquals("第一章 集合", ((VideoChapter) a.getItem(0)).getChapterName());
        assertEquals("1.1 集合的概念", ((Video) a.getItem(1)).getVideoName());
    }

    @Test
    public void coursewareWithoutAddressIsRefused() throws Exception {
        // a lesson whose courseware has no address yet: the classroom says so and closes
        open("");
        assertEquals("课件制作中", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
