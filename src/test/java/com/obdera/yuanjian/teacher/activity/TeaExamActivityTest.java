package com.obdera.yuanjian.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.exam.ui.CreatePaperActivity;
import com.obdera.yuanjian.exam.ui.SendPaperActivity;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.ts.activity.TeaCourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "manage exams by class and state": teacher01's papers of a course, one opened with its questions, and the list
 *  narrowed by the class and the state filters, and one copied from its action sheet; a paper created and listed. */
@RunWith(RobolectricTestRunner.class)
public class TeaExamActivityTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The teacher's way to a course's exams: home 课程, the course card, the course menu's 考试. */
    public static TeaExamActivity openExams() throws Exception {
        MainActivity home = UserLogin.teacher();
        UserLogin.click(home, "课程");
        Activity courses = UserLogin.open(home, CurriculumHomeActivity.class);
        UserLogin.tap(courses.getWindow().getDecorView(), "高一数学");
        TeaCourseActivity course = UserLogin.open(courses, TeaCourseActivity.class);
        UserLogin.tap(course.findViewById(R.id.ll_header_tab_nav));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "考试");
        return UserLogin.open(course, TeaExamActivity.class);
    }

    private static void filter(TeaExamActivity screen, int labelId, String item) throws Exception {
        UserLogin.tap(screen.findViewById(labelId));
        UserLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    @Test
    public void papersNarrowByClassAndState() throws Exception {
        TeaExamActivity screen = openExams();
        TextView count = screen.findViewById(R.id.tv_homework_count);
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "第一单元测验"); // a running paper opens with its questions
        EditHomeworkAndExamAct paper = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView summary = paper.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共2题")));
        UserLogin.close(paper);
        filter(screen, R.id.tv_filter1, "高一(2)班");
        assertTrue(UserLogin.waitFor(() -> "共有2条试卷记录".equals(count.getText().toString())));
        filter(screen, R.id.tv_filter2, "未发布");
        assertTrue(UserLogin.waitFor(() -> "共有1条试卷记录".equals(count.getText().toString())));
        assertEquals(true, UserLogin.shows(screen, "期中考试"));
        // its row's options icon opens the paper's actions; 编辑 opens the paper
        UserLogin.tap(screen.findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        EditHomeworkAndExamAct edit = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        assertEquals("期中考试", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        UserLogin.close(edit);
        // its 复制 makes an unpublished copy of it in the same classes
        UserLogin.tap(screen.findViewById(R.id.paper_item_iv_options));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        assertTrue(UserLogin.waitFor(() -> "共有2条试卷记录".equals(count.getText().toString())));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The title bar's add icon (新建试卷): a name, a total and three of the course's single-choice questions, 下一步 to
     * the publish screen, whose 保存 keeps the paper in 高一(2)班; that class's papers then list it, on its questions.
     */
    @Test
    public void aCreatedPaperIsListedInItsClass() throws Exception {
        TeaExamActivity screen = openExams();
        UserLogin.tap(screen.findViewById(R.id.bar_right));
        CreatePaperActivity create = UserLogin.open(screen, CreatePaperActivity.class);
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(create, "单选题")));
        ((EditText) create.findViewById(R.id.et_create_paper_name)).setText("集合小测");
        ((EditText) create.findViewById(R.id.et_create_paper_score)).setText("10");
        ViewGroup single = (ViewGroup) ((ViewGroup) create.findViewById(R.id.ll_create_paper_types)).getChildAt(0);
        ((EditText) single.findViewById(R.id.et_create_paper_type_num)).setText("3");
        UserLogin.click(create, "下一步");
        SendPaperActivity send = UserLogin.open(create, SendPaperActivity.class);
        UserLogin.click(send, "高一(2)班");
        UserLogin.tap(send.findViewById(R.id.tv_save));
        assertTrue(UserLogin.waitFor(send::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        filter(screen, R.id.tv_filter1, "高一(2)班");
        TextView count = screen.findViewById(R.id.tv_homework_count);
        assertTrue(UserLogin.waitFor(() -> "共有3条试卷记录".equals(count.getText().toString())));
        UserLogin.click(screen, "集合小测");
        EditHomeworkAndExamAct paper = UserLogin.open(screen, EditHomeworkAndExamAct.class);
        TextView summary = paper.findViewById(R.id.paper_title);
        assertTrue(UserLogin.waitFor(() -> summary.getText().toString().startsWith("共3题")));
        UserLogin.close(paper, send, create, screen);
    }
}
