/*
 * Draws the question-number sheet and result summary for QuestionListActivity. The constructor
 * takes parts and positions from the error-question store (cmd 3 or 5), from serialized homework
 * questions, or from the paper tables. initData then fills recordBean and oneDayKey and calls one
 * setup method by cmd: 1 results, 3 homework, 5 review, otherwise the default sheet. Each setup
 * appends a title and a 4-column grid per part to container. Cmd 1 data come from the intent, the
 * record database or fetchPaper, whose reply reaches restoreFromBundle through messageHandler.
 * Taps open ExamActivity or return to one already open.
 */
package com.obdera.yuanjian.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.db.ErrorQuestionDb;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.PaperMemberDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.PaperPart;
import com.obdera.yuanjian.homework.adapter.ExerciseStatusAdapter;
import com.obdera.yuanjian.homework.adapter.QuestionNumberAdapter;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.view.MyGridView;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.session.AppPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 题号列表
 */
public class QuestionListLayout implements View.OnClickListener {
    /**
     * Package-private so PaperResponseListener can hide the loading view through it.
     */
    QuestionListActivity activity;
    /**
     * Static, so one value is shared by all instances. The constructor stores the "from" extra
     * only when it reaches the homework check, which it does not do for cmd 3 or 5.
     */
    private static String fromType;

    private LinearLayout container;
    private ArrayList<GridView> gridViews;

    // 题库试卷， 习题时的参数
    private int cmd;
    /**
     * Also overwritten by queryPartsByQuestion with the paper found for a question id.
     */
    private int paperId;
    private String courseId;

    // 点播测试或作业
    String recordType;
    private String cwId;
    private String locationDesc;
    /**
     * Preferences key holding the time this record was last fetched; initData sets it only for
     * types "1" to "4".
     */
    String oneDayKey;
    /**
     * Built by loadBundle; the retry listener refetches only when it is non-blank.
     */
    private String requestUrl;
    private RelativeLayout answerLayout;
    private RelativeLayout reviewLayout;
    private TextView doneCountView;
    private TextView undoneCountView;
    private int recordCmd;
    /**
     * Both maps come from the intent; when either is null, the submit area does nothing.
     */
    public HashMap<String, ArrayList<Integer>> selectedOptionMap;
    public HashMap<String, String> selectedAnswerMap;
    // 作业模式下的问题，包括了分组父问题
    private ArrayList<Question2> questions;
    // 扩展分组后的问题列表
    private ArrayList<Question2> parentQuestions;
    // 问题id列表
    private ArrayList<String> questionIds;
    // 所有问题
    public ArrayList<Question2> allQuestions;
    // 已答的问题id
    private ArrayList<String> doneQuestionIds = new ArrayList<String>();
    // 做对和做错的问题id
    private ArrayList<String> rightQuestionIds;
    /**
     * Also the list the filter button keeps; when it is null or empty, the button shows a toast
     * instead.
     */
    private ArrayList<String> errorQuestionIds;
    // 试卷的信息
    private ArrayList<PaperPart> partList;
    // 问题id所在的位置信息
    private HashMap<String, QuestionArray> questionInfoMap;
    /**
     * Read from the intent only when recordType is null, and -1 when the extra is missing;
     * PaperMemberDao lookups then use that value as it is.
     */
    private int paperScoreId;
    private String totalScore;

    /**
     * partList and questionInfoMap must be ready before initData runs, because every setup method
     * reads them.
     */
    public QuestionListLayout(QuestionListActivity activity, int cmd,
                              int paperId, String courseId, ArrayList<String> questionIds) {
        this.activity = activity;
        this.cmd = cmd;
        this.paperId = paperId;
        this.courseId = courseId;
        this.questionIds = questionIds;
        allQuestions = new ArrayList<Question2>();
        // Unchecked casts; a missing extra leaves the map null.
        selectedOptionMap = (HashMap<String, ArrayList<Integer>>) activity
                .getIntent().getSerializableExtra("optionSelectAnswerMap");
        selectedAnswerMap = (HashMap<String, String>) activity.getIntent()
                .getSerializableExtra("optionSelectAnswerMap");
        recordType = activity.getIntent().getStringExtra("recordType");
        // The paperScoreID extra is read only for results passed without a record.
        if (recordType == null) {
            paperScoreId = activity.getIntent().getIntExtra("paperScoreID", -1);
        }

        // 已作答的题目id
        doneQuestionIds = activity.getIntent().getStringArrayListExtra(
                "doneQuestionIds");
        // Loads paper positions for a nonzero paperId; the branches below may replace this map.
        if (paperId != 0) {
            questionInfoMap = QuestionDb.getPaperQuestionPositions(paperId);
        }
        // In cmd 3 and 5 each id is loaded from the error-question store. A part is appended when
        // its numeric view type is larger than the current part count and differs from every part
        // already listed. Integer.valueOf throws on a non-numeric quesViewType.
        if (cmd == 3 || cmd == 5) {
            partList = new ArrayList<PaperPart>();
            for (int i = 0; i < questionIds.size(); i++) {
                String questionId = questionIds.get(i);
                Question2 question = new Question2();
                // getQuestionDetail must return a question, because its fields are read straight
                // away.
                question = ErrorQuestionDb.getQuestionDetail(questionId);
                allQuestions.add(question);
                PaperPart part = new PaperPart();
                part.setPartName(question.getViewTypeName());
                part.setQuesViewType(question.getQuesViewType());
                // The part's sequence is taken from the question's status.
                part.setSequence(question.getStatus());
                if (partList.size() == 0) {
                    partList.add(part);
                } else {
                    boolean exists = false;
                    for (int j = 0; j < partList.size(); j++) {

                        int viewTypeA = Integer.valueOf(question
                                .getQuesViewType());
                        int viewTypeB = Integer.valueOf(partList.get(j)
                                .getQuesViewType());
                        if (viewTypeA == viewTypeB) {
                            exists = true;
                        }

                    }
                    // Example: with parts of view types 1 and 2 listed, a question of type 4 is
                    // appended (4 > 2); a later question of type 3 is then skipped, since 3 is not
                    // greater than the new size 3.
                    if (!exists && Integer.valueOf(question.getQuesViewType()) > partList.size()) {
                        partList.add(part);
                    }
                }
            }
            // Positions are then rebuilt from the sorted allQuestions, replacing any map loaded
            // above.
            filterTopLevel2();
        } else if (ExamActivity.isHomeworkMode(cmd,
                fromType = activity.getIntent().getStringExtra("from"))) {
            questions = (ArrayList<Question2>) activity.getIntent()
                    .getSerializableExtra("questions");
            // Parts are built from the expanded list, while positions come from the original list,
            // where group children are found by parentId.
            parentQuestions = ExamActivity.expandGroupQuestions(questions);
            // 根据问题的信息创建answerInfo
            buildQuestionInfoFrom(questions);
            partList = buildParts(parentQuestions);
        } else {
            // 获得试卷中的问题的所有部分的信息
            partList = PaperMemberDao.getPaperParts("" + paperId);
            questionInfoMap = QuestionDb.getPaperQuestionPositions(paperId);
        }
        // initData dispatches on cmd to a setup method; the retry listener is bound afterwards and
        // uses requestUrl as loadBundle left it.
        initData();
        // 绑定刷新监听
        bindReloadListener();

    }


