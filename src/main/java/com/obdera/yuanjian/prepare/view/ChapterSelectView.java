/*
 * Builds a two-pane course and chapter picker inside menuView: one inflated row per course goes
 * into course_container, and the chapters of the highlighted course fill a ListView. Tapping a
 * course row stores its index in selectedCourse, swaps in a new chapter adapter through
 * setAdapter, and repaints all rows through setBg. Tapping a chapter sends the handler a Message
 * with what 1, arg1 the chapter's position and obj the selected course entity. The chapters field
 * mirrors the list behind the current adapter, so the click handler can check that rows exist
 * before reacting.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.adapter.ChapterListAdapter;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;

import java.util.ArrayList;
import java.util.List;

public class ChapterSelectView extends LinearLayout {
    private Context context;
    /**
     * All widgets live in this inflated layout, which has no parent, rather than in this
     * LinearLayout itself; getmMenuView hands it out.
     */
    public View menuView;
    /**
     * Course to preselect; when empty, only the course at index 0 can be preselected.
     */
    public String courseId;
    private Handler handler;
    private List<GsonResouceType.CourseListEntity.ChapterListEntity> chapters = new ArrayList<>();
    private List<GsonResouceType.CourseListEntity> courses;
    private ScrollView courseScroll;
    private LinearLayout courseContainer;
    private ChapterListAdapter chapterAdapter; // 章节列表适配器
    private ListView chapterList; // 章节列表
    /**
     * Parallel arrays indexed by course position, filled in buildCourseList and read by setBg;
     * they stay null when there are no courses.
     */
    private View[] courseLayouts;
    private TextView[] courseTitles;
    private int selectedCourse;
    /**
     * Passed to every ChapterListAdapter; when it is empty, row 0 is marked as selected instead.
     */
    public String pointId;

    public ChapterSelectView(Context context,
                             List<GsonResouceType.CourseListEntity> courseItems,
                             Handler handler,
                             String courseId, String pointId) {

        super(context);
        // selectedCourse starts at 0 and changes when a course row is tapped or when the
        // preselected course is highlighted.
        this.selectedCourse = 0;
        this.context = context;
        this.courses = courseItems;
        this.courseId = courseId;
        this.handler = handler;
        this.pointId = pointId;
        // initMenuView must run first, because initViews looks up its children in menuView.
        initMenuView();
        initViews();
    }

    private void initViews() {
        courseScroll = (ScrollView) menuView
                .findViewById(R.id.course_list_scroll);
        courseContainer = (LinearLayout) menuView
                .findViewById(R.id.course_container);
        chapterList = (ListView) menuView
                .findViewById(R.id.chapter_listview);

        buildCourseList(); // 构造课程列表
        bindChapterClick();

    }

    private void buildCourseList() {
        // Returning here leaves courseLayouts null, and setBg checks for that.
        if (courses == null || courses.size() <= 0) {
            return;
        }
        courseLayouts = new View[courses.size()];
        courseTitles = new TextView[courses.size()];
        for (int i = 0; i < courses.size(); i++) {
            View courseView = LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_chapter_course_item, null);
            RelativeLayout courseLayout = (RelativeLayout) courseView
                    .findViewById(R.id.course_name_layout);
            TextView courseTitle = (TextView) courseView
                    .findViewById(R.id.course_title);
            courseTitle.setText(courses.get(i).getCwareName());

            courseContainer.addView(courseView);
            courseLayouts[i] = courseLayout;
            courseTitles[i] = courseTitle;
            // Every row starts white; the branches below recolour only the preselected row.
            courseLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
            final List<GsonResouceType.CourseListEntity.ChapterListEntity> chapterItems = courses
                    .get(i).getChapterList();

            // A course with no chapters is never preselected, so with courseId "A" and courses [A
            // without chapters, B] no row is highlighted and no adapter is set.
            if (chapterItems != null && chapterItems.size() > 0) {
                // 默认选中一个课程时的处理
                if (StringUtil.isNotEmptyOrNull(courseId)) {
                    if (courseId.equals(courses.get(i).getCourseID())) {
                        selectedCourse = i;
                        courseTitle
                                .setTextColor(context.getResources().getColor(
                                        R.color.title_bar_bg_color));
                        courseLayout.setBackgroundColor(context.getResources()
                                .getColor(R.color.course_bg));
                        chapterList.setVisibility(VISIBLE);
                        setAdapter(chapterItems);
                    } else {
                        courseLayout.setBackgroundColor(context.getResources()
                                .getColor(R.color.white));
                    }
                } else {
                    if (i == 0) {
                        courseTitle.setTextColor(context.getResources()
                                .getColor(R.color.title_bar_bg_color));
                        courseLayout.setBackgroundColor(context.getResources()
                                .getColor(R.color.course_bg));
                        chapterList.setVisibility(VISIBLE);
                        setAdapter(chapterItems);
                    } else {
                        courseLayout.setBackgroundColor(context.getResources()
                                .getColor(R.color.white));
                    }
                }
            }

            // 点击课程切换，获取章节列表填充到listView
            final int position = i;
            // position is copied into a final local so each listener keeps its own row index
            // rather than the loop variable; chapterItems is captured the same way.
            courseLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedCourse = position;
                    // chapterItems can be null for a course with no chapters, so an empty
                    // list is shown instead.
                    setAdapter(chapterItems != null ? chapterItems
                            : new ArrayList<GsonResouceType.CourseListEntity.ChapterListEntity>());
                    setBg(selectedCourse);
                }
            });

        }

    }

    // 绑定章节的点击事件
    private void bindChapterClick() {
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Taps are ignored while the current list is empty, so chapters.get never runs on
                // an empty list.
                if (chapters != null && chapters.size() > 0) {
                    chapterAdapter.setSelectedPosition(position);
                    GsonResouceType.CourseListEntity.ChapterListEntity item = chapters.get(position);
                    Message msg = new Message();
                    msg.what = 1;// 表示点击的是在ListView上，选择的是第几项
                    msg.arg1 = position;// 当前位置
                    // obj is the whole selected course, not the chapter; arg1 indexes that
                    // course's chapter list.
                    msg.obj = courses.get(selectedCourse);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void setAdapter(List<GsonResouceType.CourseListEntity.ChapterListEntity> list) {
        // The field is cleared and refilled rather than reassigned, so it always holds the same
        // entries the adapter shows.
        chapters.clear();
        chapters.addAll(list);
        // 填充章节列表
        chapterAdapter = new ChapterListAdapter(context, list, pointId);
        if (!StringUtil.isNotEmptyOrNull(pointId)) {
            chapterAdapter.setSelectedPosition(0);
        }
        chapterList.setAdapter(chapterAdapter);
    }

    /**
     * The row at selectedCourse2 gets title_bar_bg_color text on course_bg, and every other row
     * gets black text on white; with three courses and index 1, rows 0 and 2 turn white.
     */
    private void setBg(int selectedCourse2) {
        // 设置背景颜色
        if (courseLayouts != null) {
            int length = courseLayouts.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    if (i == selectedCourse2) {
                        courseTitles[i].setTextColor(context.getResources()
                                .getColor(R.color.title_bar_bg_color));
                        courseLayouts[i].setBackgroundColor(context
                                .getResources().getColor(R.color.course_bg));
                    } else {
                        courseTitles[i].setTextColor(context.getResources()
                                .getColor(R.color.black));
                        courseLayouts[i].setBackgroundColor(context
                                .getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }

    /**
     * @return menuView
     */
    public View getmMenuView() {
        return menuView;
    }

    public void initMenuView() {
        // Inflating with a null root leaves menuView without a parent, so it can be added to
        // another container.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.dialog_resource_course_list, null);
    }

}
