/*
 * Tests the teacher's sign-in screens for the lesson currently in class, reusing the timetable
 * reset from SignInActivityTest and the navigation helpers from LessonsDetailListActTest. Each
 * test first shapes the lesson's state in SignRoutes, for example by seeding or clearing its
 * signed map or by stopping StubServer. Only then does it open or refresh the screen, so the
 * loaded data reflects that state. The screens covered are TeacherSignInActivity, the list of
 * missing students in TeacherUnSignInActivity, and SignTypeActivity, which changes how students
 * sign in.
 */
package com.obdera.yuanjian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.sign.entity.UnSignListBean;
import com.obdera.yuanjian.stub.SignRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teacher01's sign-in of the lesson in class now (7001, class 2001: student01 signed, student02 and student04
 * missing), from 上课, the lesson's row and its 签到信息 button.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSignInActivityTest {

    /**
     * Holds the opened screens, newest at index 0, which LessonsDetailListActTest.end closes.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        SignInActivityTest.startWithFreshTimetable();
    }

    @After
    public void stopBackend() {
        LessonsDetailListActTest.end(screens);
        // rootPath is static on ModelApplication, so it is reset here to keep it from carrying
        // into the next test.
        ModelApplication.rootPath = null;
    }

    @Test
    public void showsSignedCountAndWhoIsMissing() throws Exception {
        // student01, key 40001, is seeded as signed before the screen loads, so the first answer
        // already counts one student.
        SignRoutes.lessons.get("7001").signed.put("40001", "2026-12-14 08:01:00");
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.click(lesson, "签到信息");
        TeacherSignInActivity screen = UserLogin.open(lesson, TeacherSignInActivity.class);
        screens.add(0, screen);
        TextView signed = screen.findViewById(R.id.tvCurrentSign);
        // The signed count and the class size are shown in two views: 1 of 3 appears as "1" and
        // "/3".
        assertTrue(UserLogin.waitFor(() -> "1".equals(signed.getText().toString())));
        assertEquals("/3", ((TextView) screen.findViewById(R.id.tvSignNum)).getText().toString());
        // the signed student's cell in the grid opens the dialog that changes his state
        UserLogin.click(screen, "李明");
        // Only the dialog's appearance is checked, and it is dismissed without choosing anything.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        UserLogin.tap(screen.findViewById(R.id.layoutUnsign));
        TeacherUnSignInActivity missing = UserLogin.open(screen, TeacherUnSignInActivity.class);
        screens.add(0, missing);
        ListView list = missing.findViewById(R.id.lvUnSign);
        // The adapter is null until the first answer arrives, hence the null check before
        // counting.
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        UnSignListBean cls = (UnSignListBean) list.getAdapter().getItem(0);
        // One entry per class, whose unsigned list holds the two missing students in the order
        // StubServer returns them.
        assertEquals(2, cls.getUnSignList().size());
        assertEquals("张华", cls.getUnSignList().get(0).getFullname());
    }

    /** Nobody is signed in any more when the teacher taps 刷新: the grid no longer shows the student signed before. */
    @Test
    public void refreshToNoSignInsEmptiesTheGrid() throws Exception {
        SignRoutes.lessons.get("7001").signed.put("40001", "2026-12-14 08:01:00");
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.click(lesson, "签到信息");
        TeacherSignInActivity screen = UserLogin.open(lesson, TeacherSignInActivity.class);
        screens.add(0, screen);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "李明")));
        // The signed map is cleared only after the grid shows the seeded student, so only the
        // refresh through rightTV can produce the empty state.
        SignRoutes.lessons.get("7001").signed.clear();
        UserLogin.tap(screen.findViewById(R.id.rightTV));
        TextView empty = screen.findViewById(R.id.tvWeidao);
        // On an empty answer the screen shows tvWeidao with its empty-data text instead of the
        // grid.
        assertTrue(UserLogin.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("暂无签到数据", empty.getText().toString());
        assertFalse(UserLogin.shows(screen, "李明"));
    }

    /** The list of the missing can't be reloaded (the network fails): the teacher is offered a retry, not told all signed in. */
    @Test
    public void aFailedReloadIsNotShownAsAllSignedIn() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.click(lesson, "签到信息");
        TeacherSignInActivity screen = UserLogin.open(lesson, TeacherSignInActivity.class);
        screens.add(0, screen);
        UserLogin.tap(screen.findViewById(R.id.layoutUnsign));
        TeacherUnSignInActivity missing = UserLogin.open(screen, TeacherUnSignInActivity.class);
        screens.add(0, missing);
        ListView list = missing.findViewById(R.id.lvUnSign);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Stopping the server after the list has loaded makes only the reload through rightTV
        // fail.
        StubServer.stop();
        UserLogin.tap(missing.findViewById(R.id.rightTV));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(missing, "重试")));
        // A failed load must not be mistaken for an empty list of missing students.
        assertFalse(UserLogin.shows(missing, "学生已全部签到!"));
    }

    /** The lesson signs in by Wi-Fi; the teacher sets a number code instead, from 签到信息's sign type. */
    @Test
    public void setsANumberCode() throws Exception {
        LessonsDetailListAct lesson = LessonsDetailListActTest.inClass(UserLogin.teacher(), screens);
        UserLogin.click(lesson, "签到信息");
        TeacherSignInActivity screen = UserLogin.open(lesson, TeacherSignInActivity.class);
        screens.add(0, screen);
        // The current sign type's label opens SignTypeActivity.
        UserLogin.click(screen, "Wi-Fi签到");
        SignTypeActivity type = UserLogin.open(screen, SignTypeActivity.class);
        screens.add(0, type);
        // Picks the number-code option, which the asserted sign type 2 below confirms.
        UserLogin.tap(type.findViewById(R.id.iv_head_two));
        ((EditText) type.findViewById(R.id.et_digits_sign)).setText("1357");
        // Confirming opens a new TeacherSignInActivity instead of returning to the earlier one.
        UserLogin.click(type, "确定");
        TeacherSignInActivity again = UserLogin.open(type, TeacherSignInActivity.class);
        screens.add(0, again);
        // The new type and code are checked both on the server side and in the label of the
        // reopened screen.
        assertEquals(2, SignRoutes.lessons.get("7001").signType);
        assertEquals("1357", SignRoutes.lessons.get("7001").signPwd);
        TextView now = again.findViewById(R.id.tvNowType);
        assertTrue(UserLogin.waitFor(() -> "数字签到".equals(now.getText().toString())));
    }
}
