package com.obdera.yuanjian.prepare.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.stub.StubServer;
import com.obdera.yuanjian.stub.TeacherRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job "create a survey in the activity bank": a titled survey with one question goes to the stand-in. */
// BaseApplication until ModelApplication builds; setUp repeats what ModelApplication.initConfig does
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddVoteActivityTest {

    private AddVoteActivity survey;

    @Before
    public void setUp() throws Exception {
        BaseConfig.getInstance().init(RuntimeEnvironment.getApplication(), "@chinaacc.com.properties");
        AppPrefs.init(RuntimeEnvironment.getApplication());
        StubServer.start();
        PageExtra.setSchoolId("1001");
        PageExtra.setUid("30001");
        PageExtra.setIsTeacher(true);
        // as ResourceAndActionBankAct opens it for the course
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddVoteActivity.class).putExtra("courseId", "101");
        survey = Robolectric.buildActivity(AddVoteActivity.class, start).setup().get();
        ((EditText) survey.findViewById(R.id.exercises_name_edit)).setText("课堂反馈");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void surveyWithAQuestionIsSaved() throws Exception {
        survey.findViewById(R.id.add_exercise_layout).performClick();
        Intent editor = shadowOf(survey).getNextStartedActivity();
        AddQuestionActivity question = Robolectric.buildActivity(AddQuestionActivity.class, editor).setup().get();
        ((EditText) question.findViewById(R.id.title_input)).setText("本节课难度如何");
        LinearLayout options = question.findViewById(R.id.options_container);
        ((EditText) options.getChildAt(0).findViewById(R.id.option_input)).setText("偏难");
        ((EditText) options.getChildAt(1).findViewById(R.id.option_input)).setText("适中");
        question.findViewById(R.id.rightButton).performClick();
        shadowOf(survey).receiveResult(editor, Activity.RESULT_OK, shadowOf(question).getResultIntent());

        survey.findViewById(R.id.rightButton).performClick();
        for (long end = System.currentTimeMillis() + 10000; !survey.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(survey.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = new JSONObject(TeacherRoutes.surveys.get(0).get("questions"));
        assertEquals("本节课难度如何", saved.getJSONArray("questions").getJSONObject(0).getString("content"));
        assertEquals("课堂反馈", TeacherRoutes.surveys.get(0).get("title"));
    }

    @Test
    public void surveyWithoutQuestionsIsRefused() {
        survey.findViewById(R.id.rightButton).performClick();
        assertEquals("请添加题目", ShadowToast.getTextOfLatestToast());
        assertTrue(TeacherRoutes.surveys.isEmpty());
    }
}
