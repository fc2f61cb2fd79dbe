/*
 * Checks that a student who picks a course on LearnRecordActivity reaches RecordListActivity, and
 * that it lists that course's three lessons. The test sets the static ModelApplication.fromModule
 * before building the activity. tearDown resets that field to null so the next test starts without
 * it, and ends the opened screens through LessonsDetailListActTest.end.
 */
package com.obdera.yuanjian.prepare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.UserLogin;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListActTest;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.stub.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "past lesson records": the student's courses, then the lessons the stand-in holds for the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class LearnRecordActivityTest {

    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        LessonsDetailListActTest.end(screens);
        ModelApplication.fromModule = null;
    }

    @Test
    public void chosenCourseShowsItsLessons() throws Exception {
        // The student's home screen is added after courses, so it sits last in screens and is
        // ended last.
        Activity home = UserLogin.student();
        // as StudyRecordPluger.start builds it (no grid of the first commit offers it)
        Intent intent = new Intent(ModelApplication.appContext, LearnRecordActivity.class);
        // Set before setup() runs the activity's creation; the field is static, which is why
        // tearDown clears it.
        ModelApplication.fromModule = "ketangjilu";
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LearnRecordActivity courses = Robolectric.buildActivity(LearnRecordActivity.class, intent).setup().get();
        // The list is kept newest first, the same order the other tests keep in screens.
        Collections.addAll(screens, courses, home);
        UserLogin.click(courses, "高一数学");
        RecordListActivity records = UserLogin.open(courses, RecordListActivity.class);
        screens.add(0, records);
        ListView lessons = records.findViewById(R.id.listView);
        // XListView wraps the lesson rows between its header and footer
        assertTrue(UserLogin.waitFor(() -> lessons.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter().getCount() == 3));
        // The wrapped adapter counts only lesson rows, so position 1 is the second lesson with no
        // header offset to add.
        ListAdapter rows = ((HeaderViewListAdapter) lessons.getAdapter()).getWrappedAdapter();
        // Passing a null convertView makes the adapter build a fresh row view to read the title
        // from.
        TextView title = rows.getView(1, null, lessons).findViewById(R.id.lessonTitleView);
        assertEquals("集合的运算", title.getText().toString());
    }
}
