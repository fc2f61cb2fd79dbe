package com.obdera.yuanjian.taskutil;

import android.app.Activity;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.ts.bean.TeaCoursePopBean;
import com.obdera.yuanjian.ts.view.CoursePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's course navigation: the nav bar of a course screen (the view ll_header_tab_nav in
 * its layout) opens the CoursePopWindow listing the sections of the course, which opens the
 * chosen one for the course kept in CourseDetailStore.
 */
public class TeaCourseNavHelper {

    /**
     * Name and tag of each section; the tags are the ones CoursePopWindow opens.
     */
    private static final String[][] SECTIONS = {
            {"备课", "1"}, {"签到", "2"}, {"任务", "3"}, {"作业", "4"}, {"考试", "5"},
            {"答疑", "6"}, {"课件", "7"}, {"资源库", "8"}, {"活动库", "9"}};

    /**
     * Sets up the nav bar in the header of a section screen.
     */
    public static void setupTabs(View root, Activity activity) {
        bind(root, activity);
    }

    /**
     * Sets up the nav bar of the course screen.
     */
    public static void setup(View root, Activity activity) {
        bind(root, activity);
    }

    /**
     * Sets up the nav bar at the bottom of the lesson list again, after the selection changed.
     */
    public static void refreshBottomNav(View root, Activity activity) {
        bind(root, activity);
    }

    private static void bind(View root, final Activity activity) {
        if (root == null || activity == null) {
            return;
        }
        final View navBar = root.findViewById(R.id.ll_header_tab_nav);
        if (navBar == null) {
            return;
        }
        navBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoursePopWindow popWindow = new CoursePopWindow(activity);
                popWindow.setItems(buildSections());
                popWindow.showAsDropDown(navBar);
            }
        });
    }

    private static List<TeaCoursePopBean> buildSections() {
        List<TeaCoursePopBean> sections = new ArrayList<TeaCoursePopBean>();
        for (String[] section : SECTIONS) {
            sections.add(new TeaCoursePopBean("", section[0], section[1]));
        }
        return sections;
    }
}
