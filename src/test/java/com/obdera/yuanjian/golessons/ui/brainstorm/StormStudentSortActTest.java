/*
 * Runs the brainstorm across both roles: students post ideas, the teacher sees the ideas and
 * posters and then ends the answering, a student ranks peers' ideas, and the teacher sees who
 * ranked. It also covers the teacher pinning and liking an idea. Every login goes through the
 * brainstorm helper, which enters the lesson in class, taps activity row 1 and opens the requested
 * screen type, putting it at the front of screens for teardown. The stub backend keeps its state
 * across logins within one test, so each later step sees what the earlier steps stored.
 */
package com.obdera.yuanjian.golessons.ui.brainstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.golessons.ui.LessonActionPartakeStudentAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.stub.InClassRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job "brainstorm: rank peers' ideas": a student posts an idea, the teacher sees it among the ideas and who posted,
 * ends the answering, the student ranks the peers' ideas, and the teacher sees who ranked.
 */
@RunWith(RobolectricTestRunner.class)
public class StormStudentSortActTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    /** The brainstorm row of the lesson in class, tapped by the user who logs in here. */
    private <T extends Activity> T brainstorm(boolean teacher, Class<T> type) throws Exception {
        // Each call logs in afresh, so one test can switch between student and teacher as often as
        // it needs.
        return brainstorm(teacher ? UserLogin.teacher() : UserLogin.student(), type);
    }

    private <T extends Activity> T brainstorm(MainActivity home, Class<T> type) throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(home, screens);
        // The same row 1 opens the posting screen while the brainstorm runs and the ranking screen
        // after it ends. The caller's type must match the current stage.
        LessonsDetailListActTest.tapRow(lesson, 1);
        T screen = UserLogin.open(lesson, type);
        screens.add(0, screen);
        return screen;
    }

    /** The count of who took part that the participants' screen, opened by a tap on `button`, shows. */
    private TextView partakers(Activity from, int button) throws Exception {
        // The button passed in must be one that opens the participants screen. The two used here
        // give the count of posters and the count of rankers.
        UserLogin.tap(from.findViewById(button));
        LessonActionPartakeStudentAct partake = UserLogin.open(from, LessonActionPartakeStudentAct.class);
        screens.add(0, partake);
        return (TextView) partake.findViewById(R.id.person_num_text);
    }

    private static void confirm() throws Exception {
        // Presses the confirm button of the most recently shown dialog. This fails with a cast
        // error if that dialog is not an ExitConfirmDialog.
        UserLogin.tap(((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().exitButton);
    }

    /** The student who logs in here posts `idea` to the running brainstorm. */
    private void post(MainActivity home, String idea, String uid) throws Exception {
        StormReportIdeaAct post = brainstorm(home, StormReportIdeaAct.class);
        ((EditText) post.findViewById(R.id.et_idea)).setText(idea);
        UserLogin.tap(post.findViewById(R.id.bar_right));
        confirm();
        // Waiting until the stub holds the idea under uid makes the next login start only after
        // the post is stored.
        assertTrue(UserLogin.waitFor(() -> idea.equals(InClassRoutes.ideaOf(uid))));
    }

    @Test
    public void rankingGivesPeersIdeaItsPoints() throws Exception {
        post(UserLogin.student(), "出租车计价", "40001");

        BrainStormAct ideas = brainstorm(true, BrainStormAct.class);
        // Both the idea just posted and one already in the stub must be listed.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(ideas, "出租车计价") && UserLogin.shows(ideas, "手机话费套餐")));
        TextView posted = partakers(ideas, R.id.tv_show_submit_number_teacher);
        assertTrue(UserLogin.waitFor(() -> "参与人数：2人".contentEquals(posted.getText())));
        UserLogin.tap(ideas.findViewById(R.id.bar_right)); // 结束活动
        confirm();
        // State 2 at the stub marks the brainstorm as ended. This is what makes row 1 open the
        // ranking screen next.
        assertTrue(UserLogin.waitFor(() -> "2".equals(InClassRoutes.stateOf(InClassRoutes.STORM_ID))));

        StormStudentSortAct sort = brainstorm(false, StormStudentSortAct.class);
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.rv_list);
        UserLogin.waitFor(() -> list.getAdapter() != null);
        // The student is shown only peers' ideas, so one of the two ideas remains.
        assertEquals(1, list.getAdapter().getItemCount()); // student02's idea
        UserLogin.tap(sort.findViewById(R.id.bar_right));
        TextView score = (TextView) sort.findViewById(R.id.scoreText);
        UserLogin.waitFor(() -> "评分成功！".contentEquals(score.getText()));
        // Ranking the single peer idea gives it exactly one point.
        assertEquals(1, InClassRoutes.ideaPointsOf("40002"));
        // The idea screen opened earlier is reused. A different button opens the participants list
        // that counts rankers instead of posters.
        TextView ranked = partakers(ideas, R.id.show_can_partake_status);
        assertTrue(UserLogin.waitFor(() -> "参与人数：1人".contentEquals(ranked.getText()))); // student01 ranked
    }

    /** The teacher pins the last of three ideas, which then leads the list, and likes it. */
    @Test
    public void teacherPinsAnIdea() throws Exception {
        post(UserLogin.student(), "出租车计价", "40001");
        post(UserLogin.classmate(), "阶梯电价", "40004"); // with student02's, three ideas
        BrainStormAct ideas = brainstorm(true, BrainStormAct.class);
        ListView list = ideas.findViewById(R.id.lv_student_post);
        // The two ideas posted here plus the one already in the stub make three.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        assertFalse(ideas.findViewById(com.obdera.webcast.R.id.cl_loading_progress).isShown()); // loaded: no spinner
        // Row 2 is the last of the three, so pinning it must move it to row 0.
        UserLogin.tap(UserLogin.item(list, 2).findViewById(R.id.tv_stick_post)); // 置顶
        assertTrue(UserLogin.waitFor(() -> InClassRoutes.pinnedIdea("40004")));
        assertTrue(UserLogin.waitFor(() -> "已置顶".equals(shown(list, 0, R.id.tv_stick_post))));
        assertEquals("阶梯电价", shown(list, 0, R.id.tv_student_post_content));
        UserLogin.tap(UserLogin.item(list, 0).findViewById(R.id.layout_consult)); // the heart
        // Liking the pinned idea raises its heart count from zero to 1.
        assertTrue(UserLogin.waitFor(() -> "1".equals(shown(list, 0, R.id.tv_heart_number))));
    }

    /** The text that the view `id` of the list's row at `position` shows. */
    private static String shown(ListView list, int position, int id) {
        // Builds a fresh row from the adapter instead of reading an on-screen child, so the check
        // works even if the list has not laid out that row.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
