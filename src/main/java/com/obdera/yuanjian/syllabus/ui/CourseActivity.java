/*
 * Shows one lesson as a vertical list of label: value rows built in code from intent extras, and
 * also uses the course name as the title. Each row is added only when its extra is non-empty. The
 * rows sit in a ScrollView added to the container view, which findViewById can only find once
 * super.onCreate has set a layout holding that id.
 */
package com.obdera.yuanjian.syllabus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.yuanjian.phone.ui.BaseTitleActivity;

/**
 * One lesson of the timetable, opened from the week view or from today's lessons: course, date
 * and lesson numbers, time, room, teacher and classes, as the starter passed them.
 */
public class CourseActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("schoolCourseName"));
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. 16 * 2.0 = 32 px on a density-2 screen; the cast
        // truncates any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        rows.setPadding(pad, pad, pad, pad);
        addRow(rows, "课程", intent.getStringExtra("schoolCourseName"));
        addRow(rows, "日期", intent.getStringExtra("lessonDate"));
        addRow(rows, "节次", intent.getStringExtra("courseTime"));
        addRow(rows, "时间", intent.getStringExtra("startTime"));
        // Falls back to roomName only when location is null; an empty location is passed on, and
        // its row is then skipped.
        addRow(rows, "教室", intent.getStringExtra("location") != null
                ? intent.getStringExtra("location") : intent.getStringExtra("roomName"));
        addRow(rows, "教师", intent.getStringExtra("teachName"));
        addRow(rows, "班级", intent.getStringExtra("className"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rows);
        ViewGroup container = (ViewGroup) findViewById(com.obdera.webcast.R.id.container);
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addRow(LinearLayout rows, String label, String value) {
        // Null and empty values are skipped, but the trim happens only after this test, so a value
        // of only spaces still gives a row with a label and nothing after it.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView text = new TextView(this);
        text.setTextSize(16);
        // These paddings are raw pixels, not dp, unlike the outer padding.
        text.setPadding(0, 8, 0, 8);
        text.setText(label + "：" + value.trim());
        rows.addView(text);
    }
}
