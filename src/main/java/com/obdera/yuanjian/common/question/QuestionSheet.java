/*
 * Fills a HomeworkQuestionListActivity with either a result summary (type 1) or an answer sheet
 * with a submit button (any other type). The constructor reads the questions and the done, right
 * and wrong id lists from the host's intent extras, binds the fixed views, and builds statusMap
 * with each question's part and position. It then adds one titled four-column grid per run of
 * consecutive same-type questions, each backed by an adapter that reads those lists. Cell taps and
 * the paper buttons start HomeworkChapterExamActivity, or, when one is already in
 * TimeFormatter.activityStack, taps and the all-paper button finish this screen back to it.
 */
package com.obdera.yuanjian.common.question;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.homework.adapter.ExerciseStatusAdapter;
import com.obdera.yuanjian.homework.adapter.QuestionNumberAdapter;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.ui.HomeworkChapterExamActivity;
import com.obdera.yuanjian.homework.ui.HomeworkQuestionListActivity;
import com.obdera.yuanjian.homework.view.MyGridView;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:做题概况类
 */
public class QuestionSheet implements View.OnClickListener {
    /**
     * Host screen; every view lookup and adapter here goes through it, and it is finished whenever
     * control returns to an exam screen.
     */
    private HomeworkQuestionListActivity activity;
    /**
     * 1 builds the result summary and any other value the answer sheet; it is also forwarded as
     * "cmd" when the wrong-question paper is opened.
     */
    private int type;
    private String partName;
    /**
     * Questions in display order; grouping, numbering and the wrong-paper filter all walk this
     * list by index.
     */
    private ArrayList<Question2> questions;
    /**
     * 用户结果
     */
    private ArrayList<QuestionResult> questionResults;
    /**
     * 已经作答的题目id列表
     */
    private ArrayList<String> doneIds = new ArrayList<String>();
    /**
     * 正确的题目id列表
     */
    private ArrayList<String> rightIds;
    /**
     * 错误的题目id列表
     */
    private ArrayList<String> errorIds;
    /**
     * 选择的答案.
     */
    public HashMap<String, ArrayList<Integer>> selectedAnswers;
    /**
     * 提交按钮
     */
    private RelativeLayout submitLayout;
    /**
     * 状态提示
     */
    private RelativeLayout statusLayout;
    /**
     * 题目完成数量
     */
    private TextView doneCountView;
    /**
     * 题目未完成数量
     */
    private TextView undoneCountView;
    /**
     * 动态添加容器
     */
    private LinearLayout container;
    /**
     * 分数布局
     */
    private RelativeLayout scoreLayout;
    /**
     * 用的时间
     */
    private TextView timeView;
    /**
     * 正确数量
     */
    private TextView rightCountView;
    /**
     * 错误数量
     */
    private TextView wrongCountView;
    /**
     * 正确率
     */
    private TextView accuracyView;
    /**
     * 试卷总分
     */
    private float totalScore;
    /**
     * 错题、全部试卷按钮布局
     */
    private RelativeLayout actionLayout;
    /**
     * Wrong-paper and all-paper buttons; both go to this class's onClick, which tells them apart
     * by view id.
     */
    private TextView wrongButton;
    private TextView allButton;
    /**
     * Read from "useTime" with -1 when the key is absent; it is shown divided by 60 with at most
     * one decimal, e.g. 150 gives 2.5.
     */
    private int useTime;
    /**
     * Collects every grid made by createGridView; both builders create the list before their first
     * grid, which createGridView relies on.
     */
    private ArrayList<GridView> gridViews;

    public static int activeCount = 0;
    /**
     * Only forwarded, under "cwID", in the wrong-paper bundle.
     */
    private String cwId;
    /**
     * Read from the "siteCourseID" extra in the constructor and forwarded in the wrong-paper
     * bundle.
     */
    private String siteCourseId;
    /**
     * Maps a question id to its part name, part index and index within the part; filled before any
     * grid so the adapters can number cells.
     */
    private HashMap<String, QuestionArray> statusMap;