    /**
     * Numbers the sorted questions by part. partIndex grows whenever viewTypeName differs from the
     * previous question, questionIndex restarts at 1, and childIndex is always 0. Example: if the
     * sorted names run A, A, B, A, the parts are 1, 1, 2, 3 and the indexes 1, 2, 1, 1, because a
     * name that returns after another starts a new part.
     */
    private void filterTopLevel2() {
        questionInfoMap = new HashMap<String, QuestionArray>();
        // 问题列表排序
        Collections.sort(allQuestions);
        String currentPart = null;
        int partIndex = 0;
        int currentQuestionIndex = 0;
        for (int i = 0; i < allQuestions.size(); i++) {
            // Incremented before the part check, so the reset to 1 covers the first question of
            // each part.
            currentQuestionIndex++;
            Question2 q = allQuestions.get(i);// 获得新的问题
            String viewTypeName = q.getViewTypeName();
            String questionId = q.getId();
            // 题型跟上一个题不同
            if (currentPart == null || !currentPart.equals(viewTypeName)) {
                partIndex++;
                currentPart = viewTypeName;
                currentQuestionIndex = 1;
            }
            QuestionArray answerInfo = new QuestionArray();
            answerInfo.setQuestionId(questionId);
            answerInfo.setPartName(currentPart);
            answerInfo.setChildIndex(0);
            answerInfo.setPartIndex(partIndex);
            answerInfo.setQuestionIndex(currentQuestionIndex);
            questionInfoMap.put(questionId, answerInfo);
        }
    }

