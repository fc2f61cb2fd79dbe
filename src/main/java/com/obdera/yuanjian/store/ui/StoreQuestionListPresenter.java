/*
 * Builds the question-number list screen shown by StoreQuestionListActivity, either as a practice
 * overview or as an exam result page. In modes 6 and 7 the constructor loads each id in
 * questionIds through CollectDao and groups the questions into PaperPart entries by view type. It
 * then calls setupView, which binds the layout views and renders the practice view for mode 6 or
 * the result view for mode 7. Each part becomes a title TextView followed by a four-column grid,
 * appended in that order to contentLayout. ExamResultCache values are read and then reset, so only
 * the first presenter built after they are set sees them. Grid taps and the result buttons either
 * open StoreExamActivity or return to the instance already on TimeFormatter.activityStack.
 */
package com.obdera.yuanjian.store.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.exam.entity.PaperPart;
import com.obdera.yuanjian.homework.adapter.ExerciseStatusAdapter;
import com.obdera.yuanjian.homework.adapter.QuestionNumberAdapter;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.view.MyGridView;
import com.obdera.yuanjian.db.PaperMemberDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.api.ExamStoreLoader;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.result.model.ExamResultCache;
import com.obdera.yuanjian.l.c.RecordBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class StoreQuestionListPresenter implements View.OnClickListener{

    /**
     * Screen mode passed by the activity; setupView renders the practice view for 6, the result
     * view for 7, and nothing for any other value.
     */
    private int mode;
    private String courseId;
    /**
     * Ordered question ids from the caller; their order sets the order of parts, of questions
     * inside each grid and of the mistake list built in onClick.
     */
    private ArrayList<String> questionIds;
    // 已做的题目
    private ArrayList<String> doneQuestionIds = new ArrayList<String>();

    /**
     * Chosen option positions taken from ExamResultCache in modes 6 and 7 only; together with
     * shortAnswerMap it decides in submitClickListener whether anything was answered.
     */
    public HashMap<String, ArrayList<Integer>> answerIndexMap;

    public HashMap<String, String> shortAnswerMap;

    private ExamStoreLoader dataLoader;

    /**
     * Answer data indexed by dataLoader.indexByChapter from the loaded questions; both grid
     * adapters receive it.
     */
    private HashMap<String, QuestionArray> answerMap;
    /**
     * Read only by showResultFromBundle, whose bundle may lack "useTime"; its spend time is then
     * parsed as the duration, and text that is not a number gives 0.
     */
    private RecordBean useTimeRecord;
    /**
     * Error ids from the intent (result view) or from a bundle (showResultFromBundle); the mistake
     * button reads the latest value.
     */
    private ArrayList<String> errorQuestionIds;
    public ArrayList<Question2> questions;
    /**
     * One entry per distinct question view type, in the order each type first appears in
     * questionIds; built only in modes 6 and 7.
     */
    private ArrayList<PaperPart> parts;
    /**
     * Last bundle delivered to the handler, kept after it has been rendered.
     */
    private Bundle savedBundle;
    /**
     * Main-thread handler: a message whose what is 1417 must carry a Bundle in obj, which is
     * stored and rendered through showResultFromBundle; other messages are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1417: {
                    savedBundle = (Bundle) msg.obj;
                    showResultFromBundle(savedBundle);
                    break;
                }

            }
        }

    };
    private StoreQuestionListActivity activity;
    /**
     * Grids of the current render; each show method replaces the list and createGridView adds to
     * it, so a show method must set it before the first createGridView call.
     */
    private ArrayList<GridView> gridViews;
    private LinearLayout contentLayout;
    private RelativeLayout submitLayout;
    private RelativeLayout statsLayout;
    private TextView doneCountView;
    private TextView undoneCountView;
    /**
     * Score text from the intent extras or a bundle; showResultFromBundle parses it as a float.
     */
    private String totalScore;
    /**
     * Builds all state and renders at once, so the activity must already have its content view
     * when this runs, because bindViews looks up views by id.
     */
    public StoreQuestionListPresenter(StoreQuestionListActivity activity, int mode, ArrayList<String> questionIds) {
        this.activity = activity;
        this.mode = mode;
        this.questionIds = questionIds;
        dataLoader = new ExamStoreLoader(activity, null);
        questions = new ArrayList<>();

        // 从全局变量中获取答案与状态数据
        if (this.mode == 7 || this.mode == 6) {
            // Positions are handed over through ExamResultCache and then reset to null there, so a
            // later presenter does not reuse them.
            answerIndexMap = ExamResultCache.getPositions();
            ExamResultCache.setPositions(null);

            shortAnswerMap = (HashMap<String, String>) activity.getIntent()
                    .getSerializableExtra("shortAnswerMap");
        }

        // Done ids come from ExamResultCache in every mode, and that cache entry is reset right
        // after reading.
        doneQuestionIds = ExamResultCache.getNames();
        ExamResultCache.setNames(null);

        if (this.mode == 6
                || this.mode == 7) {
            parts = new ArrayList<PaperPart>();

            // Loads each question by id and records the first question of each new view type as a
            // part.
            for (int i = 0; i < questionIds.size(); i++) {
                // 题目id解析
                String questionid = questionIds.get(i);
                Question2 question2 = new Question2();
                question2 = CollectDao.queryById(questionid);
                questions.add(question2);

                // The part takes its name, view type and sequence from the first question of its
                // type; sequence comes from the question's status.
                PaperPart part = new PaperPart();
                part.setPartName(question2.getViewTypeName());
                part.setQuesViewType(question2.getQuesViewType());
                part.setSequence(question2.getStatus());

                if (parts.size() == 0) {
                    parts.add(part);
                } else {
                    // 是否含有此种part类型
                    boolean partExists = false;
                    // The view types are compared as integers, so they must be numeric strings.
                    // Example: types "1", "1", "3" give two parts, "1" then "3".
                    for (int j = 0; j < parts.size(); j++) {
                        int qid = Integer.valueOf(question2.getQuesViewType());
                        int existPartQuestionId =
                                Integer.valueOf(parts.get(j).getQuesViewType());
                        if (qid == existPartQuestionId) {
                            partExists = true;
                        }
                    }
                    if (!partExists) {
                        parts.add(part);
                    }
                }
            }
            // Index built from the same question list the grids show, so the adapters can find
            // each grid question in it.
            answerMap = dataLoader.indexByChapter(questions);
        }
        // setupView must run first: it binds the views and renders the parts.
        setupView();
        initListeners();
    }

    /**
     * Shows the submit button and the done/undone counters, then adds one titled grid of question
     * numbers per part.
     */
    private void showPracticeView() {

        submitLayout.setVisibility(View.VISIBLE);
        statsLayout.setVisibility(View.VISIBLE);
        // Undone is the total id count minus the done count, for example 10 ids with 4 done shows
        // 4 and 6.
        doneCountView.setText(doneQuestionIds.size() + "");
        undoneCountView.setText((questionIds.size() - doneQuestionIds.size()) + "");
        submitLayout.setOnClickListener(submitClickListener);

        gridViews = new ArrayList<GridView>();
        for (int i = 0; i < parts.size(); i++) {

            ArrayList<String> temp = new ArrayList<String>();
            Question2 firstQuestion = null;
            float partScore = 0f;
            // Collects the ids of this part's questions in list order, keeps the first one for the
            // per-question score and sums the part's total score.
            for (int j = 0; j < questions.size(); j++) {
                if (questions.get(j).getQuesViewType()
                        .equals(parts.get(i).getQuesViewType())) {
                    temp.add(questions.get(j).getId());
                    if (firstQuestion == null) {
                        firstQuestion = questions.get(j);
                    }
                    partScore = partScore + questions.get(j).getScore();
                }
            }
            if (temp.size() > 0) {
                LinearLayout.LayoutParams llParams =
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, 200);
                TextView title = createPartTitle(llParams);
                GridView gv = createGridView(llParams2);
                int size = temp.size();
                float score = 0f;
                score = score + partScore;
                float minScore = firstQuestion.getScore();
                String partCH = "";
                // With a single part the title is just its name; otherwise it gets a Chinese
                // numeral prefix, for example part index 1 gives "二、" plus the name.
                if (parts.size() == 1) {
                    partCH = parts.get(i).getPartName();
                } else {
                    partCH =
                            toChineseNumeral((i + 1)) + "、"
                                    + parts.get(i).getPartName();
                }
                if ("0".equals(firstQuestion.getParentId())) {

                    // Dividing by 0.5 and taking the remainder by 2 tests for a whole number of
                    // points: 2.0 gives 4 % 2 = 0 and shows "每题2分", while 1.5 gives 3 % 2 = 1 and
                    // shows "每题1.5分".
                    if (minScore / 0.5 % 2 == 0) {
                        title.setText(partCH + "(" + size + "题，每题"
                                + ((int) minScore) + "分" + ")");
                    } else {
                        Float a= minScore;
                        title.setText(partCH + "(" + size + "题，每题"
                                + String.format("%.1f",a)+ "分" + ")");

                    }

                } else {
                    // Questions whose parent id is not "0" show the part total instead, cut to an
                    // int, so 7.5 shows as 7.
                    title.setText(partCH + "(" + size + "题，" + ((int) score)
                            + "分" + ")");

                }
                // QuestionNumberAdapter gets the done ids and answer index to mark each number.
                gv.setAdapter(new QuestionNumberAdapter(temp, activity,
                        doneQuestionIds, answerMap));
            }

        }

    }

    /**
     * Hides the practice controls, shows the result block and its two buttons, appends the result
     * layout, then adds one grid per part marked right, wrong or done.
     */
    @SuppressLint("InflateParams")
    private void showResultView() {
        // 隐藏提交按钮 与做题情况
        submitLayout.setVisibility(View.GONE);
        statsLayout.setVisibility(View.GONE);
        // 显示结果View
        activity.findViewById(R.id.layout_exam_result).setVisibility(View.VISIBLE);
        View retakeView = activity.findViewById(R.id.resultview_btn_redo);
        View mistakeView = activity.findViewById(R.id.resultview_btn_mistake);
        retakeView.setOnClickListener(this);
        mistakeView.setOnClickListener(this);
        // 加入结果页View
        contentLayout.addView(LayoutInflater.from(activity)
                .inflate(R.layout.view_exam_result, null));

        // Right and error id lists must both be present in the intent extras; their sizes feed the
        // counters and the accuracy.
        Bundle extras = activity.getIntent().getExtras();
        ArrayList<String> rightQuestionIds = extras.getStringArrayList("rightQuestionIds");
        errorQuestionIds = extras.getStringArrayList("errorQuestionIds");
        ArrayList<String> doneQuestionIds = this.doneQuestionIds;
        // Spend time comes from ExamResultCache and is reset to 0 there, so a second presenter
        // would show a zero duration.
        int count = ExamResultCache.getCount();
        ExamResultCache.setCount(0);
        totalScore = extras.getString("totalScore");

        int doneNums = extras.getInt("doneNums", -1);
        int errorNums = errorQuestionIds.size();
        int rightNums = rightQuestionIds.size();
        TextView result = (TextView) activity.findViewById(R.id.text_result);
        ImageView imageView = (ImageView) activity.findViewById(R.id.result_mood);
        RelativeLayout layoutHappy = (RelativeLayout) activity
                .findViewById(R.id.layout_happy);

        TextView tvSpendTime = (TextView) activity.findViewById(R.id.text_spend_time);
        TextView tvRight = (TextView) activity.findViewById(R.id.text_right_count);
        TextView tvWrong = (TextView) activity.findViewById(R.id.text_wrong_count);
        TextView tvPercent = (TextView) activity.findViewById(R.id.text_right_percent);
        TextView tvResit = (TextView) activity.findViewById(R.id.text_score);

        tvSpendTime.setText(Html.fromHtml(TimeFormatter.formatDuration(count)));
        tvRight.setText(Html.fromHtml(rightNums
                + TimeFormatter.wrapWhiteSmall("题")));
        tvWrong.setText(Html.fromHtml(errorNums
                + TimeFormatter.wrapWhiteSmall("题")));

        gridViews = new ArrayList<GridView>();
        // Counts every question that PaperMemberDao does not mark as a fill question; this happens
        // only in the first part's pass, so each question is counted once.
        int allDoneAccount = 0;
        float rightScoreSoFar = 0f;
        float scoreSoFar = 0f;
        for (int i = 0; i < parts.size(); i++) {
            ArrayList<String> tempIds = new ArrayList<String>();
            for (int j = 0; j < questions.size(); j++) {
                Question2 question = questions.get(j);
                if (question.getQuesViewType().equals(parts.get(i).getQuesViewType())) {
                    tempIds.add(question.getId());
                }
                //选中题正确率计算
                if(i==0&&!PaperMemberDao.isFillQuestion(question.getId())){
                    allDoneAccount++;
                }
            }
            if (tempIds.isEmpty())
                continue;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
            TextView title = createPartTitle(layoutParams);
            GridView gv = createGridView(layoutParams2);
            int size = tempIds.size();
            float score20 = 0f;
            // Sums the scores of the correctly answered questions that belong to this part.
            for (String id : rightQuestionIds) {
                if (tempIds.contains(id)) {
                    score20 = score20 + PaperMemberDao.getQuestionScore(id);
                }
            }

            float score = 0f;
            for (String id : tempIds) {
                score = score + PaperMemberDao.getQuestionScore(id);
            }
            // The per-question score in the title comes from the part's last question, using the
            // same half-point test as the practice view.
            float lastScore = PaperMemberDao.getQuestionScore(tempIds.get(tempIds.size() - 1));
            String partCH = "";

            if (parts.size() == 1) {
                partCH = parts.get(i).getPartName();
            } else {
               partCH =
                        toChineseNumeral((i + 1)) + "、"
                                + parts.get(i).getPartName();

            }

            // The parent id check loads the part's first question from QuestionDb.
            if ("0".equals(QuestionDb.loadQuestion(tempIds.get(0)).getParentId())) {

                if (lastScore / 0.5 % 2 == 0) {
                    title.setText(partCH + "(" + size + "题，每题"
                            + ((int) lastScore) + "分" + ")");
                } else {
                    Float a = lastScore;
                    title.setText(partCH + "(" + size + "题，每题"
                            + String.format("%.1f",a)+ "分" + ")");
                }

            } else {
                title.setText(partCH + "(" + size + "题，" + ((int) score)
                        + "分" + ")");
            }


             // The ratio of the right-answer scores to the scores of the parts so far, for example
             // 12 / 20 = 0.6, is shown as 60分 and picks the mood image. It is recomputed for every
             // part, so after the last non-empty part it covers the whole exam.
             rightScoreSoFar = rightScoreSoFar + score20;
             scoreSoFar = scoreSoFar + score;
             float showScore = rightScoreSoFar/scoreSoFar;

            // The ratio becomes whole points, for example 0.6 gives 60, shown with "分".
            int showLast = (int) (showScore*100);

            try {
                tvResit.setText((String.valueOf(Integer.valueOf(showLast)) + "分"));
                // Ratio below 0.55 picks the first mood, below 0.7 the smile, below 0.85 the
                // third, and anything higher the last; for example 0.6 shows the smile image and
                // its sentence.
                if(showScore<0.55f) {
                    imageView.setImageResource(R.drawable.mood_union_active);
                    result.setText("路漫漫其修远兮，锲而不舍金石可镂");
                }else if(showScore<0.7f&&showScore>=0.55f) {
                    imageView.setImageResource(R.drawable.mood_smile_active);
                    result.setText("革命尚未成功，同志仍需努力");
                }else if(showScore>=0.7f&&showScore<0.85f) {
                    imageView.setImageResource(R.drawable.mood_marry_active);
                    result.setText("come on! 鱼跃龙门指日可待！");
                }else {
                    imageView.setImageResource(R.drawable.mood_blessinggala_active);
                    result.setText("这么厉害，难道是文曲星下凡么！");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The result grid marks each question as right, wrong or done through
            // ExerciseStatusAdapter.
            gv.setAdapter(new ExerciseStatusAdapter(tempIds,activity,rightQuestionIds, errorQuestionIds, doneQuestionIds, answerMap));
        }

        // Accuracy divides the right count by the non-fill question count, not by answered
        // questions, and is computed only when at least one question was right or wrong.
        double percent = 0;
        if((errorNums +rightNums )>0) {
            percent = rightNums * 100d / (allDoneAccount);
        }
        // Rounds to two decimals: 7 right of 9 gives 77.777…, times 100 rounds to 7778, and
        // dividing by 100 shows 77.78.
        percent = (int) Math.round(percent * 100);
        percent = percent / 100;
        tvPercent.setText(Html.fromHtml(percent+ TimeFormatter.wrapWhiteSmall("%")));
    }


    /**
     * Caches the container and practice widgets; every show method reads these fields, so this
     * runs first in setupView.
     */
    private void bindViews(Activity activity) {
        contentLayout = (LinearLayout) activity.findViewById(R.id.layout_content);
        submitLayout = (RelativeLayout) activity.findViewById(R.id.layout_submit);
        statsLayout = (RelativeLayout) activity.findViewById(R.id.layout_question_number);
        doneCountView = (TextView) activity.findViewById(R.id.text_done_count);
        undoneCountView = (TextView) activity.findViewById(R.id.text_undone_count);
        this.activity.getIntent().getExtras();
    }

    /**
     * Renders the result page from a bundle, falling back to the intent, to questionIds or to
     * useTimeRecord where the bundle lacks a value. Unlike showResultView it takes the displayed
     * score from "totalScore" and computes accuracy over answered questions.
     */
    private void showResultFromBundle(Bundle bundle) {

        // 显示结果View
        activity.findViewById(R.id.layout_exam_result).setVisibility(View.VISIBLE);
        ArrayList<String> rightQuestionIds = bundle
                .getStringArrayList("rightQuestionIds");
        errorQuestionIds = bundle.getStringArrayList("errorQuestionIds");
        // Done ids in the intent take priority; the bundle's list is used only when the intent has
        // none.
        ArrayList<String> doneQuestionIds = activity.getIntent()
                .getStringArrayListExtra("doneQuestionIds");
        ArrayList<Question2> questions = (ArrayList<Question2>) bundle.getSerializable("questions");
        if (doneQuestionIds == null)
            doneQuestionIds = bundle.getStringArrayList("doneQuestionIds");
        if (questionIds == null)
            questionIds = bundle.getStringArrayList("questionIds");
        // The answer index is rebuilt only when the bundle carries questions; otherwise the one
        // from the constructor stays in use.
        if (questions != null && questions.size() > 0) {
            answerMap = dataLoader.indexByChapter(questions);
        }

        // A missing "useTime" gives -1, which triggers the fallback to useTimeRecord.
        int count = bundle.getInt("useTime", -1);
        if (count == -1) {
            if (useTimeRecord != null) {
                try {
                    count = Integer.parseInt(useTimeRecord.getSpendTime());
                } catch (NumberFormatException e) {
                    count = 0;
                }
            }
        }
        totalScore = bundle.getString("totalScore");
        int doneNums = bundle.getInt("doneNums", -1);
        if (doneNums == -1) {
            if (doneQuestionIds != null) {
                doneNums = doneQuestionIds.size();
            }
        }

        int errorNums = errorQuestionIds.size();
        int rightNums = rightQuestionIds.size();

        TextView tvSpendTime = (TextView) activity.findViewById(R.id.text_spend_time);
        TextView tvResit = (TextView) activity.findViewById(R.id.text_score);
        TextView result = (TextView) activity.findViewById(R.id.text_result);
        ImageView imageView = (ImageView) activity.findViewById(R.id.result_mood);
        try {
            // A totalScore that is not numeric text leaves the score and mood untouched.
            float resultScore = Float.parseFloat(totalScore);
            // Same half-point test as the part titles: 87.5 gives 175 % 2 = 1 and shows "87.5分",
            // while 88 gives 176 % 2 = 0 and shows "88分".
            double zz = resultScore / 0.5 % 2;
            if (zz == 1) {
                tvResit.setText(resultScore + "分");
            } else {
                tvResit.setText(((int) resultScore) + "分");
            }
            // These thresholds use the score on a 0 to 100 scale with inclusive upper bounds, for
            // example exactly 70 still picks the smile image.
            if(resultScore<=55f) {
                imageView.setImageResource(R.drawable.mood_union_active);
                result.setText("路漫漫其修远兮，契而不舍金石可镂！");
            }else if(resultScore<=70f&&resultScore>55f) {
                imageView.setImageResource(R.drawable.mood_smile_active);
                result.setText("革命尚未成功，同志仍需努力");
            }else if(resultScore>70f&&resultScore<=85f) {
                imageView.setImageResource(R.drawable.mood_marry_active);
                result.setText("come on! 鱼跃龙门指日可待！");
            }else {
                imageView.setImageResource(R.drawable.mood_blessinggala_active);
                result.setText("这么厉害，难道是文曲星下凡么！");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        TextView tvRight = (TextView) activity.findViewById(R.id.text_right_count);
        TextView tvWrong = (TextView) activity.findViewById(R.id.text_wrong_count);
        TextView tvPercent = (TextView) activity.findViewById(R.id.text_right_percent);

        // The duration is divided by 60 and shown with at most one decimal, for example 150 shows
        // 2.5; zero shows "--".
        if (count != 0) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(1);
            tvSpendTime.setText(format.format(count / 60d));
        } else {
            tvSpendTime.setText("--");
        }
        tvRight.setText(Html.fromHtml(rightNums
                + TimeFormatter.wrapWhiteSmall("题")));
        tvWrong.setText(Html.fromHtml(errorNums
                + TimeFormatter.wrapWhiteSmall("题")));

        gridViews = new ArrayList<GridView>();

        // Part names from the bundle are used only when the constructor built no parts.
        ArrayList<String> tempParts = bundle.getStringArrayList("partNames");

        // The loop runs once per constructor part, or once per bundle part name when there are
        // none.
        int sizeOfParts = 0;
        if (parts != null && parts.size() != 0)
            sizeOfParts = parts.size();
        else
            sizeOfParts = tempParts.size();

        for (int i = 0; i < sizeOfParts; i++) {
            ArrayList<String> tempIds = new ArrayList<String>();
            // A question belongs to part i only if PaperMemberDao lists it under that part's id;
            // without parts, if its view type name is the bundle's part name i.
            if (parts == null || parts.size() == 0) {
                for (Question2 question : questions) {
                    if (question.getViewTypeName().equals(tempParts.get(i)))
                        tempIds.add(question.getId());
                }
            } else {
                for (String questionId : questionIds) {
                    if (PaperMemberDao.existsInPaper(parts.get(i).getPartId(),
                            questionId))
                        tempIds.add(questionId);
                }
            }
            if (tempIds.isEmpty())
                continue;
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
            TextView title = createPartTitle(llParams);
            GridView gv = createGridView(llParams2);
            int size = tempIds.size();
            float score = 0f;
            for (String id : tempIds) {
                score = score + PaperMemberDao.getQuestionScore(id);
            }

            // As in showResultView, the per-question score in the title comes from the part's last
            // question.
            float lastScore = PaperMemberDao.getQuestionScore(tempIds
                    .get(tempIds.size() - 1));
            String partCH = "";
            // Titles follow the same rule as the other views: numeral prefix only when there is
            // more than one part name.
            if (parts == null || parts.size() <= 0) {
                if (tempParts != null && tempParts.size() > 0) {
                    if (tempParts.size() == 1) {
                        partCH = tempParts.get(i);
                    } else {
                        partCH = toChineseNumeral((i + 1)) + "、" + tempParts.get(i);
                    }
                }
            } else {
                if (parts.size() == 1) {
                    partCH = parts.get(i).getPartName();
                } else {
                    partCH = toChineseNumeral((i + 1)) + "、" + parts.get(i).getPartName();
                }
            }

            if ("0".equals(QuestionDb.loadQuestion(tempIds.get(0)).getParentId())) {

                if (lastScore / 0.5 % 2 == 0) {
                    title.setText(partCH + "(" + size + "题，每题"
                            + ((int) lastScore) + "分" + ")");
                } else {
                    Float a = lastScore;
                    title.setText(partCH + "(" + size + "题，每题"
                            + String.format("%.1f",a)+ "分" + ")");
                }

            } else {
                title.setText(partCH + "(" + size + "题，" + ((int) score)
                        + "分" + ")");
            }
            gv.setAdapter(new ExerciseStatusAdapter(tempIds,
                    activity,
                    rightQuestionIds, errorQuestionIds, doneQuestionIds,
                    answerMap));
        }
        double percent = 0;
        if((errorNums +rightNums )>0) {
            // Here accuracy is over answered questions: 3 right and 1 wrong gives 75.0.
            percent= rightNums * 100d / (errorNums +rightNums );
        }
        percent = (int) Math.round(percent * 100);
        percent = percent / 100;
        tvPercent.setText(Html.fromHtml(percent+ TimeFormatter.wrapWhiteSmall("%")));
    }

    /**
     * Binds views and picks the view for the mode; modes other than 6 and 7 leave the content
     * empty.
     */
    private void setupView() {
        bindViews(activity);
        if (mode == 6) {
            showPracticeView();
        } else if (mode == 7) {
            showResultView();
        }
    }

    /**
     * 阿拉伯数字转汉语数字
     */
    public static String toChineseNumeral(int x) {
        // Covers 0 to 12 only; any other value, negative or larger, comes back as its decimal
        // digits, for example 3 gives "三" and 13 gives "13".
        String chineseNumeral[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        if (x < 0 || x >= chineseNumeral.length)
            return x + "";
        return chineseNumeral[x];
    }

    /**
     * Opens the tapped question: the grid item, turned into a string, is used as the question id.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String position2 = ""
                    + parent.getAdapter().getItem(position);

            boolean b = false;
            // Checks the shared activity stack for an existing StoreExamActivity, so a tap reuses
            // it instead of starting a second one.
            for (Activity aty : TimeFormatter.activityStack) {
                if (aty.getClass().equals(StoreExamActivity.class)) {

                    b = true;
                    break;
                }
            }
            if (b == false) {
                Intent intent = new Intent(activity,
                        StoreExamActivity.class);
                intent.putExtra("cmd", mode);

                intent.putExtra("questionId", position2);
                // The course id is read from the intent under "siteCourseId" and written under
                // "siteCourseID".
                if (mode == 7) {
                    Intent courseActivity = activity.getIntent();
                    String courseId = courseActivity.getStringExtra("siteCourseId");
                    intent.putExtra("siteCourseID", courseId);
                    intent.putStringArrayListExtra("questionIds", questionIds);
                    intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
                }
                activity.startActivity(intent);

            } else {
                // StoreExamActivity is already on the stack, so the question id goes back as a
                // RESULT_OK result and this screen finishes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("questionId", position2);
                if (mode == 7) {
                    Intent courseActivity = activity.getIntent();
                    String courseId = courseActivity.getStringExtra("siteCourseId");
                    bundle.putString("siteCourseID", courseId);
                    intent.putExtra("siteCourseID", courseId);
                    intent.putStringArrayListExtra("questionIds", questionIds);
                    intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
                }
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);

                activity.finish();
            }
        }
    };

    /**
     * Submits by broadcasting the "RESULT_COMMIT" action and finishing this screen.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing happens when either answer map is null; when both exist but are empty, the
            // user gets the all-unanswered toast instead of a submit.
            if (answerIndexMap != null && shortAnswerMap != null) {
                if (answerIndexMap.size() > 0 || shortAnswerMap.size() > 0) {
                    Intent intent = new Intent(
                            "RESULT_COMMIT");
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, R.string.all_unanswered);
                }
            }
        }
    };

    /**
     * Appends a 4-column grid 200 pixels high with a transparent selector, followed by a 2-pixel
     * separator. The caller must add the part title first so it sits above the grid.
     */
    public GridView createGridView(
            LinearLayout.LayoutParams layoutParams2) {
        GridView gv = new MyGridView(activity);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setNumColumns(4);
        gv.setHorizontalSpacing(8);
        gv.setVerticalSpacing(10);
        gv.setSelector(android.R.color.transparent);
        gv.setOnItemClickListener(itemClickListener);
        // The margins are set on the caller's params object, which is changed and used as given.
        layoutParams2.bottomMargin = 2;
        layoutParams2.leftMargin = 30;
        layoutParams2.rightMargin = 30;
        contentLayout.addView(gv, layoutParams2);
        // Registered in gridViews, which must already be set by the calling show method.
        gridViews.add(gv);
        View linePart = new View(activity);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lpLine.bottomMargin = 5;
        contentLayout.addView(linePart, lpLine);
        return gv;
    }

    /**
     * Appends a black title styled with p15 and margins of 20 at top, bottom and left; callers set
     * its text afterwards.
     */
    public TextView createPartTitle(
            LinearLayout.LayoutParams layoutParams) {
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextAppearance(activity, R.style.p15);
        layoutParams.topMargin = 20;
        layoutParams.bottomMargin = 20;
        layoutParams.leftMargin = 20;
        contentLayout.addView(title, layoutParams);
        return title;
    }

    /**
     * Registers a retry listener on the activity's error layout; activity.errorLayout must already
     * be set.
     */
    private void initListeners() {
        activity.errorLayout.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringUtil.isBlank(courseId);
            }
        });
    }


    /**
     * Handles the two result buttons wired up in showResultView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resultview_btn_redo:
                boolean b = false;
                // Redo starts a new StoreExamActivity only when none is on the stack; otherwise
                // this screen just finishes.
                for (Activity aty : TimeFormatter.activityStack) {
                    if (aty.getClass().equals(StoreExamActivity.class)) {

                        b = true;
                        break;
                    }
                }
                if (b == false) {
                    Intent intent = new Intent(activity,
                            StoreExamActivity.class);
                    if (mode == 7) {
                        Intent courseActivity = activity.getIntent();
                        String courseId = courseActivity.getStringExtra("siteCourseId");
                        intent.putExtra("siteCourseID", courseId);
                        intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
                    }
                    // Redo sends the full question list, so the whole set is shown again.
                    intent.putStringArrayListExtra("questionIds", questionIds);
                    intent.putExtra("cmd", mode);
                    activity.startActivity(intent);
                } else {
                    activity.finish();
                }
                break;
            case R.id.resultview_btn_mistake:

                // With no error ids a "没有错题" toast is shown and nothing starts.
                if (errorQuestionIds == null || errorQuestionIds.isEmpty()) {
                    ToastUtil.showTextToast(activity, "没有错题");
                    break;
                }
                ArrayList<String> temp = new ArrayList<String>();
                // Keeps the wrong ids in questionIds order: ids [a, b, c] with errors [c, a] give
                // [a, c].
                for (String id : questionIds) {
                    if (errorQuestionIds.contains(id)) {
                        temp.add(id);
                    }
                }
                // The mistake list always starts a new StoreExamActivity, even when one is already
                // on the stack.
                Intent intent = new Intent(activity,
                        StoreExamActivity.class);
                if (mode == 7) {
                    Intent courseActivity = activity.getIntent();
                    String courseId = courseActivity.getStringExtra("siteCourseId");
                    intent.putExtra("siteCourseID", courseId);
                    intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
                }
                intent.putStringArrayListExtra("questionIds", temp);
                intent.putExtra("cmd", mode);
                activity.startActivity(intent);

                break;

            default:
                break;
        }
    }

}
