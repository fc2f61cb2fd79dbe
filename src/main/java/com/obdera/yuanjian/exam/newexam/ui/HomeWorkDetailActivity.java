/*
 * Loads one homework's questions from the server and lets the user page through them for reading
 * only. initParams takes the work id and title from the intent, and initTitle queues a request
 * whose reply reaches dataHandler as message 200. The handler turns the reply into lookup maps and
 * a list of ids, then builds the pager once. Question pages pull their data through
 * fragmentCallback; answers are never loaded or saved, because those callbacks return null or do
 * nothing. Each page change refreshes the info bar and may reveal the question stem.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.view.activity.MBaseActivity;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.homework.net.HomeworkQuestionDetailRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作业题目详情
 */
public class HomeWorkDetailActivity extends MBaseActivity {
    private String workId;
    /**
     * Per-question index data (part index, part name, child index) keyed by question id, built
     * from the list before group questions are expanded.
     */
    private HashMap<String, QuestionArray> questionAnswerMap;
    private HashMap<String, Question2> questionMap;
    /**
     * Passed to the adapter when it is built and read again on each getDisplayMode call; it stays
     * 257 unless changed.
     */
    public int displayMode = 257;
    private QuestionPagerAdapter pagerAdapter;
    private ArrayList<Question2> questionList;
    private HashMap<String, Object> responseData;
    private QuestionDetail taskQuestion;
    private int workType;
    private String taskCode;
    private boolean taskEditable = true;

    private ArrayList<String> questionIds;

    @BindView(R.id.question_info_bar)
    QuestionInfoBar questionInfoBar;

    @BindView(R.id.do_question_pager)
    FilterableViewPager questionViewPager;
    
    /**
     * Created on the thread that builds the activity, so replies are handled on the main thread
     * and may touch views.
     */
    private Handler dataHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 200 is handled; any other what leaves every field untouched.
                case 200:
                    responseData = (HashMap<String, Object>) msg.obj;
                    questionList = (ArrayList<Question2>) responseData.get("questions");
                    // The index map has to be built before expandGroupQuestions replaces
                    // questionList, because it reads the list as received.
                    questionAnswerMap = ExamCacheHelper.buildQuestionIndexMap(questionList);
                    questionList = ExamCacheHelper.expandGroupQuestions(questionList);