    /**
     * 构造方法
     *
     * @param activity 所在页面
     * @param type     1为做题概况2为答题卡
     * @param partName 试题类型名称
     */
    public QuestionSheet(HomeworkQuestionListActivity activity, int type,
                         String partName) {
        this.activity = activity;
        this.type = type;
        this.partName = partName;
        siteCourseId = activity.getIntent().getStringExtra("siteCourseID");
        // Order matters: readExtras fills the lists, bindViews finds the fixed views, and init
        // needs both to build the content.
        readExtras();
        bindViews();
        init();
    }

    // 分组标题是否带序号
    private boolean showGroupTitle = false;

    /**
     * 初始化普通做题概况组件
     */
    private void buildNormalList() {
        // Answer-sheet mode shows submit and the done/undone counts, e.g. 10 questions with 3 done
        // ids show 3 and 7.
        submitLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);
        doneCountView.setText(doneIds.size() + "");
        undoneCountView.setText((questions.size() - doneIds.size()) + "");
        submitLayout.setOnClickListener(submitClickListener);
        gridViews = new ArrayList<GridView>();
        // 当前分组的题目id，按题型连续分组
        ArrayList<String> groupIds = new ArrayList<String>();
        int questionType = 0;
        int groupIndex = 0;
        // Questions are cut into runs of equal type id, and each run is flushed when the type
        // changes; types 1,1,2,1 give three grids indexed 0, 1 and 2, because a later return to a
        // type starts a new group.
        for (int i = 0; i < questions.size(); i++) {
            String questionId = questions.get(i).getId();
            int newType = questions.get(i).getQuesTypeId();
            // questionType 0 stands for no group yet, so a question whose own type id is 0 opens a
            // new group every time.
            if (questionType == 0 || questionType != newType) {
                // Set at the very first question, so by the time any grid is added the numbered
                // title form is used.
                showGroupTitle = true;
                if (!groupIds.isEmpty()) {
                    addGroupGrid(groupIds, groupIndex, questionType);
                    groupIndex++;
                }
                groupIds = new ArrayList<String>();
                questionType = newType;
            }
            groupIds.add(questionId);
        }
        // Flush the final run, which the loop itself never reaches.
        if (!groupIds.isEmpty()) {
            addGroupGrid(groupIds, groupIndex, questionType);
        }
    }

    /**
     * 初始化做题概况组件
     */
    @SuppressLint("InflateParams")
    private void buildResultView() {
        // The score layout is added before the grids so it sits above them, and its children can
        // be found through activity.findViewById only once it is attached.
        View v = LayoutInflater.from(activity).inflate(
                R.layout.home_score_view, null);
        container.addView(v);
        scoreLayout = (RelativeLayout) activity
                .findViewById(R.id.my_question_test_result_sheet);
        // 试卷分数
        totalScore = activity.getIntent().getExtras().getFloat("totalScore");
        TextView score = (TextView) activity
                .findViewById(R.id.my_question_test_totalscore);
        score.setText(totalScore + "");
        // 用时
        timeView = (TextView) activity
                .findViewById(R.id.my_question_test_spendtime);
        // 正确数量
        rightCountView = (TextView) activity
                .findViewById(R.id.my_question_test_rightcount);
        // 错误数量
        wrongCountView = (TextView) activity
                .findViewById(R.id.my_question_test_wrongcount);
        // 正确率
        accuracyView = (TextView) activity
                .findViewById(R.id.my_question_test_accuracy);
        // 隐藏提交和状态布局
        submitLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        // 查看错题试卷
        actionLayout.setVisibility(View.VISIBLE);
        wrongButton.setOnClickListener(this);
        // 全部试卷
        allButton.setOnClickListener(this);

        int wrongCount = errorIds.size();
        int rightCount = rightIds.size();
        // 题目总数
        int doneCount = questions.size();
        // Accuracy stays 0 when there are no right or wrong ids; otherwise the right count is
        // divided by the number of all questions.
        double accuracy = 0;
        if ((wrongCount + rightCount) > 0) {
            accuracy = rightCount * 100 / (double) (doneCount);
        }
        // Rounds to hundredths of a percent held as a whole number: 7 right of 9 gives 77.77…,
        // then 7778, shown as 7778/100 = 77.78.
        accuracy = (Math.round(accuracy * 100));
        accuracy = (int) accuracy;
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        String useTimeText = format.format(useTime / 60.0);
        timeView.setText(useTimeText);
        rightCountView.setText(Html.fromHtml(rightCount + ""));
        wrongCountView.setText(Html.fromHtml(wrongCount + ""));
        // The percent sign goes through TimeFormatter.wrapWhiteSmall and the whole string is
        // parsed as HTML.
        accuracyView.setText(Html.fromHtml((accuracy / 100) + TimeFormatter.wrapWhiteSmall("%")));
        // 初始化GridView
        gridViews = new ArrayList<GridView>();
        // 当前分组的题目id，按题型连续分组
        ArrayList<String> groupIds = new ArrayList<String>();
        int groupIndex = 0;
        int questionType = 0;
        // Same consecutive-type grouping as buildNormalList, but each grid gets a result adapter
        // that also sees the right and wrong ids.
        for (int i = 0; i < questions.size(); i++) {
            String questionId = questions.get(i).getId();
            int newType = questions.get(i).getQuesTypeId();
            if (questionType == 0 || questionType != newType) {
                showGroupTitle = true;
                if (!groupIds.isEmpty()) {
                    addResultGroupGrid(rightIds, doneIds, groupIds, groupIndex,
                            questionType);
                    groupIndex++;
                }
                groupIds = new ArrayList<String>();
                questionType = newType;
            }
            groupIds.add(questionId);
        }
        // 添加剩余的grid
        if (!groupIds.isEmpty()) {
            addResultGroupGrid(rightIds, doneIds, groupIds, groupIndex,
                    questionType);
        }
    }

    /**
     * These ids belong to the host's own layout, so they resolve in both modes; the score views
     * are looked up later because they come from the inflated layout.
     */
    private void bindViews() {
        container = (LinearLayout) activity
                .findViewById(R.id.question_sheet_child_container);
        submitLayout = (RelativeLayout) activity
                .findViewById(R.id.question_sheet_commit_layout);
        statusLayout = (RelativeLayout) activity
                .findViewById(R.id.question_sheet_status_layout);
        doneCountView = (TextView) activity
                .findViewById(R.id.question_sheet_done_count);
        undoneCountView = (TextView) activity
                .findViewById(R.id.question_sheet_undone_count);
        actionLayout = (RelativeLayout) activity
                .findViewById(R.id.my_question_test_result_action);
        wrongButton = (TextView) activity
                .findViewById(R.id.my_question_test_wrong_paper);
        allButton = (TextView) activity
                .findViewById(R.id.my_question_test_all_paper);
    }

    @SuppressWarnings({"unchecked", "unchecked"})
    private void readExtras() {
        // questions and the done, right and error id lists must be present, since their sizes are
        // read later without null checks; a null answer map makes submit do nothing.
        Bundle bundle = activity.getIntent().getExtras();
        questions = (ArrayList<Question2>) bundle
                .getSerializable("questions");
        selectedAnswers = (HashMap<String, ArrayList<Integer>>) bundle
                .getSerializable("optionSelectAnswerMap");
        doneIds = bundle.getStringArrayList("doneQuestionIds");
        rightIds = bundle.getStringArrayList("rightQuestionIds");
        errorIds = bundle.getStringArrayList("errorQuestionIds");
        questionResults = (ArrayList<QuestionResult>) bundle
                .getSerializable("questionResults");
        useTime = bundle.getInt("useTime", -1);
        cwId = bundle.getString("cwID");
    }

    /**
     * 构建状态信息
     */
    private void buildStatusMap() {
        // A change of type name opens a new part, e.g. types 1,1,3 give part indexes 1,1,2 and
        // question indexes 1,2,1; since names are compared, ids that all get the default label
        // count as one part.
        statusMap = new HashMap<String, QuestionArray>();
        String quesType = null;
        int childIndex = 0;
        int partIndex = 0;
        for (int i = 0; i < questions.size(); i++) {
            childIndex++;
            String childQuesType = typeName(questions.get(i).getQuesTypeId());
            String questionId = questions.get(i).getId();
            if (quesType == null || !quesType.equals(childQuesType)) {
                quesType = childQuesType;
                childIndex = 1;
                partIndex++;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(quesType);
            // The childIndex on each entry is always 0; the running position goes into
            // questionIndex instead.
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(childIndex);
            statusMap.put(questionId, questionArray);
        }
    }

    private void init() {
        // statusMap must exist before either builder, because the adapters created there receive
        // it.
        buildStatusMap();
        // 1 selects the result summary; every other value, including the host's -1 default,
        // selects the answer sheet.
        if (type == 1) {
            buildResultView();
        } else {
            buildNormalList();
        }
    }

    /**
     * 0 to 12 come from the table; anything else, e.g. 13 or -1, falls back to its decimal digits.
     */
    public static String toChineseNumber(int number) {
        String[] chineseNumbers = {"零", "一", "二", "三", "四", "五", "六", "七",
                "八", "九", "十", "十一", "十二"};
        if (number < 0 || number >= 13) {
            return number + "";
        } else {
            return chineseNumbers[number];
        }
    }

    /**
     * Adds a title and then a grid to the container, in that order, so each title sits above its
     * grid; typeIndex is zero-based and shown from one, so 0 gives 一.
     */
    private void addGroupGrid(ArrayList<String> groupIds, int typeIndex,
                              int questionType) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200);
        TextView titleView = createTitleView(params);
        GridView gridView = createGridView(gridParams);
        int size = groupIds.size();
        String title = "";
        if (showGroupTitle) {
            title += toChineseNumber(typeIndex + 1)
                    + "、"
                    + typeName(questionType);
        } else {
            title += typeName(questionType);
        }
        // The count is appended, e.g. 一、单项选择题(2题).
        titleView.setText(title + "(" + size + "题)");
        QuestionNumberAdapter normalAdapter = new QuestionNumberAdapter(groupIds,
                activity, doneIds, statusMap);
        gridView.setAdapter(normalAdapter);
    }

    /**
     * Always numbers the title; the rightIds and doneIds parameters shadow the fields, while
     * errorIds comes from the field.
     */
    private void addResultGroupGrid(ArrayList<String> rightIds,
                                    ArrayList<String> doneIds, ArrayList<String> groupIds, int typeIndex,
                                    int questionType) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 200);
        TextView titleView = createTitleView(params);
        GridView gridView = createGridView(gridParams);
        int size = groupIds.size();
        String title = "";

        title = toChineseNumber(typeIndex + 1) + "、" + typeName(questionType);
        titleView.setText(title + "(" + size + "题)");
        ExerciseStatusAdapter resultAdapter = new ExerciseStatusAdapter(
                groupIds, activity, rightIds, errorIds, doneIds, statusMap);
        gridView.setAdapter(resultAdapter);
    }

    /**
     * 创建gridView列表
     *
     * @param gridParams gridParams
     * @return GridView
     */
    public GridView createGridView(LinearLayout.LayoutParams gridParams) {
        // MyGridView measures to its full content height, so the 200 px height in gridParams does
        // not cap it.
        GridView gridView = new MyGridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(8);
        gridView.setVerticalSpacing(10);
        gridView.setSelector(android.R.color.transparent);
        // Every grid shares itemClickListener, which reads the tapped question id from the
        // adapter.
        gridView.setOnItemClickListener(itemClickListener);
        gridParams.bottomMargin = 2;
        gridParams.leftMargin = 30;
        gridParams.rightMargin = 30;
        // The grid is attached here, so callers only set its adapter afterwards.
        container.addView(gridView, gridParams);
        gridViews.add(gridView);
        return gridView;
    }

    public TextView createTitleView(LinearLayout.LayoutParams params) {
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextAppearance(activity, R.style.QuestionSheetTitle);
        params.topMargin = 20;
        params.bottomMargin = 20;
        params.leftMargin = 20;
        container.addView(titleView, params);
        return titleView;
    }

    // 题的点击事件，进入对应的做题页面
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // With no HomeworkChapterExamActivity in TimeFormatter.activityStack, a new one is started
        // with this screen's extras plus questionId; otherwise the id goes back as a RESULT_OK
        // result and this screen finishes.
        @Override
        public void onItemClick(AdapterView<?> adapter, View view,
                                int position, long id) {
            String questionId = adapter.getAdapter().getItem(position) + "";
            boolean isVisible = false;
            for (Activity act : TimeFormatter.activityStack) {
                if (act.getClass().equals(HomeworkChapterExamActivity.class)) {
                    isVisible = true;
                    break;
                }
            }
            if (!isVisible) {
                Intent intent = new Intent(activity, HomeworkChapterExamActivity.class);
                Bundle bundle = new Bundle();
                bundle = activity.getIntent().getExtras();
                bundle.putString("questionId", questionId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", questionId);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    };

    /**
     * 提交按钮点击
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        // Does nothing when no answer map was passed, and shows a tip when the map is empty. With
        // answers, the application's current activity must be a HomeworkChapterExamActivity, since
        // it is cast and asked to confirmSubmit before this screen finishes.
        @Override
        public void onClick(View v) {
            ModelApplication application = (ModelApplication) activity.getApplicationContext();
            boolean visibility = false;
            if (selectedAnswers != null) {
                if (selectedAnswers.size() > 0) {
                    HomeworkChapterExamActivity exerciseActivity = (HomeworkChapterExamActivity) application.getCurrentActivity();
                    exerciseActivity.confirmSubmit(application.getCurrentActivity());
                    visibility = true;
                } else {
                    ToastUtil.showTip(activity, "请先答题后再提交");
                }
                if (visibility) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * All paper: with no exam screen in the stack, one is started on the full list at its first
     * question, so the list must be non-empty; otherwise this screen just finishes back to the
     * existing one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_question_test_all_paper) {
            // 查看全部试卷
            boolean isVisible = false;
            for (Activity act : TimeFormatter.activityStack) {
                if (act.getClass().equals(HomeworkChapterExamActivity.class)) {
                    isVisible = true;
                    break;
                }
            }
            if (!isVisible) {
                Intent intent = new Intent(activity, HomeworkChapterExamActivity.class);
                Bundle extras = activity.getIntent().getExtras();
                String questionId = (((List<Question2>) (extras.getSerializable("questions"))).get(0)).getId();
                extras.putString("questionId", questionId);
                intent.putExtras(extras);
                activity.startActivity(intent);
            } else {
                activity.finish();
            }
        } else if (id == R.id.my_question_test_wrong_paper) {
            // 查看错误试卷
            if (errorIds != null && !errorIds.isEmpty()) {
                // Keeps the wrong questions in paper order; the bundle is built from scratch, so
                // it carries only the keys set below, and at least one error id must match a
                // question because the first match supplies questionId.
                ArrayList<Question2> paperQuestions = new ArrayList<Question2>();
                for (int i = 0; i < questions.size(); i++) {
                    Question2 q = questions.get(i);
                    if (errorIds.contains(q.getId())) {
                        paperQuestions.add(q);
                    }
                }
                Intent intent = new Intent(activity, HomeworkChapterExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", type);
                bundle.putStringArrayList("doneQuestionIds", doneIds);
                bundle.putSerializable("questionResults", questionResults);
                bundle.putString("cwID", cwId);
                bundle.putString("partName", partName);
                bundle.putSerializable("questions", paperQuestions);
                bundle.putString("siteCourseID", siteCourseId);
                bundle.putString("questionId", paperQuestions.get(0).getId());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast(activity, "没有错题");
            }
        }
    }

    /**
     * 获得题目类型名称.
     *
     * @param type 类型
     * @return 类型名称
     */
    private String typeName(int type) {
        // Ids 1 to 3 map to single choice, multiple choice and true/false; any other id gets the
        // default label.
        String typeName;
        switch (type) {
            case 1: {
                typeName = "单项选择题";
                break;
            }

            case 2: {
                typeName = "多项选择题";
                break;
            }

            case 3: {
                typeName = "判断题";
                break;
            }

            default: {
                typeName = "ABC";
                break;
            }
        }
        return typeName;
    }
}