    /**
     * Package-private so ReloadCallback and the retry button can repeat the request. Loading is
     * shown and the error layout hidden; the listener delivers results through messageHandler. A
     * network error hides loading and shows the error layout, whose retry calls this method again.
     */
    final void fetchPaper(final String requestUrl) {
        final Response.Listener<String> listener = new PaperResponseListener(this, requestUrl);
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.hideLoading();
                activity.errorLayout.setLayoutVisible(true);
            }
        };
        activity.showLoading();
        activity.errorLayout.setLayoutVisible(false);
        StringRequest request = new StringRequest(requestUrl, listener,
                errorListener);
        // Each call builds a new Volley request queue for this one request.
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * 查询问题所在的所有部分
     */
    private ArrayList<PaperPart> queryPartsByQuestion(String questionId) {
        String sql = "select paperID from qz_paper_question where questionID = ?";
        Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, new String[]{questionId});
        if (cursor.moveToNext()) {
            paperId = cursor.getInt(0);
        }
        return PaperMemberDao.getPaperParts("" + paperId);
    }

    /**
     * Returns null for a null or empty list, otherwise one part per distinct question part in
     * first-seen order; distinctness depends on PaperPart's equals.
     */
    private ArrayList<PaperPart> buildParts(ArrayList<Question2> parent) {
        ArrayList<PaperPart> partList = null;
        if (parent != null && parent.size() > 0) {
            partList = new ArrayList<PaperPart>();
            for (Question2 question : parent) {
                addPartIfAbsent(partList, question);
            }
        }
        return partList;
    }

    /**
     * Works like filterTopLevel2, but over the top-level questions in list order, with group
     * questions handled apart. A top-level question of quesTypeId 5 gets no entry itself. Each of
     * its children, matched by parentId, shares its part and questionIndex and gets childIndex 1,
     * 2 and so on. Example: a group G that is the third question of a part, with children c1 and
     * c2, gives c1 (3, child 1) and c2 (3, child 2).
     */
    private void buildQuestionInfoFrom(ArrayList<Question2> questions) {
        questionInfoMap = new HashMap<String, QuestionArray>();
        // 得到一级问题列表
        ArrayList<Question2> topLevel = filterTopLevelQuestions(questions);
        String currentPart = null;
        int partIndex = 0;
        int currentQuestionIndex = 0;
        for (int i = 0; i < topLevel.size(); i++) {
            currentQuestionIndex++;
            Question2 q = topLevel.get(i);// 获得新的问题
            String viewTypeName = q.getViewTypeName();
            String questionId = q.getId();
            // For a group the part check sits inside the child loop, so a group with no children
            // advances questionIndex without changing the part.
            if ("5".equals(q.getQuesTypeId() + "")) {
                int childIndex = 0;
                // 得到它的所有子问题并取到它们的题型信息,加到问题管理里
                for (Question2 question : questions) {
                    String parentID = question.getParentId();
                    if (questionId.equals(parentID)) {
                        // 题型跟上一个题不同
                        if (currentPart == null
                                || !currentPart.equals(viewTypeName)) {
                            partIndex++;
                            currentPart = viewTypeName;
                            currentQuestionIndex = 1;
                        }

                        childIndex++;
                        QuestionArray answerInfo = new QuestionArray();
                        answerInfo.setQuestionId(question.getId());
                        answerInfo.setPartName(currentPart);
                        answerInfo.setChildIndex(childIndex);
                        answerInfo.setPartIndex(partIndex);
                        answerInfo.setQuestionIndex(currentQuestionIndex);
                        questionInfoMap.put(question.getId(), answerInfo);
                    }
                }
            } else {
                // 题型跟上一个题不同, 这里比较的是视图的名字
                if (currentPart == null || !currentPart.equals(viewTypeName)) {
                    partIndex++;
                    currentPart = viewTypeName;
                    currentQuestionIndex = 1;
                }

                QuestionArray answerInfo = new QuestionArray();
                answerInfo.setQuestionId(questionId);
                answerInfo.setPartName(currentPart);
                answerInfo.setChildIndex(0);
                answerInfo.setPartIndex(partIndex);
                answerInfo.setQuestionIndex(currentQuestionIndex);
                questionInfoMap.put(questionId, answerInfo);
            }
        }
    }

    /**
     * 从问题list中提取一级问题
     */
    private ArrayList<Question2> filterTopLevelQuestions(
            ArrayList<Question2> questions) {
        // Top-level means parentId is exactly "0"; null or any other id is left out.
        ArrayList<Question2> topLevel = new ArrayList<Question2>();
        for (Question2 question : questions) {
            String parentID = question.getParentId();
            if ("0".equals(parentID)) {
                topLevel.add(question);
            }
        }
        return topLevel;
    }

    /**
     * 当数据从本地或网络获得时更新页面内容
     */
    private void restoreFromBundle(Bundle bundle) {
        updateSubmitButton(activity.shareButton);
        activity.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        rightQuestionIds = bundle.getStringArrayList("rightQuestionIds");
        errorQuestionIds = bundle.getStringArrayList("errorQuestionIds");
        // 已作答的题目id
        doneQuestionIds = activity.getIntent().getStringArrayListExtra("doneQuestionIds");
        ArrayList<String> partNames = bundle.getStringArrayList("partNames");
        ArrayList<Question2> questions = (ArrayList<Question2>) bundle.getSerializable("questions");
        // The share area is shown only for type "2"; with a blank type it is left untouched.
        if (!StringUtil.isBlank(recordType)) {
            if (recordType.equals("2")) {
                RelativeLayout rllayout = (RelativeLayout) activity
                        .findViewById(R.id.rl_exampapershare);
                rllayout.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout rllayout = (RelativeLayout) activity
                        .findViewById(R.id.rl_exampapershare);
                rllayout.setVisibility(View.GONE);
            }
        }

        if (doneQuestionIds == null) {
            doneQuestionIds = bundle.getStringArrayList("doneQuestionIds");
        }
        // questionIds passed to the constructor take precedence over the bundle's.
        if (questionIds == null) {
            questionIds = bundle.getStringArrayList("questionIds");
        }

        // Type "2" finds the paper through the first question id, so questionIds must be non-empty
        // here; queryPartsByQuestion also sets the paperId read on the next line. Otherwise
        // positions are rebuilt from the bundle's questions when it has any.
        if (recordType != null && recordType.equals("2")) {
            partList = queryPartsByQuestion(questionIds.get(0));// 获取part信息
            questionInfoMap = QuestionDb.getPaperQuestionPositions(paperId);
        } else if (questions != null && questions.size() > 0) {
            buildQuestionInfoFrom(questions);
        }
        // When the bundle carries no right ids, all three lists are reloaded by paperScoreId, and
        // the done list becomes the half-right ids.
        if (rightQuestionIds == null) {
            rightQuestionIds = PaperMemberDao.getRightQuestionIds(paperScoreId);
            errorQuestionIds = PaperMemberDao.getWrongQuestionIds(paperScoreId);
            doneQuestionIds = PaperMemberDao.getHalfRightQuestionIds(paperScoreId);
        }

        // useTime comes from the bundle, else from recordBean's spendTime, or 0 when spendTime is
        // not a number; without a recordBean it stays -1.
        int useTime = bundle.getInt("useTime", -1);
        if (useTime == -1) {
            if (recordBean != null) {
                useTime = 0;
                try {
                    useTime = Integer.parseInt(recordBean.getSpendTime());
                } catch (NumberFormatException e) {

                }
            }
        }
        totalScore = bundle.getString("totalScore");

        int doneCount = bundle.getInt("doneNums", -1);
        if (doneCount == -1) {
            doneCount = doneQuestionIds != null ? doneQuestionIds.size() : 0;
        }

        int rightCount = errorQuestionIds.size();
        int errorCount = rightQuestionIds.size();

        TextView spendTimeView = (TextView) activity
                .findViewById(R.id.textView_speed);
        TextView totalScoreView = (TextView) activity
                .findViewById(R.id.textView_totalscore);
        TextView scoreCommentView = (TextView) activity
                .findViewById(R.id.textView_score_comment);
        ImageView scoreImage = (ImageView) activity
                .findViewById(R.id.imageView1);

        float percent = 0f;
        try {
            // Scores ending in .5 keep the fraction: 7.5 / 0.5 = 15, and 15 % 2 = 1, so "7.5分". A
            // score of 8 gives 16 % 2 = 0 and shows "8分"; 7.3 gives 0.6 and is truncated to "7分".
            percent = Float.parseFloat(totalScore);
            // 判断是否为小数
            if (percent / 0.5 % 2 == 1) {
                totalScoreView.setText(percent + "分");
            } else {
                totalScoreView.setText((int) percent + "分");
            }


            // The comment and image are picked by the raw total score: at most 55, above 55 up to
            // 70, above 70 up to 85, and above 85.
            if (percent <= 55.0f) {
                scoreImage.setImageResource(R.drawable.test_score_access_low);
                scoreCommentView.setText("路漫漫其修远兮，契而不舍金石可镂！");
            } else if (percent <= 70.0f && percent > 55.0f) {
                scoreImage.setImageResource(R.drawable.test_score_access_southernmost);
                scoreCommentView.setText("革命尚未成功，同志仍需努力");
            } else if (percent > 70.0f && percent <= 85.0f) {
                scoreImage.setImageResource(R.drawable.test_score_access_medium);
                scoreCommentView.setText("come on! 鱼跃龙门指日可待！");
            } else {
                scoreImage.setImageResource(R.drawable.test_score_access_seniors);
                scoreCommentView.setText("这么厉害，难道是文曲星下凡么！");
            }
        } catch (NumberFormatException e) {

            e.printStackTrace();

        }

        TextView errorCountview = (TextView) activity
                .findViewById(R.id.textView_missnum);
        TextView rightCountview = (TextView) activity
                .findViewById(R.id.textView_rightnum);
        TextView rateview = (TextView) activity.findViewById(R.id.textView_rate);
        // Seconds are shown as minutes with at most one decimal, so 150 becomes "2.5"; zero shows
        // "--".
        if (useTime != 0) {
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);
            spendTimeView.setText(nf.format(useTime / 60d));
        } else {
            spendTimeView.setText("--");
        }

        rightCountview.setText(Html.fromHtml(rightCount
                + TimeFormatter.wrapWhiteSmall("题")));
        errorCountview.setText(Html.fromHtml(errorCount
                + TimeFormatter.wrapWhiteSmall("题")));
        gridViews = new ArrayList<GridView>();
        // 获取试卷中的问题的所有部分的信息
        int partSize = 0;
        // Parts come from partList, or from the bundle's partNames when partList is null or empty;
        // partNames is then indexed by the same i.
        if (partList == null || partList.size() == 0) {
            partSize = partNames.size();
        } else {
            partSize = partList.size();
        }
        int count = 0;
        ArrayList<String> questionIdList;
        for (int i = 0; i < partSize; i++) {
            questionIdList = new ArrayList<String>();
            // For types other than "2", a part holds the bundle's questions whose view type name
            // equals partNames at i. For "2" or no type, homework draws its own part through
            // addHomeworkPart and skips the rest of this loop. Otherwise each id is checked
            // against the part in PaperMemberDao, keeping questionIds order.
            if (recordType != null && !recordType.equals("2")) {
                if (questions != null && questions.size() > 0) {
                    for (Question2 question : questions) {
                        if (question.getViewTypeName().equals(partNames.get(i))) {
                            questionIdList.add(question.getId());
                        }
                    }
                }
            } else {
                if ("homework".equals(fromType)) {
                    addHomeworkPart(parentQuestions, i);
                    count++;
                    continue;
                } else {
                    for (String questionId : questionIds) {
                        boolean b = PaperMemberDao.existsInPaper(partList.get(i)
                                .getPartId(), questionId);
                        if (b) {
                            questionIdList.add(questionId);
                        }
                    }
                }
            }

            if (count == partSize) {
                return;
            }
            // A part with no questions gets neither a title nor a grid.
            if (questionIdList.isEmpty()) {
                continue;
            }
            LinearLayout.LayoutParams partTileParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 200);
            TextView partTitleView = createPartTitleView(partTileParams);
            GridView gridView = createGridView(gridViewParams);
            int questionCount = questionIdList.size();
            float score = 0f;
            // score sums the part; finalScore is the last question's score and is shown as the
            // per-question score.
            for (String questionId : questionIdList) {
                score += PaperMemberDao.getQuestionScore(questionId);
            }

            float finalScore = PaperMemberDao.getQuestionScore(questionIdList
                    .get(questionIdList.size() - 1));
            String partName = "";
            // A single part shows its name alone; with several parts, a Chinese numeral and "、"
            // come first, so the second of three parts starts with "二、".
            if (partList != null && partList.size() > 0) {
                if (partList.size() == 1) {
                    partName += partList.get(i).getPartName();
                } else {
                    partName += toChineseNumber(i + 1) + "、"
                            + partList.get(i).getPartName();
                }
            } else {
                if (partNames != null && partNames.size() > 0) {
                    if (partNames.size() == 1) {
                        partName += partNames.get(i);
                    } else {
                        partName += toChineseNumber(i + 1) + "、"
                                + partNames.get(i);
                    }
                }

            }
            // 查询父ID,只有父ID为0,才显示"每题N分"
            Question2 quest = QuestionDb.loadQuestion(questionIdList.get(0));
            // "每题" is shown only when the part's first question is top-level. The half-point test
            // prints whole numbers without decimals: 2 gives 4 % 2 = 0 and "每题2分", while 2.5 gives
            // 5 % 2 = 1 and "每题2.5分". Otherwise the part's summed score is truncated, so 7.5 shows
            // "7分".
            if ("0".equals(quest.getParentId())) {
                // 判断是否为小数
                if (finalScore / 0.5 % 2 == 0) {
                    partTitleView.setText(partName + "("
                            + questionCount
                            + "题，每题"
                            + (int) (finalScore)
                            + "分)");
                } else {
                    partTitleView.setText(partName + "("
                            + questionCount
                            + "题，每题"
                            + String.format("%.1f", finalScore)
                            + "分)");
                }
            } else {
                partTitleView.setText(partName + "("
                        + questionCount
                        + "题，"
                        + (int) (score) + "分)");
            }

            // The adapter marks each number from the right, error and done lists, with
            // questionInfoMap for positions.
            ExerciseStatusAdapter adapter = new ExerciseStatusAdapter(
                    questionIdList, activity, rightQuestionIds,
                    this.errorQuestionIds, doneQuestionIds, questionInfoMap);
            gridView.setAdapter(adapter);
        }
        // Type "3" shows the accuracy string passed in the intent. Other types show a percentage
        // rounded to two decimals: Math.round(rate * 100) / 100 turns 66.6667 into 66.67.
        if (recordType != null && recordType.equals("3")) {
            if (recordBean != null) {
                rateview.setText(recordBean.getAccuracy());
            }
        } else {
            double rate = 0;
            if (rightCount + errorCount > 0) {
                rate = (double) errorCount * 100 / (rightCount + errorCount);
            }
            rate = (double) Math.round(rate * 100) / 100;
            rateview.setText(Html.fromHtml(rate
                    + TimeFormatter.wrapWhiteSmall("%")));
        }
    }

    // 数字转中文
    public static String toChineseNumber(int num) {
        String[] refs = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        if (num >= 0 && num < 13) {
            return refs[num];
        } else {
            return num + "";
        }
    }

    /**
     * The retry does nothing while requestUrl is blank; only loadBundle sets it, and only when
     * recordType is set.
     */
    private void bindReloadListener() {
        // 刷新监听
        activity.errorLayout.setRetryClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!StringUtil.isBlank(requestUrl)) {
                    fetchPaper(requestUrl);
                }
            }
        });
    }

    /**
     * With a blank recordType the button is left as it is; otherwise it is shown for type "2" or
     * cmd 0 and hidden for the rest.
     */
    private void updateSubmitButton(Button shareButton) {
        if (!StringUtil.isBlank(recordType)) {
            if (recordType.equals("2") || cmd == 0) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示问题列表
     */
    private void addHomeworkPart(ArrayList<Question2> parentQuestions2,
                                 int part) {
        PaperPart aPart = partList.get(part);
        ArrayList<Question2> questionsInPart = new ArrayList<Question2>();
        for (Question2 que : parentQuestions2) {
            if (que.getViewTypeName().equals(aPart.getPartName())) {
                questionsInPart.add(que);
            }
        }
        if (questionsInPart.size() > 0) {
            LinearLayout.LayoutParams partTileParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 200);

            TextView partTitleView = createPartTitleView(partTileParams);
            GridView gridView = createGridView(gridViewParams);

            int questionCount = questionsInPart.size();
            ArrayList<String> questionIds2 = new ArrayList<String>();
            float score=0;
            float p3 = 0f;
            for (Question2 que : questionsInPart) {
                score = que.getScore();
                p3 += score;
                questionIds2.add(que.getId());
            }

            StringBuilder partDesb = new StringBuilder();
            if (partList.size() == 1) {
                partDesb.append(partList.get(part).getPartName());
            } else {
                partDesb.append(toChineseNumber(part + 1)).append("、")
                        .append(partList.get(part).getPartName());
            }
            boolean b = "0".equals(questionsInPart.get(0).getParentId());
            if (b) {
                if (score / 0.5 % 2 == 0) {
                    partTitleView.setText(partDesb + "("
                            + questionCount
                            + "题，每题"
                            + (int) (score)
                            + "分)");
                } else {
                    partTitleView.setText(partDesb + "("
                            + questionCount
                            + "题，每题"
                            + String.format("%.1f", score)
                            + "分)");
                }
            } else {
                partTitleView.setText(partDesb + "("
                        + questionCount
                        + "题，"
                        + (int) (p3) + "分)");
            }
            // In cmd 1 this runs from restoreFromBundle after the right and error lists are set.
            // Example: 6 right and 2 wrong give 6 * 100 / 8 = 75.0.
            if (cmd == 1) {
                gridView.setAdapter(new ExerciseStatusAdapter(
                        questionIds2, activity, rightQuestionIds, errorQuestionIds,
                        doneQuestionIds, questionInfoMap));
                int errorCount = errorQuestionIds.size();
                int rightCount = rightQuestionIds.size();
                TextView rateview = (TextView) activity
                        .findViewById(R.id.textView_rate);
                double rate = 0;
                if (rightCount + errorCount > 0) {
                    rate = (double) rightCount * 100 / (rightCount + errorCount);
                }
                rate = (double) Math.round(rate * 100) / 100;
                rateview.setText(Html.fromHtml(rate
                        + TimeFormatter.wrapWhiteSmall("%")));
            } else {
                QuestionNumberAdapter adapter = new QuestionNumberAdapter(
                        questionIds2, activity, doneQuestionIds, questionInfoMap);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * 显示问题列表
     */
    private void addPartView(ArrayList<String> strings, int part) {
        for (String questionId : questionIds) {
            boolean b = PaperMemberDao.existsInPaper(partList.get(part)
                    .getPartId(), questionId);
            if (b) {
                strings.add(questionId);
            }
        }
        if (strings != null && strings.size() > 0) {
            LinearLayout.LayoutParams partTileParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 200);
            TextView partTitleView = createPartTitleView(partTileParams);
            GridView gridView = createGridView(gridViewParams);
            int questionCount = strings.size();
            float score = 0f;
            for (String questionId : strings) {
                score += PaperMemberDao.getQuestionScore(questionId);
            }

            float finalScore = PaperMemberDao.getQuestionScore(strings
                    .get(strings.size() - 1));
            StringBuilder partDesb = new StringBuilder();
            if (partList.size() == 1) {
                partDesb.append(partList.get(part).getPartName());
            } else {
                partDesb.append(toChineseNumber(part + 1)).append("、")
                        .append(partList.get(part).getPartName());
            }
            // 查询父ID,只有父ID为0,才显示"每题N分"
            Question2 quest = QuestionDb.loadQuestion(strings.get(0));
            if ("0".equals(quest.getParentId())) {
                if (finalScore / 0.5 % 2 == 0) {
                    partTitleView.setText(partDesb + "("
                            + questionCount
                            + "题，每题"
                            + (int) (finalScore)
                            + "分)");
                } else {
                    partTitleView.setText(partDesb + "("
                            + questionCount
                            + "题，每题"
                            + String.format("%.1f", finalScore)
                            + "分)");
                }
            } else {
                partTitleView.setText(partDesb + "("
                        + questionCount
                        + "题，"
                        + (int) (score) + "分)");
            }
            gridView.setAdapter(new QuestionNumberAdapter(strings, activity,
                    doneQuestionIds, questionInfoMap));
        }
    }

    // 用question来存储部分信息
    private void addPartIfAbsent(ArrayList<PaperPart> list, Question2 question) {
        PaperPart part = new PaperPart();
        part.setPartName(question.getViewTypeName());
        part.setQuesViewType(question.getQuesViewType());
        part.setSequence(question.getStatus());
        if (!list.contains(part)) {
            list.add(part);
        }
    }

    /**
     * 显示要按题归类的问题列表
     */
    private void setupDefaultView() {
        answerLayout.setVisibility(View.VISIBLE);
        reviewLayout.setVisibility(View.VISIBLE);
        doneCountView.setText("" + doneQuestionIds.size());
        int sum = 0;
        if (cmd == 1025) {
            if (questions != null && questions.size() > 0) {
                sum = parentQuestions.size();
            }
        } else {
            sum = questionIds.size();
        }
        undoneCountView.setText("" + (sum - doneQuestionIds.size()));
        answerLayout.setOnClickListener(submitClickListener);
        gridViews = new ArrayList<GridView>();
        for (int i = 0; i < partList.size(); i++) {
            ArrayList<String> strings = new ArrayList<String>();
            if (ExamActivity.isHomeworkMode(cmd, fromType)) {
                addHomeworkPart(parentQuestions, i);
            } else {// 题库试题
                addPartView(strings, i);
            }
        }
    }

    /**
     * 显示图表
     */
    @SuppressLint("InflateParams")
    private void setupReviewView() {
        answerLayout.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.GONE);
        activity.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        // 解析按钮
        View reviewButton = activity.findViewById(R.id.review_button);
        // 筛选按钮
        View filterButton = activity.findViewById(R.id.filter_button);
        reviewButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View statisticsTable = inflater.inflate(
                R.layout.exercise_report_statistics, null);
        // Inflated with no parent, then added to container above the part grids.
        container.addView(statisticsTable);
        Bundle bundle = activity.getIntent().getExtras();
        ArrayList<String> rightIds = bundle
                .getStringArrayList("rightQuestionIds");
        errorQuestionIds = bundle
                .getStringArrayList("errorQuestionIds");
        ArrayList<String> doneIds = activity.getIntent().getStringArrayListExtra(
                "doneQuestionIds");
        int useTime = bundle.getInt("useTime", -1);
        totalScore = bundle.getString("totalScore");
        int doneCount = bundle.getInt("doneNums", -1);
        int rightCount = rightIds.size();
        int errorCount = errorQuestionIds.size();
        TextView commentView = (TextView) activity
                .findViewById(R.id.textView_score_comment);
        ImageView scoreImage1 = (ImageView) activity
                .findViewById(R.id.imageView1);
        // If useTime, doneNums or totalScore is missing, all three are reloaded together by
        // paperScoreId.
        if (useTime == -1 || doneCount == -1 || totalScore == null) {
            useTime = PaperMemberDao.getSpendTime(paperScoreId);
            totalScore = PaperMemberDao.getTotalScore(paperScoreId);
            doneCount = PaperMemberDao.getPaperQuestionCount(paperScoreId);
        }
        RelativeLayout rllayout = (RelativeLayout) activity
                .findViewById(R.id.rl_exampapershare);
        TextView speedView = (TextView) activity
                .findViewById(R.id.textView_speed);
        TextView rightCountView = (TextView) activity
                .findViewById(R.id.textView_missnum);
        TextView errorCountView = (TextView) activity
                .findViewById(R.id.textView_rightnum);
        TextView rateView = (TextView) activity.findViewById(R.id.textView_rate);
        TextView textView_totalscore = ((TextView) activity
                .findViewById(R.id.textView_totalscore));
        speedView.setText(Html.fromHtml(TimeFormatter
                .formatDuration(useTime)));
        rightCountView.setText(Html.fromHtml(rightCount
                + TimeFormatter
                .wrapWhiteSmall("题")));
        errorCountView.setText(Html.fromHtml(errorCount
                + TimeFormatter
                .wrapWhiteSmall("题")));

        gridViews = new ArrayList<GridView>();
        int undone = 0;
        for (int i = 0; i < partList.size(); i++) {
            ArrayList<String> strings = new ArrayList<String>();
            for (int j = 0; j < allQuestions.size(); j++) {
                Question2 question = allQuestions.get(j);
                if (question.getQuesViewType().equals(
                        partList.get(i).getQuesViewType())) {
                    strings.add(question.getId());
                }
                // Counted only while i is 0, so each question is counted once.
                if (i == 0) {
                    boolean isFillQuestion = PaperMemberDao
                            .isFillQuestion(question.getId());
                    if (!isFillQuestion) {
                        undone++;
                    }
                }

            }
            // A part with no matching questions is skipped without a title.
            if (strings.isEmpty()) {
                continue;
            }

            LinearLayout.LayoutParams partTileParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 200);
            TextView partTitleView = createPartTitleView(partTileParams);
            GridView gridView = createGridView(gridViewParams);
            int questionCount = strings.size();
            float rightScore = 0f;
            float allScore = 0f;
            // rightScore sums every right id across the paper, while allScore sums only this part.
            for (String questionId : rightIds) {
                rightScore += PaperMemberDao.getQuestionScore(questionId);
            }
            for (String questionId : strings) {
                allScore += PaperMemberDao.getQuestionScore(questionId);
            }
            float finalScore = PaperMemberDao.getQuestionScore(strings
                    .get(strings.size() - 1));
            String partName;
            if (partList.size() == 1) {
                partName = partList.get(i).getPartName();
            } else {
                partName = toChineseNumber(i + 1) + "、"
                        + partList.get(i).getPartName();
            }

            // 查询父ID,只有父ID为0,才显示"每题N分"
            Question2 quest = QuestionDb.loadQuestion(strings.get(0));
            if ("0".equals(quest.getParentId())) {
                // 判断是否为小数
                if (finalScore / 0.5 % 2 == 0) {
                    partTitleView.setText(partName + "("
                            + questionCount
                            + "题，每题"
                            + (int) (finalScore)
                            + "分)");
                } else {
                    partTitleView.setText(partName + "("
                            + questionCount
                            + "题，每题"
                            + String.format("%.1f", finalScore)
                            + "分)");
                }
            } else {
                partTitleView.setText(partName + "("
                        + questionCount
                        + "题，"
                        + (int) (rightScore)
                        + "分)");
            }

            // The score view is rewritten for each drawn part, so the last one's value remains.
            // Example: rightScore 12 and allScore 20 give 0.6, which shows "60分" and falls in the
            // second comment band.
            float percent = rightScore / allScore;
            int percentI = (int) (percent * 100);
            try {
                Integer percentValue = Integer.valueOf(percentI);
                textView_totalscore.setText(String.valueOf(percentValue.intValue()) + "分");
                if (percent < 0.55f) {
                    scoreImage1.setImageResource(R.drawable.test_score_access_low);
                    commentView.setText("路漫漫其修远兮，锲而不舍金石可镂");
                } else if (percent < 0.7f && percent > 0.55f) {
                    scoreImage1.setImageResource(R.drawable.test_score_access_southernmost);
                    commentView.setText("革命尚未成功，同志仍需努力");
                } else if (percent > 0.7f && percent < 0.85f) {
                    scoreImage1.setImageResource(R.drawable.test_score_access_medium);
                    commentView.setText("come on! 鱼跃龙门指日可待！");
                } else {
                    scoreImage1.setImageResource(R.drawable.test_score_access_seniors);
                    commentView.setText("这么厉害，难道是文曲星下凡么！");
                }
            } catch (NumberFormatException e) {

                e.printStackTrace();

            }

            ExerciseStatusAdapter adapter = new ExerciseStatusAdapter(strings,
                    activity, rightIds, this.errorQuestionIds,
                    doneIds, questionInfoMap);
            gridView.setAdapter(adapter);
        }

        // Example: 6 right with 8 counted questions gives 6 * 100 / 8 = 75.0, which is then
        // rounded to two decimals.
        double rate = 0;
        if (rightCount + errorCount > 0) {
            rate = (double) rightCount * 100
                    / undone;
        }
        rate = (double) Math.round(rate * 100) / 100;
        rateView.setText(Html.fromHtml(rate
                + TimeFormatter.wrapWhiteSmall("%")));
    }

    /**
     * Answer sheet for cmd 3. Parts are matched to allQuestions by view type. The title score and
     * parent check use the questions of that part.
     */
    private void setupHomeworkView() {
        answerLayout.setVisibility(View.VISIBLE);
        reviewLayout.setVisibility(View.VISIBLE);
        doneCountView.setText("" + doneQuestionIds.size());
        // Undone is the size of questionIds minus the done ids.
        int sum = questionIds.size();
        undoneCountView.setText("" + (sum - doneQuestionIds.size()));
        answerLayout.setOnClickListener(submitClickListener);
        gridViews = new ArrayList<GridView>();
        for (int i = 0; i < partList.size(); i++) {
            ArrayList<String> strings = new ArrayList<String>();
            ArrayList<Question2> partQuestions = new ArrayList<Question2>();
            for (int j = 0; j < allQuestions.size(); j++) {
                Question2 qusetion = allQuestions.get(j);
                if (qusetion.getQuesViewType().equals(
                        partList.get(i).getQuesViewType())) {
                    strings.add(qusetion.getId());
                    partQuestions.add(qusetion);
                }
            }

            if (strings.size() > 0) {
                LinearLayout.LayoutParams partTitleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 200);
                TextView partTitleView = createPartTitleView(partTitleParams);
                GridView gridView = createGridView(gridViewParams);
                int questionCount = strings.size();
                float p3 = 0f;
                // After the loop, score holds the last question's score, which is shown as the
                // per-question score, and p3 holds the part total.
                float score = 0f;
                for (Question2 que : partQuestions) {
                    score = que.getScore();
                    p3 += score;
                }
                StringBuilder partDesb = new StringBuilder();
                if (partList.size() == 1) {
                    partDesb.append(partList.get(i).getPartName());
                } else {
                    partDesb.append(toChineseNumber(i + 1)).append("、")
                            .append(partList.get(i).getPartName());
                }
                // 查询父ID,只有父ID为0,才显示"每题N分"
                Question2 quest = partQuestions.get(0);
                if ("0".equals(quest.getParentId())) {
                    if (score / 0.5 % 2 == 0) {
                        partTitleView.setText(partDesb + "("
                                + questionCount
                                + "题，每题"
                                + (int) (score)
                                + "分)");
                    } else {
                        partTitleView.setText(partDesb + "("
                                + questionCount
                                + "题，每题"
                                + String.format("%.1f", score)
                                + "分)");
                    }
                } else {
                    partTitleView.setText(partDesb + "("
                            + questionCount
                            + "题，"
                            + (int) (p3) + "分)");
                }
                // QuestionNumberAdapter receives only done ids, so the sheet shows no right or
                // wrong marks.
                QuestionNumberAdapter adapter = new QuestionNumberAdapter(
                        strings, activity, doneQuestionIds, questionInfoMap);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * 显示考试
     */
    @SuppressLint("InflateParams")
    private void setupExamView() {
        answerLayout.setVisibility(View.GONE);
        reviewLayout.setVisibility(View.GONE);
        // 解析按钮
        View reviewButton = activity.findViewById(R.id.review_button);
        // 筛选按钮
        View filterButton = activity.findViewById(R.id.filter_button);
        reviewButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View statisticsTable = inflater.inflate(
                R.layout.exercise_report_statistics, null);
        container.addView(statisticsTable);
        Bundle bundle = loadBundle();
        if (bundle != null) {
            restoreFromBundle(bundle);
        } else {
            if (recordType != null && !StringUtil.isBlank(oneDayKey)
                    && !DateUtils.isOlderThanDay(AppPreferences.getInstance3()
                    .getLong(oneDayKey))) {
                // 判断当前网络是否可用
                if (NetworkUtil.isNetworkAvailable(activity)
                        && !recordType.equals("1")) {
                    fetchPaper(requestUrl);
                } else {// 无网络
                    if (!recordType.equals("1")) {
                        ToastUtil.showToast(activity, "请连接网络");
                        activity.finish();// 无网络则关闭页面
                    }
                }
            }
        }

    }

    /**
     * 绑定视图
     *
     * @param activity
     */
    private void bindViews(Activity activity) {
        container = (LinearLayout) activity.findViewById(R.id.container);
        answerLayout = (RelativeLayout) activity
                .findViewById(R.id.answer_layout);
        reviewLayout = (RelativeLayout) activity
                .findViewById(R.id.review_layout);
        doneCountView = (TextView) activity
                .findViewById(R.id.answered_question_num);
        undoneCountView = (TextView) activity
                .findViewById(R.id.unanswered_question_num);
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            recordCmd = bundle.getInt("cmd_record", -1);
        } else {
            recordCmd = cmd;
        }
        if (recordCmd < 0) {// 大于0有效
            recordCmd = cmd;
        }
    }

    /**
     * Must run before the setup methods: it creates the request builder that loadBundle needs,
     * fills recordBean from type-specific extras, derives oneDayKey and binds the views. Example:
     * type "3" with workCurveID "w1" gives the key "is_one_day_work_w1". An unknown type leaves
     * oneDayKey null, so loadBundle neither fetches nor reads the database.
     */
    private void initData() {
        recordManager = new ExamRequestBuilder(activity);
        placeholder();// 占位
        if (!StringUtil.isBlank(recordType)) {
            cwId = activity.getIntent().getStringExtra("cwID");
            locationDesc = activity.getIntent().getStringExtra("locationDesc");
            recordBean = new RecordBean();
            // Each type reads its record id from a different extra.
            switch (recordType) {
                case "1":// 点播
                    recordBean.setRecordId(activity.getIntent().getStringExtra("pointTestID"));
                    recordBean.setTitle(activity.getIntent().getStringExtra("title"));
                    recordBean.setSiteCourseId(activity.getIntent().getStringExtra("siteCourseID"));
                    recordBean.setPointFlag(activity.getIntent().getStringExtra("pointFlag"));
                    break;
                case "2":// 随堂考
                    recordBean.setRecordId(activity.getIntent().getStringExtra("paperScoreID"));
                    recordBean.setPaperViewId(activity.getIntent().getStringExtra("paperViewID"));
                    recordBean.setScore(activity.getIntent().getStringExtra("score"));
                    recordBean.setSiteCourseId(activity.getIntent().getStringExtra("siteCourseID"));
                    recordBean.setTitle(activity.getIntent().getStringExtra("title"));
                    recordBean.setSpendTime(activity.getIntent().getStringExtra("spendTime"));
                    break;
                case "3":// 课程作业
                    recordBean.setRecordId(activity.getIntent().getStringExtra("workCurveID"));
                    recordBean.setSiteCourseId(activity.getIntent().getStringExtra("siteCourseID"));
                    recordBean.setTitle(activity.getIntent().getStringExtra("title"));
                    recordBean.setSpendTime(activity.getIntent().getStringExtra("spendTime"));
                    recordBean.setAccuracy(activity.getIntent().getStringExtra("accuracy"));
                    break;
                case "4":// 课堂小测
                    recordBean.setTitle(activity.getIntent().getStringExtra("teacherName"));
                    recordBean.setRecordId(activity.getIntent().getStringExtra("SceneTeachUserID"));
                    recordBean.setSiteCourseId(activity.getIntent().getStringExtra("siteCourseID"));
                    recordBean.setCwId(activity.getIntent().getStringExtra("cwID"));
                    break;
            }
        }

        if (!StringUtil.isBlank(recordType)) {
            switch (recordType) {
                case "1":
                    oneDayKey = "is_one_day_point_" + recordBean.getRecordId();
                    break;
                case "2":
                    oneDayKey = "is_one_day_exam_" + recordBean.getRecordId();
                    break;
                case "3":
                    oneDayKey = "is_one_day_work_" + recordBean.getRecordId();
                    break;
                case "4":
                    oneDayKey = "is_one_day_classroom_" + recordBean.getRecordId();
                    break;
            }
        }

        bindViews(activity);

        if (cmd == 1) {
            setupExamView();
        } else if (cmd == 3) {
            setupHomeworkView();
        } else if (cmd == 5) {
            setupReviewView();
        } else {
            setupDefaultView();
        }
    }

    /**
     * Null whenever recordType is blank.
     */
    RecordBean recordBean;
    // 在handler中获得的数据
    private Bundle savedBundle;
    /**
     * Created in initData before loadBundle calls requestUserRecord.
     */
    private ExamRequestBuilder recordManager;

    /**
     * Created on the Looper of the thread that builds the layout, so results posted from
     * PaperResponseListener or PaperJsonParser are handled there. Only 1417 is acted on; other
     * codes, including 1418 for an empty list, are dropped.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1417:
                    savedBundle = (Bundle) msg.obj;
                    restoreFromBundle(savedBundle);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Returns the bundle to show now, or null while a network fetch is pending. With a record, a
     * stale key means a fetch when online and the local database otherwise; a fresh key means the
     * local database, except type "1", which is always fetched. Without a record, the intent
     * extras are the bundle, and the share area is shown unless the screen was opened from
     * homework.
     */
    private Bundle loadBundle() {
        if (!StringUtil.isBlank(recordType)) {
            requestUrl = recordManager.requestUserRecord(recordBean,
                    recordType);
            if (!StringUtil.isBlank(oneDayKey)) {
                if (DateUtils.isOlderThanDay(AppPreferences.getInstance3()
                        .getLong(oneDayKey))) {
                    // 如果网络条件良好，则直接从网络获取，如果没有网络的话，取本地数据库
                    // 判断当前网络是否可用
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        fetchPaper(requestUrl);
                    } else {
                        savedBundle = ExamRecordDao.buildResultBundle(recordBean,
                                recordType);
                    }

                } else {
                    // 记录未失效
                    if (!recordType.equals("1")) {
                        savedBundle = ExamRecordDao.buildResultBundle(recordBean,
                                recordType);
                    } else {
                        fetchPaper(requestUrl);
                    }
                }
            }
        } else {
            if (!"homework".equals(fromType)) {
                activity.findViewById(R.id.rl_exampapershare).setVisibility(View.VISIBLE);
            }
            savedBundle = activity.getIntent().getExtras();
        }
        return savedBundle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_button:
                // 解析
                // 判断是否已经有一个ExamActivity存在
                boolean flag = false;
                // If any ExamActivity is on TimeFormatter.activityStack, this screen only
                // finishes, so that one comes back.
                for (Activity activity : TimeFormatter.activityStack) {
                    if (activity.getClass().equals(ExamActivity.class)) {
                        flag = true;
                    }
                }
                if (!flag) {
                    Intent intent = new Intent(activity,
                            ExamActivity.class);
                    if (recordType != null) {
                        // savedBundle is null until a result arrives. In that case no extras
                        // are copied.
                        if (savedBundle != null) {
                            intent.putExtras(savedBundle);
                        }
                        intent.putExtra("recordBean", recordBean);
                    } else {
                        intent.putExtras(activity.getIntent().getExtras());
                    }
                    // Cmd 5 reads "siteCourseId" with a lowercase d from the intent and forwards
                    // it as "siteCourseID"; homework reads the uppercase key.
                    if (cmd == 5) {
                        intent.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseId"));
                    }

                    if (ExamActivity.isHomeworkMode(cmd, fromType)) {
                        intent.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseID"));
                    }
                    intent.putExtra("cmd", cmd);
                    intent.putExtra("cwID", cwId);
                    intent.putExtra("locationDesc", locationDesc);
                    activity.startActivity(intent);
                } else {
                    activity.finish();
                }
                break;
            case R.id.filter_button:
                // 筛选
                if (errorQuestionIds == null || errorQuestionIds.isEmpty()) {
                    ToastUtil.showToast(activity, "没有错题");
                    return;
                }
                // The filtered list keeps the order of the expanded homework questions or of
                // questionIds and drops ids not marked wrong.
                ArrayList<String> filteredQuestionIds = new ArrayList<String>();
                // 将筛选的题目添加到questionIds中
                Intent intent2 = new Intent(activity,
                        ExamActivity.class);
                if (ExamActivity.isHomeworkMode(cmd, fromType)) {
                    for (Question2 que : parentQuestions) {
                        if (errorQuestionIds.contains(que.getId())) {
                            filteredQuestionIds.add(que.getId());
                        }
                    }
                    intent2.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseID"));
                } else {
                    for (String questionId : questionIds) {
                        if (errorQuestionIds.contains(questionId)) {
                            filteredQuestionIds.add(questionId);
                        }
                    }
                }

                if (recordType != null) {
                    if (savedBundle != null) {
                        intent2.putExtras(savedBundle);
                    }
                    intent2.putExtra("recordBean", recordBean);

                } else {
                    intent2.putExtras(activity.getIntent().getExtras());
                }
                if (cmd == 5) {
                    intent2.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseId"));
                }

                // Set after the extras are copied, so it replaces any "questionIds" from the
                // bundle.
                intent2.putStringArrayListExtra("questionIds",
                        filteredQuestionIds);
                intent2.putExtra("cwID", cwId);
                intent2.putExtra("locationDesc", locationDesc);

                intent2.putExtra("cmd", cmd);
                activity.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 单击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The adapter item is turned into a string id. With no ExamActivity open, a new one
            // starts at this question; otherwise this screen returns RESULT_OK with the id and the
            // value 1036 under "unclicksubmit", then finishes.
            String questionId = "" + parent.getAdapter().getItem(position);
            // 判断是否已经有一个ExamActivity存在
            boolean flag = false;
            for (Activity activity : TimeFormatter.activityStack) {
                if (activity.getClass().equals(ExamActivity.class)) {
                    flag = true;
                }
            }
            if (!flag) {
                Intent intent = new Intent(activity,
                        ExamActivity.class);
                if (recordType != null) {
                    if (savedBundle != null) {
                        intent.putExtras(savedBundle);
                    }
                    intent.putExtra("recordBean", recordBean);
                } else {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                intent.putExtra("cmd", cmd);
                intent.putExtra("questionId", questionId);
                if (ExamActivity.isHomeworkMode(cmd, fromType)) {
                    intent.putExtra("from", fromType);
                    intent.putExtra("questions", questions);
                    intent.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseID"));
                }
                if (cmd == 5) {
                    intent.putExtra("siteCourseID", activity.getIntent().getStringExtra("siteCourseId"));
                }
                intent.putExtra("cwID", cwId);
                intent.putExtra("locationDesc", locationDesc);

                activity.startActivity(intent);
            } else {
                Intent bintent = new Intent();
                Bundle bbundle = new Bundle();
                bbundle.putString("questionId", questionId);
                if (cmd == 5) {
                    bbundle.putString("siteCourseID", activity.getIntent().getStringExtra("siteCourseId"));
                }
                // 点框之后不自动提交标志
                bbundle.putInt("unclicksubmit", 1036);
                bintent.putExtras(bbundle);
                activity.setResult(Activity.RESULT_OK, bintent);
                activity.finish();
            }

        }
    };
    /**
     * 提交监听
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        // Submits only when both maps exist and at least one holds an answer. This screen then
        // finishes, and the application's current activity, which must be an ExamActivity, shows
        // its submit confirmation with the network state. When both maps are empty, a toast is
        // shown instead.
        @Override
        public void onClick(View v) {
            ModelApplication application = (ModelApplication) activity.getApplicationContext();
            if (selectedOptionMap != null && selectedAnswerMap != null) {

                if (selectedOptionMap.size() > 0 || selectedAnswerMap.size() > 0) {
                    activity.finish();
                    // 调用提交方法
                    // 首先判断当前网络是否可用
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        ((ExamActivity) application.getCurrentActivity())
                                .showSubmitConfirm(application.getCurrentActivity(),
                                        true);
                    } else {
                        ((ExamActivity) application.getCurrentActivity())
                                .showSubmitConfirm(application.getCurrentActivity(),
                                        false);
                    }

                } else {
                    ToastUtil.showToastRes(activity, R.string.toast_unchoice);
                }
            }
        }
    };

    /**
     * Adds to container a 4-column grid whose item clicks go to itemClickListener, followed by a
     * 2-pixel divider. The grid is also recorded in gridViews, which each setup method creates
     * before drawing. Callers add the title first so it sits above the grid.
     */
    public GridView createGridView(LinearLayout.LayoutParams gridViewParams) {
        GridView gridView = new MyGridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 固定列宽度拉伸
        gridView.setNumColumns(4);// 列数
        gridView.setHorizontalSpacing(8);// 列间距
        gridView.setVerticalSpacing(10);// 行间距
        gridView.setSelector(android.R.color.transparent);// 焦点色设成透明
        gridView.setOnItemClickListener(itemClickListener);// 每个问题的单击事件
        gridViewParams.bottomMargin = 2;
        gridViewParams.leftMargin = 30;
        gridViewParams.rightMargin = 30;
        container.addView(gridView, gridViewParams);
        gridViews.add(gridView);

        // 线
        View linee = new View(activity);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 2);
        p.bottomMargin = 5;
        container.addView(linee, p);
        return gridView;
    }

    /**
     * Appends a black title TextView with 20-pixel margins at the current end of container.
     */
    public TextView createPartTitleView(LinearLayout.LayoutParams partTileParams) {
        TextView partTitleView = new TextView(activity);
        partTitleView.setTextColor(Color.BLACK);
        partTitleView.setTextAppearance(activity, R.style.smallblack);
        partTileParams.topMargin = 20;
        partTileParams.bottomMargin = 20;
        partTileParams.leftMargin = 20;
        container.addView(partTitleView, partTileParams);
        return partTitleView;
    }

    /**
     * Empty; initData calls it before filling recordBean.
     */
    private void placeholder() {
    }
}
