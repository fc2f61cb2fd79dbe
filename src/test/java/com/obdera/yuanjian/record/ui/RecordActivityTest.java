package com.obdera.yuanjian.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.exam.newexam.view.question.OptionItem;
import com.obdera.yuanjian.exam.ui.ExamPaperActivity;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.entity.NoPaperPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivityTest;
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
 * Exam records: student01 hands in 第一单元测验 from its to-do row; his records list it, scored from his answers, above
 * the reading test he handed in before. Nothing builds NoPaperPluger, so the papers screen opens with the Intent its
 * start builds; its right bar button opens the records.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
    }

    @After
    public void stopBackend() {
        UserLogin.close(screens.toArray(new Activity[0]));
        StubServer.stop();
    }

    @Test
    public void listsTheExamsHandedInNewestFirstAndOpensOnesAnswers() throws Exception {
        MainActivity home = UserLogin.student();
        screens.add(home);
        UserLogin.tap(home.getWindow().getDecorView(), "第一单元测验");
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始考试");
        GBDoQuestionActivity exam = GBDoQuestionActivityTest.answerAndHandIn(home);
        screens.add(0, exam);
        assertTrue(UserLogin.waitFor(exam::isFinishing));

        new NoPaperPluger("试卷", "paper").start(home);
        ExamPaperActivity papers = UserLogin.open(home, ExamPaperActivity.class);
        screens.add(0, papers);
        UserLogin.tap(papers.findViewById(R.id.bar_right));
        RecordActivity screen = UserLogin.open(papers, RecordActivity.class);
        screens.add(0, screen);
        ListView list = screen.findViewById(R.id.list);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() > 2));
        // row 0 is the pull-refresh header
        assertEquals("第一单元测验", ((RecordBean) list.getAdapter().getItem(1)).getTitle());
        assertEquals("语文阅读理解练习", ((RecordBean) list.getAdapter().getItem(2)).getTitle());

        UserLogin.tapItem(list, 1);
        GBDoQuestionActivity sheet = UserLogin.open(screen, GBDoQuestionActivity.class);
        screens.add(0, sheet);
        // the paper's own questions with his answers: B to the first (right, 2 points), A to the second (wrong)
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(sheet, "你的答案：B 回答正确")));
        assertTrue(UserLogin.shows(sheet, "你的答案：A 回答错误"));
        assertTrue(UserLogin.shows(sheet, "1.(2.0分)下列哪个数是质数？"));
        assertFalse(ShadowToast.showedToast("答题卡获取数据失败")); // the answer card is there
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(sheet, "2分")));
        assertTrue(UserLogin.shows(screen, "2分"));
        // the right pick is marked right, the wrong pick wrong
        List<OptionItem> found = new ArrayList<>();
        assertTrue(UserLogin.waitFor(() -> {
            found.clear();
            options(sheet.getWindow().getDecorView(), found);
            return found.size() == 8;
        }));
        assertEquals("selected_ques_option_true", marker(found.get(1))); // the first question's B
        assertEquals("selected_ques_option_wrong", marker(found.get(4))); // the second question's A
    }

    private static void options(View v, List<OptionItem> into) {
        if (v instanceof OptionItem) into.add((OptionItem) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) options(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** The marker on an option's letter: its background's resource name. */
    private static String marker(OptionItem option) {
        View letter = option.findViewById(R.id.answer_button);
        return letter.getResources().getResourceEntryName(shadowOf(letter.getBackground()).getCreatedFromResId());
    }
}