                    buildQuestionMap(questionList);
                    taskQuestion = (QuestionDetail) responseData.get("taskQuestion");
                    if (taskQuestion != null) {
                        String paperName = taskQuestion.getPaperName();
                        if (workType == 2) {
                            taskCode = taskQuestion.getCorrectAnswer();
                            taskEditable = taskQuestion.isSubmitted();
                        }
                    }
                    // With an empty or null list questionIds stays null, and setupPager then
                    // builds no pager.
                    if (questionList != null && questionList.size() > 0) {
                        questionIds = ExamCacheHelper.distinctHomeworkIds(questionList);
                    }
                    initPager();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });
    /**
     * Supplies no user answers or error questions, so pages open with nothing filled in; the mode
     * is read from displayMode each time.
     */
    private QuestionPagerAdapter.DataProvider pagerCallback = new QuestionPagerAdapter.DataProvider() {

        @Override
        public HashMap<String, UserAnswer> getUserAnswers() {
            return null;
        }

        @Override
        public int getDisplayMode() {
            return displayMode;
        }

        @Override
        public QuestionFragment.QuestionCallback getQuestionCallback() {
            return fragmentCallback;
        }

        @Override
        public HashMap<String, ErrorQuestion> getErrorQuestions() {
            return null;
        }

    };

    /**
     * Read-only callbacks: getQuestionInfo gives an empty QuestionArray before data arrives and
     * null for an unknown id. questionMap is built in the handler before the pager exists, so
     * pages only query it after it is filled.
     */
    private QuestionFragment.QuestionCallback fragmentCallback = new QuestionFragment.QuestionCallback() {
        @Override
        public void onReset() {
            // onReset shows the score tip dialog using the application context.
            ExamHelper.showScoreTipDialog(BaseApplication.appContext);
        }

        @Override
        public QuestionArray getQuestionInfo(String questionId) {
            if (questionAnswerMap == null)
                return new QuestionArray();
            return questionAnswerMap.get(questionId);
        }

        @Override
        public Question2 getQuestion(String questionId) {
            return questionMap.get(questionId);
        }

        @Override
        public UserAnswer getSavedAnswer(String questionId) {
            return null;
        }

        @Override
        public boolean isExamMode() {
            return false;
        }

        @Override
        public void saveAnswer(UserAnswer answer, boolean isErrorCase) {
        }

        @Override
        public void onQuestionShown(String questionId) {
        }

        @Override
        public void onQuestionHidden(String strictId) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail;
    }

    /**
     * Keyed by getId(); a later question with the same id replaces the earlier one.
     */
    private HashMap<String, Question2> buildQuestionMap(ArrayList<Question2> questions) {
        questionMap = new HashMap<>();
        for (Question2 question : questions) {
            questionMap.put(question.getId(), question);
        }
        return questionMap;
    }

    private QuestionFragment getCurrentFragment() {
        // Looks up the fragment of the page the pager is on; showAnswerIfNeeded checks the result
        // for null before using it.
        return (QuestionFragment) pagerAdapter.getFragment(questionViewPager.getCurrentItem());
    }

    private String getCurrentQuestionId() {
        return pagerAdapter.getIdAt(questionViewPager.getCurrentItem());
    }

    /**
     * Builds the adapter only once; later calls with new ids, and calls with null ids, are ignored.
     */
    private void setupPager(ArrayList<String> ids) {
        if (pagerAdapter == null && ids != null) {
            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), ids, displayMode, pagerCallback, workType);
            questionViewPager.setAdapter(pagerAdapter);
            // Keeps the start page inside the id list: with the pager at item 5 and 3 ids,
            // currentItem becomes 2.
            int currentItem = questionViewPager.getCurrentItem();
            if (currentItem >= ids.size()) {
                currentItem = ids.size() - 1;
            }
            // The ids and then the offset are set before notifyDataSetChanged, so the refresh uses
            // both.
            pagerAdapter.updateIds(ids);
            pagerAdapter.setPageOffset(currentItem);
            pagerAdapter.notifyDataSetChanged();//重新刷新列表

            // ViewPager does not call onPageSelected for the page shown when the adapter is set,
            // so the first page is handled here by hand.
            onQuestionSelected(currentItem);

            questionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    onQuestionSelected(position);
                }
            });

        }
    }

    private void onQuestionSelected(int position) {
        String questionId = pagerAdapter.getIdAt(position);
        // 显示题号，题型，名称
        updateQuestionInfo(position, questionId);

        showAnswerIfNeeded();

    }

    /**
     * Works on the pager's current item, not on the position passed to onQuestionSelected. It
     * reveals the stem only when that question's child index is 1, and it returns quietly when the
     * data, the entry or the fragment is missing.
     */
    private void showAnswerIfNeeded() {
        if (questionAnswerMap == null) return;
        String currentQuestionId = getCurrentQuestionId();
        if (questionAnswerMap.get(currentQuestionId) == null) {
            return;
        }
        int itemDisplayNum = questionAnswerMap.get(currentQuestionId).getChildIndex();
        if (itemDisplayNum == 1) {
            QuestionFragment fragment = getCurrentFragment();
            if (fragment == null) return;
            fragment.setStemVisible(true);
        }
    }

    private void updateQuestionInfo(int position, String questionId) {
        if (questionAnswerMap == null) return;
        if (questionAnswerMap.get(questionId) != null) {
            int partIndex = questionAnswerMap.get(questionId).getPartIndex();
            String partIndexName = QuestionTypes.toChineseNumeral(partIndex);
            // The part label is the Chinese numeral of the part index, then the separator, then
            // the part name; the page text for position 0 out of 12 filtered ids is 1/12.
            String partName = partIndexName + "、" + questionAnswerMap.get(questionId).getPartName();
            String pageInfo = (position + 1) + "/" + pagerAdapter.getFilteredIds().size();
            questionInfoBar.setTexts(pageInfo, partName);
        }
    }

    private void initPager(){
        setupPager(questionIds);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The id comes from the workID extra, and the title extra becomes the screen title.
        workId = getIntent().getStringExtra("workID");
        super.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ExamApiParams examApiParams = new ExamApiParams(this);
        String url = examApiParams.getUserHomeworkQuestions(workId + "", "1");
        // The request is given dataHandler; the handler's case 200 expects a map with questions
        // and taskQuestion entries.
        BaseApplication.getInstance().addToRequestQueue(new HomeworkQuestionDetailRequest(dataHandler, this, url, null));
    }

}
