package com.obdera.yuanjian.second.homework.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.ui.HomeWorkDetailActivity;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionTitleBar;
import com.obdera.yuanjian.exam.newexam.view.question.OptionItem;
import com.obdera.yuanjian.phone.entity.Pluger;
import com.obdera.yuanjian.phone.plugin.PluginManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.stub.ExamRoutes;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Student01 opens 作业 (HomeworkPluger): the homework of 高一数学 by chapter, a chapter opened; an ended row opens
 * its questions, an open one the start dialog, then the answer screen, where it is handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkActTest {

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    @Test
    public void homeworkIsListedByChapterAndOpenedByItsRow() throws Exception {
        MainActivity home = UserLogin.student();
        for (Pluger p : PluginManager.getInstance().getPlugins(home)) if ("作业".equals(p.getName())) p.start(home);
        StudentHomeworkAct screen = UserLogin.open(home, StudentHomeworkAct.class);
        assertTrue(UserLogin.waitFor(() -> "高一数学".contentEquals(((TextView) screen.findViewById(R.id.course_tv)).getText())));
        UserLogin.click(screen, "第一章 集合");
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(screen, "集合练习二")));
        assertTrue(UserLogin.shows(screen, "已\n结\n束"));
        assertEquals("截止:2026-01-09 20:00", ((TextView) screen.findViewById(R.id.item_due_date)).getText().toString());

        UserLogin.click(screen, "集合练习二");
        HomeWorkDetailActivity detail = UserLogin.open(screen, HomeWorkDetailActivity.class);
        assertEquals("9002", detail.getIntent().getStringExtra("workID"));
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(detail, "1/2"))); // its questions, with the answers
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).scrollToPosition(1); // down to the next chapter
        UserLogin.click(screen, "第二章 函数");
        UserLogin.click(screen, "函数的单调性 课后作业");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始做题");
        GBDoQuestionActivity answer = UserLogin.open(screen, GBDoQuestionActivity.class);
        List<OptionItem> options = new ArrayList<>();
        assertTrue(UserLogin.waitFor(() -> {
            options.clear();
            collect(answer.getWindow().getDecorView(), options);
            return options.size() == 8;
        }));
        options.get(1).performClick(); // B, right
        UserLogin.idle(200);
        options.get(4).performClick(); // A, wrong
        UserLogin.idle(200);
        ((QuestionTitleBar) answer.findViewById(2131297671)).getTv_submit().performClick();
        ((ExitConfirmDialog) ShadowDialog.getLatestDialog()).getContentView().cancelButton.performClick(); // "提交"
        assertTrue(UserLogin.waitFor(answer::isFinishing));
        assertEquals("提交作业成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Double.valueOf(2.0), ExamRoutes.score("40001", "7001"));
        UserLogin.close(answer, detail, screen, home);
    }

    private static void collect(View v, List<OptionItem> into) {
        if (v instanceof OptionItem) into.add((OptionItem) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }
}
