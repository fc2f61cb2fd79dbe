/*
 * Drives the survey editor of the activity bank under Robolectric and checks what
 * TeacherRoutes.surveys holds after each save. A new survey comes from the bank's add menu: the
 * tips dialog is closed, AddVoteActivity opens, and each question is written in an
 * AddQuestionActivity built from the Intent the survey screen started. The question's result is
 * handed back with receiveResult, because Robolectric does not run a started activity or deliver
 * its result on its own. Saved surveys are seeded with saveSurvey and reopened through
 * openSavedSurvey. Each opened screen goes to the front of screens, which tearDown hands to
 * LessonsDetailListActTest.end.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;
import com.obdera.yuanjian.ts.activity.TeaPrepareCourseListActivityTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "create a survey in the activity bank": a titled survey with one question and its options goes to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddVoteActivityTest {

    /**
     * Screens opened during a test, newest at index 0; section receives the list too.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
    }

    @Test
    public void surveyWithAQuestionIsSaved() throws Exception {
        // Logs in as the teacher and opens the 活动库 section of the prepare list as a
        // ResourceAndActionBankAct.
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "活动库",
                ResourceAndActionBankAct.class, screens);
        UserLogin.tap(bank.findViewById(R.id.bar_right));
        // The add button shows a popup window, and the application's latest popup holds the menu;
        // child 0 of its list is the survey entry.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        UserLogin.tap(menu.getChildAt(0)); // 调查问卷
        // The survey entry first shows a tips dialog; its tv_title_verify button closes it, and
        // only after that is AddVoteActivity opened from the bank.
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_verify)); // the tips, read
        AddVoteActivity survey = UserLogin.open(bank, AddVoteActivity.class);
        screens.add(0, survey);
        ((EditText) survey.findViewById(R.id.exercises_name_edit)).setText("课堂反馈");
        // This starts the question editor for a result; the started Intent is read on the next
        // line.
        UserLogin.tap(survey.findViewById(R.id.add_exercise_layout));
        Intent editor = UserLogin.started(survey);
        // The editor is built from that same Intent, so receiveResult can later match the reply to
        // the request the survey made.
        AddQuestionActivity question = Robolectric.buildActivity(AddQuestionActivity.class, editor).setup().get();
        screens.add(0, question);
        ((EditText) question.findViewById(R.id.title_input)).setText("本节课难度如何");
        // The options container starts with at least two option rows, and children 0 and 1 are
        // filled with the two answers.
        LinearLayout options = question.findViewById(R.id.options_container);
        ((EditText) options.getChildAt(0).findViewById(R.id.option_input)).setText("偏难");
        ((EditText) options.getChildAt(1).findViewById(R.id.option_input)).setText("适中");
        // rightButton finishes the editor and leaves the question in its result Intent.
        UserLogin.tap(question.findViewById(R.id.rightButton));
        // Delivers RESULT_OK and the editor's result to the survey's onActivityResult; without
        // this the survey would be saved with no question.
        shadowOf(survey).receiveResult(editor, Activity.RESULT_OK, shadowOf(question).getResultIntent());
        // rightButton posts the survey, and the screen finishes only after the server answers, so
        // the next line polls.
        UserLogin.tap(survey.findViewById(R.id.rightButton));
        assertTrue(UserLogin.waitFor(survey::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Each survey is a map whose "questions" value is a JSON string of the form
        // {"questions":[...]}, so the string is parsed first and then the first array element is
        // taken.
        JSONObject saved = new JSONObject(TeacherRoutes.surveys.get(0).get("questions")).getJSONArray("questions").getJSONObject(0);
        assertEquals("本节课难度如何", saved.getString("content"));
        assertEquals("偏难", saved.getJSONArray("options").getString(0));
        assertEquals("课堂反馈", TeacherRoutes.surveys.get(0).get("title"));
    }

    /** Job "edit a survey of the activity bank": its row's 编辑 opens the editor with what the survey holds, and saving keeps it. */
    @Test
    public void bankSurveyOpensInItsEditor() throws Exception {
        // Seeds one single-choice question with two options.
        saveSurvey("{\"choice\":1,\"content\":\"本节课难度如何\",\"options\":[\"偏难\",\"适中\"]}");
        AddVoteActivity survey = openSavedSurvey();
        // The editor loads the saved questions asynchronously, so the test waits until the
        // question text is shown.
        assertTrue(UserLogin.waitFor(() -> UserLogin.shows(survey, "本节课难度如何")));
        assertEquals("课堂反馈", ((EditText) survey.findViewById(R.id.exercises_name_edit)).getText().toString());
        UserLogin.tap(survey.findViewById(R.id.rightButton)); // saved as it is: its options keep their words
        assertTrue(UserLogin.waitFor(survey::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The serialised array is compared, so both option words and their order must come back
        // unchanged.
        assertEquals("[\"偏难\",\"适中\"]", new JSONObject(TeacherRoutes.surveys.get(0).get("questions"))
                .getJSONArray("questions").getJSONObject(0).getJSONArray("options").toString());
    }

    /** A question deleted in the survey's editor takes its options along: the question after it shows only its own. */
    @Test
    public void deletedQuestionsOptionsGoWithIt() throws Exception {
        // Two questions, the second with an empty options array; after the first is deleted, its
        // two options must not remain on the row that moves up.
        saveSurvey("{\"choice\":1,\"content\":\"本节课难度如何\",\"options\":[\"偏难\",\"适中\"]},"
                + "{\"choice\":1,\"content\":\"还有什么建议\",\"options\":[]}");
        AddVoteActivity survey = openSavedSurvey();
        ListView list = survey.findViewById(R.id.exercise_list);
        // Both saved questions are listed once loading finishes.
        assertTrue(UserLogin.waitFor(() -> list.getChildCount() == 2));
        // On an editor row this icon deletes the question, and a confirmation dialog follows whose
        // 确定 accepts it.
        UserLogin.tap(UserLogin.item(list, 0).findViewById(R.id.task_exam_item_preview_icon));
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(UserLogin.waitFor(() -> list.getChildCount() == 1));
        View row = UserLogin.item(list, 0);
        assertEquals("还有什么建议", ((TextView) row.findViewById(R.id.task_exam_item_title_text)).getText().toString());
        // The remaining row's option container has no children, so the deleted question's two
        // options did not move onto it.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.option_item)).getChildCount());
    }

    /** A question put by with 提交 goes with the survey when the editor's emptied form is finished. */
    @Test
    public void questionSubmittedInTheEditorIsSaved() throws Exception {
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "活动库",
                ResourceAndActionBankAct.class, screens);
        UserLogin.tap(bank.findViewById(R.id.bar_right));
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        UserLogin.tap(menu.getChildAt(0)); // 调查问卷
        UserLogin.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_verify));
        AddVoteActivity survey = UserLogin.open(bank, AddVoteActivity.class);
        screens.add(0, survey);
        ((EditText) survey.findViewById(R.id.exercises_name_edit)).setText("课堂反馈");
        UserLogin.tap(survey.findViewById(R.id.add_exercise_layout));
        Intent editor = UserLogin.started(survey);
        AddQuestionActivity question = Robolectric.buildActivity(AddQuestionActivity.class, editor).setup().get();
        screens.add(0, question);
        ((EditText) question.findViewById(R.id.title_input)).setText("本节课难度如何");
        LinearLayout options = question.findViewById(R.id.options_container);
        ((EditText) options.getChildAt(0).findViewById(R.id.option_input)).setText("偏难");
        ((EditText) options.getChildAt(1).findViewById(R.id.option_input)).setText("适中");
        // submit_question_button keeps the question and clears the form, and rightButton then
        // finishes the editor with the form empty.
        UserLogin.tap(question.findViewById(R.id.submit_question_button)); // the form empties for a next question
        UserLogin.tap(question.findViewById(R.id.rightButton));
        // The editor finishes on the tap itself, so no wait is needed here.
        assertTrue(question.isFinishing());
        // The submitted question still reaches the survey through this result even though the form
        // was empty when the editor closed.
        shadowOf(survey).receiveResult(editor, Activity.RESULT_OK, shadowOf(question).getResultIntent());
        UserLogin.tap(survey.findViewById(R.id.rightButton));
        assertTrue(UserLogin.waitFor(survey::isFinishing));
        JSONObject saved = new JSONObject(TeacherRoutes.surveys.get(0).get("questions")).getJSONArray("questions").getJSONObject(0);
        assertEquals("本节课难度如何", saved.getString("content"));
    }

    /** The teacher's survey 课堂反馈 saved before with these questions, as ADD_VOTE_URL stores it. */
    static Map<String, String> saveSurvey(String questions) {
        // The map is built the way the route stores a save, with its keys spelt as they stand; the
        // tests read back "title" and "questions".
        Map<String, String> saved = new HashMap<>();
        saved.put("quenaireID", "4001");
        saved.put("title", "课堂反馈");
        saved.put("courseID", "101");
        saved.put("userID", "30001");
        saved.put("anwerTime", "5");
        // The caller passes question objects separated by commas with no brackets, and this line
        // wraps them as {"questions":[...]}. Two objects joined by one comma become a two-element
        // array.
        saved.put("questions", "{\"questions\":[" + questions + "]}");
        // The map is appended to the shared static list. It is returned so a caller can remove
        // that same map later, as ResourceAndActionBankActTest does.
        TeacherRoutes.surveys.add(saved);
        return saved;
    }

    /** Opens the saved survey in its editor by its row's 编辑 under 我的活动 (his own can be edited, the school's not). */
    private AddVoteActivity openSavedSurvey() throws Exception {
        ResourceAndActionBankAct bank = TeaPrepareCourseListActivityTest.section(UserLogin.teacher(), "活动库",
                ResourceAndActionBankAct.class, screens);
        // Switches to the tab of the teacher's own activities.
        UserLogin.click(bank, "我的活动");
        ViewGroup[] mine = new ViewGroup[1];
        // Fragment 1 is the 我的活动 tab. Its view and list can be null until they are built, so the
        // lambda stores the list in a one-element array, since a lambda cannot assign a local, and
        // waits until the list has a row.
        assertTrue(UserLogin.waitFor(() -> (mine[0] = bank.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.resource_list)) != null && mine[0].getChildCount() > 0));
        UserLogin.tap(mine[0], "编辑");
        // The row's 编辑 opens a dialog, and that dialog's own 编辑 opens the editor.
        UserLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑");
        AddVoteActivity survey = UserLogin.open(bank, AddVoteActivity.class);
        screens.add(0, survey);
        return survey;
    }
}
