package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "browse my courses": home 课程 lists the courses the stand-in holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class CurriculumHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void teacherSeesHisCourses() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        CurriculumHomeActivity hub = UserLogin.open(home, CurriculumHomeActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(hub, "高一物理")));
        assertTrue(UserLogin.shows(hub, "高一数学"));
        assertEquals(2, ((RecyclerView) hub.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
