package com.obdera.yuanjian.record.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.exam.ui.ExamPaperActivity;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.entity.NoPaperPluger;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Exam records: student01 took 第一单元测验 and later 第二单元测验, each scored from its answers. Nothing builds NoPaperPluger, so the
 * papers screen opens with the Intent its start builds; its right bar button opens the records.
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
    public void listsExamRecordsNewestFirstAndOpensOnesAnswers() throws Exception {
        MainActivity home = UserLogin.student();
        screens.add(home);
        new NoPaperPluger("试卷", "paper").start(home);
        ExamPaperActivity papers = UserLogin.open(home, ExamPaperActivity.class);
        screens.add(0, papers);
        UserLogin.tap(papers.findViewById(R.id.bar_right));
        RecordActivity screen = UserLogin.open(papers, RecordActivity.class);
        screens.add(0, screen);
        ListView list = screen.findViewById(R.id.list);
        assertTrue(UserLogin.waitFor(() -> list.getAdapter().getCount() > 2));
        // row 0 is the pull-refresh header
        assertEquals("第二单元测验", ((RecordBean) list.getAdapter().getItem(1)).getTitle());
        assertEquals("第一单元测验", ((RecordBean) list.getAdapter().getItem(2)).getTitle());

        UserLogin.tapItem(list, 1);
        GBDoQuestionActivity sheet = UserLogin.open(screen, GBDoQuestionActivity.class);
        screens.add(0, sheet);
        // the answer sheet with the student's answers
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(sheet, "你的答案：A 回答正确")));
        assertTrue(UserLogin.shows(sheet, "你的答案：A 回答错误"));
        assertFalse(ShadowToast.showedToast("答题卡获取数据失败")); // the answer card is there
        // the sheet's total, 5 of its one right answer, is the score the list shows
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(sheet, "5分")));
        assertTrue(UserLogin.shows(screen, "5分"));
    }
}
