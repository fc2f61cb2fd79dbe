/*
 * Runs one question-answering screen for several sources, chosen by the "cmd" intent extra, which
 * becomes mode: exam papers (0 and 9), saved records (1), in-class tests (2), wrong and collected
 * questions (3 and 4), homework (5) and point tests (6). initParams reads the intent and registers
 * a submit-result receiver. initListener then starts loadTask on a worker thread, and the loader
 * for the mode posts a message back to handler. The handler cases fill questionIds,
 * questionInfoMap and answerMap and call bindQuestionList, which builds the pager. Question
 * fragments read and write answerMap through fragmentCallback and pagerCallback. Submitting runs
 * confirmSubmit, then submitAnswers, then uploadAnswers, and SubmitResultReceiver handles the
 * broadcast result; an exit can save progress under getCacheKey for loadCachedRecord to resume.
 */
package com.obdera.yuanjian.exam.newexam.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.view.activity.MyBaseActivity;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.exam.api.ExamStoreLoader;
import com.obdera.yuanjian.collect.request.ResponseCallback;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.course.data.ExamExitDialog;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.course.player.pointtest.PointTestInfo;
import com.obdera.yuanjian.db.ErrorQuestionDb;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.db.QuestionDb;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.entity.LessonTestExamScene;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.request.PointTestLoader;
import com.obdera.yuanjian.exam.newexam.adapter.QuestionPagerAdapter;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.data.entity.RecordHistory;
import com.obdera.yuanjian.exam.newexam.data.entity.SimpleQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionAnswerCardFragment;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;
import com.obdera.yuanjian.exam.newexam.fragment.SolutionAnswerCardFragment;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerItemView;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionActionBar;
import com.obdera.yuanjian.exam.newexam.view.bar.QuestionInfoBar;
import com.obdera.yuanjian.exam.newexam.widget.FilterableViewPager;
import com.obdera.yuanjian.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.yuanjian.exam.request.AnswerSubmitter;
import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.exam.request.ExamSubmitUtil;
import com.obdera.yuanjian.exam.request.QuestionCollectManager;
import com.obdera.yuanjian.exam.request.SceneTestLoader;
import com.obdera.yuanjian.exam.source.util.FromSourceUtil;
import com.obdera.yuanjian.exam.ui.CalcActivity;
import com.obdera.yuanjian.exam.widget.ExamPreferences;
import com.obdera.yuanjian.exam.widget.RemoveSuccessDialog;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.homework.entity.Homework;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionDetail;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.homework.net.HomeworkQuestionDetailRequest;
import com.obdera.yuanjian.common.util.ExamRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.phone.util.GuideHelper;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.sign.view.ErrorView;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 新测试组件
 */
public class DoQuestionCompoundActivity extends MyBaseActivity {
	/**
	 * The clock does two jobs: it counts time for the current attempt, and it also shows the title
	 * text that setTitleForMode and setDisplayMode write into it. Its tick listener, set in
	 * initListeners, submits or exits in modes 0, 2 and 9.
	 */
	@BindView(R.id.paper_clock)
    SupportAntiChronometer mClock;
	@BindView(R.id.do_question_tv_submit)
    TextView mSubmit;
	@BindView(R.id.paper_back)
    ImageView mBack;
	@BindView(R.id.do_question_bar)
	QuestionInfoBar mShowItem;
	@BindView(R.id.do_question_pager)
	FilterableViewPager mViewpager;
	@BindView(R.id.do_question_bottom)
	QuestionActionBar mBottomSet;
	@BindView(R.id.paper_layout)
	LinearLayout mLayout;

	private String courseId;
	private String siteCourseId;
	/**
	 * 是否是缓存数据
	 */
	private boolean isCache;
	private String siteCwName;
	private String title;
	private String cwareId;
	private String eduSubjectName;

	/**
	 * 考试组件传来的试卷对象
	 */
	private Paper paper;

	/**
	 * 考试组件传来的课件id
	 */
	private String cwId;

	/**
	 * 作业对象
	 */
	private Homework homework;

	/**
	 * 点测试对象
	 */
	private PointTestInfo pointTest;

	/**
	 * The answer card sections, built lazily by getAnswerCardArray. removeQuestionAt resets this
	 * to null so the card is rebuilt after a question is removed.
	 */
	private QuestionPart[] answerEntities;

	private QuestionDetail taskQuestion;

	public int pageNo = 1;
	/**
	 * The paging threshold used by handler cases 933 and 935. A page that returns at least this
	 * many rows triggers a request for the next page.
	 */
	public static int pageSize = 20;

	/**
	 * Holds answers keyed by question ID. onAnswerChanged and saveCurrentAnswer remove empty
	 * answers, so the size of this map is the answered count. restoreCachedAnswers and
	 * loadLocalRecord replace the whole map, so never keep a reference to it across a load.
	 */
	private HashMap<String, UserAnswer> answerMap = new HashMap<>();

	/**
	 * 每个题目的作答时间记录表
	 */
	private HashMap<String, Integer> questionTimeMap = new HashMap<>();


	/**
	 * 试题列表
	 */
	private ArrayList<Question2> questionList;

	/**
	 * 试题信息对应表
	 */
	private HashMap<String, QuestionArray> questionInfoMap;

	/**
	 * 题目ID列表
	 */
	private ArrayList<String> questionIds;

	private boolean firstLoad = true;
	private boolean autoSubmit = false;

	/**
	 * Starts at 256, the state in which the submit button shows and the answer card opens.
	 * setDisplayMode switches it to 257 after a submission and in record review, and moving from
	 * 256 to 257 stops the clock.
	 */
	public int displayMode = 256;

	/**
	 * Set from the "cmd" extra in initIntentData, defaulting to 0, so -1 holds only before that
	 * call. Handler case 203 rewrites it to 2.
	 */
	private int mode = -1;

	private String taskId;

	/**
	 * 随堂测时获取到的场景对象
	 */
	private LessonTestExamScene lessonTestScene;

	/**
	 * In-class test status, read from the "actionStatus" extra with a default of 1. It becomes 3
	 * when the socket message reports state "0", and onRestart replaces it with the stored status.
	 */
	private int actionStatus;

	/**
	 * 班级id
	 */
	private String classId;

	/**
	 * When true, loadQuestionsIfEmpty asks requestUserQuestions for the URL instead of the
	 * record-type-specific builders.
	 */
	private boolean isOldWorkRecord;

	/**
	 * 记录类型
	 */
	private String recordType;

	private String from;

	/**
	 * Passed into the homework question URL. For mode 5, initPaperExtras overwrites it from the
	 * homework object.
	 */
	private String quesFlag;
	/**
	 * 考试接口参数
	 */
	private ExamApiParams examRequest;

	private QuestionPagerAdapter pagerAdapter;

	/**
	 * Returned to the fragments by isAnswerable. It becomes false after an in-class submission
	 * without a taskId, and for a locked type "4" record.
	 */
	private boolean answerable = true;

	/**
	 * After a submission this disables the card's submit action and lets back finish mode 2
	 * without the submit-first dialog.
	 */
	private boolean submitted = false;

	/**
	 * Controls the solution card's bottom bar, and whether tapping an item in that card jumps to
	 * the question.
	 */
	private boolean isShowAnswer;

	private ArrayList<SimpleQuestion> errorQuestionList;
	/**
	 * Wrong or collected questions keyed by question ID, rebuilt by loadErrorQuestions and handed
	 * to the pager adapter through pagerCallback.
	 */
	public HashMap<String, ErrorQuestion> errorQuestionMap;

	private Activity hostActivity;

	/**
	 * Homework payload holding "questions" and "taskQuestion". saveRecordWithCache stores it so
	 * that a resumed homework (handler case 200) can rebuild without a request.
	 */
	private HashMap<String, Object> cachedData;
	/**
	 * Resume snapshot read once by loadCachedRecord, which deletes the cache files as it reads
	 * them. It supplies the restored answers, the page to reopen and the time already used.
	 */
	private RecordHistory cachedRecord;

	private String sceneTeachId;

	private RecordBean recordBean;
	private ExitConfirmDialog exitDialog;
	/**
	 * Answer card items, built once per question at first use. Their length is fixed to
	 * questionIds.size() at that moment.
	 */
	private AnswerItemView.StatusAnswerItem[] answerItemViews;
	private AnswerItemView.ExamAnswerItem[] solutionItemViews;
	/**
	 * The last filter applied in display mode 257. Repeating the same tag only moves the page and
	 * does not filter again.
	 */
	private String filterTag;
	/**
	 * Question2 objects by ID for the modes whose getQuestion does not read QuestionDb.
	 */
	private HashMap<String, Question2> homeworkQuestionMap;
	private AnswerItemView.StatusAnswerItem[] answerViewCache;
	private RemoveSuccessDialog tipDialog;
	private ErrorView errorView;
	private LoadingLayout loadingLayout;
	private LoadingLayout submitLoadingLayout;
	/**
	 * A code set per mode ("1" to "5", or the "locationDesc" extra for records) and passed to
	 * toggleCollect.
	 */
	private String sceneType;
	private SubmitResultReceiver submitReceiver;

	/**
	 * The order matters. The last exam is saved first, then the local IDs and question info are
	 * loaded so that a stored paper can show offline, and only then does requestPaperQuestions
	 * either fetch from the server or post the mode to handler for an immediate bind.
	 */
	private void reloadPaper() {
		saveLastExam();
		loadLocalQuestions(paper.getPaperViewID());
		requestPaperQuestions();
	}

	private void reloadPaperNew() {
		saveLastExam();
		loadLocalQuestions(paper.getPaperViewID());
		requestPaperQuestionsNew();
	}

	/**
	 * Status 0 means there is no answer or only a blank one, and 1 means answered. The item array
	 * is built once from questionIds, so index must stay below the size it had at that first call.
	 */
	private AnswerItemView.StatusAnswerItem getAnswerCardItem(int index) {
		if (answerItemViews == null) {
			buildAnswerItemViews();
		}
		String id = questionIds.get(index);
		UserAnswer answer = answerMap.get(id);
		if (answer == null || StringUtil.isBlank(answer.getAnswer())) {
			answerItemViews[index].setStatus(0);
		} else {
			answerItemViews[index].setStatus(1);
		}
		return answerItemViews[index];
	}

	/**
	 * Unanswered questions get state 2. For types accepted by isTypeSevenOrNine, a stored
	 * RecordResult takes precedence, and its result is copied into answerMap so that a later
	 * buildExamResult counts it; other answers compute their own result.
	 */
	private AnswerItemView.AnswerItemBase getSolutionCardItem(int index) {
		if (solutionItemViews == null) {
			buildSolutionItemViews();
		}
		String id = questionIds.get(index);
		UserAnswer answer = answerMap.get(id);
		// 缺少作答记录的
		if (answer == null || StringUtil.isBlank(answer.getAnswer())) {
			solutionItemViews[index].updateState(2, answer);
		} else {
			if(QuestionTypes.isTypeSevenOrNine(fragmentCallback.getQuestion(questionIds.get(index)).getQuesTypeId())){
				RecordResult result = ExamRecordDao.getRecordResult(recordBean, questionIds.get(index),PageExtra.getUid());
				if (result == null) {
					solutionItemViews[index].updateState(answer.resolveAnswerResult(), answer);
				} else {
					solutionItemViews[index].updateState(result.getAnswerResult(), answer);
					answer.setAnswerResult(result.getAnswerResult());
					answerMap.put(questionIds.get(index), answer);
				}
			}else{
				solutionItemViews[index].updateState(answer.resolveAnswerResult(), answer);
			}
		}
		return solutionItemViews[index];
	}

	/**
	 * The cast assumes every pager page is a QuestionFragment. The result can be null when the
	 * fragment at the current index has not been created.
	 */
	private QuestionFragment getCurrentFragment() {
		return (QuestionFragment) pagerAdapter.getFragment(mViewpager.getCurrentItem());
	}

	/**
	 * 切换模式下 错题和收藏的加载错题
	 *
	 * @param couserId 课程id
	 */
	private void loadErrorQuestions(String couserId) {
		ArrayList<ErrorQuestion> errorQuestions = null;
		if (FromSourceUtil.isFromError(mode)) {
			// 本地错题
			errorQuestions = ErrorQuestionDb.getErrorQuestions(couserId);
			errorQuestionList = ErrorQuestionDb.getErrorSimpleQuestions(couserId);
		} else if (FromSourceUtil.isFromCollect(mode)) {
			// 本地收藏
			errorQuestions = CollectDao.getCollectQuestions(couserId);
			errorQuestionList = CollectDao.getCollectSimpleQuestions(couserId);
		}
		errorQuestionMap = ExamCacheHelper.mapByQuestionId(errorQuestions);
		questionInfoMap = ExamCacheHelper.buildSimpleQuestionIndexMap(errorQuestionList);
		questionIds = ExamCacheHelper.distinctQuestionIds(errorQuestionList);
	}

	/**
	 * 获取缓存 key
	 */
	private String getCacheKey(int mode) {
		String key = null;
		if (mode == 5) {
			key = "/" + homework.getChapterId() + "/" + cwId + "-" + homework.getWorkId();
		} else if (mode == 0 || mode == 9) {
			key = "/" + siteCourseId + "/" + paper.getPaperID() + "-" + paper.getPaperViewID();
		}
		return key;
	}

	/**
	 * 加载作业题目数据
	 */
	private void loadRecordData() {
		// Prefixing with an empty string turns the work ID into text for the URL builder.
		String workId = "" + homework.getWorkId();
		String url = examRequest.getUserHomeworkQuestions(workId, quesFlag);
		// The request is given handler, so its result returns as a handler message and not through
		// a return value.
		BaseApplication.getInstance().addToRequestQueue(new HomeworkQuestionDetailRequest(handler, hostActivity, url, null));
	}

	/**
	 * 获取上个页面传递过来的参数
	 */
	private void initIntentData() {
		// The "T" value set here is later replaced with "F" after an in-class submission or for a
		// locked type "4" record.
		ModelApplication.apiHost = "T";
		courseId = getIntent().getStringExtra("courseID");
		siteCourseId = getIntent().getStringExtra("siteCourseID");
		isCache = getIntent().getBooleanExtra("isCache", false);
		mode = getIntent().getIntExtra("cmd", 0);
		// Modes 3 and 4 take their title from the courseware name extra, and the exam modes 0 and
		// 9 take it from the paper.
		if (mode == 3) {
			courseId = getIntent().getStringExtra("courseID");

			siteCwName = getIntent().getStringExtra("siteCwName");
			title = siteCwName;
		} else if (mode == 4) {
			courseId = getIntent().getStringExtra("courseID");
			siteCourseId = getIntent().getStringExtra("siteCourseID");
			siteCwName = getIntent().getStringExtra("siteCwName");
			title = siteCwName;
		} else if (mode == 0) {
			paper = (Paper) getIntent().getSerializableExtra("paper");
			cwareId = getIntent().getStringExtra("cwareID");
			if (paper != null) {
				siteCourseId = paper.getSiteCourseID();
				title = paper.getPaperViewName();
				eduSubjectName = getIntent().getStringExtra("eduSubjectName");
			}
		} else if (mode == 9) {
			paper = (Paper) getIntent().getSerializableExtra("paper");
			cwareId = getIntent().getStringExtra("cwareID");
			if (paper != null) {
				siteCourseId = paper.getSiteCourseID();
				title = paper.getPaperViewName();
				eduSubjectName = getIntent().getStringExtra("eduSubjectName");
			}
		} else if (mode == 2) {
			classId = PageExtra.getClassId();
			sceneTeachId = getIntent().getStringExtra("sceneTeachID");
			// The in-class test gets its questions later, through requestSceneEnter and the
			// event-bus subscriber, so only its identifiers are read here.
			isShowAnswer = getIntent().getBooleanExtra("isShowAnswer", true);
			cwId = getIntent().getStringExtra("CwID");
			sceneType = "3";// 随堂测试
			actionStatus = getIntent().getIntExtra("actionStatus", 1);
			taskId = getIntent().getStringExtra("taskId");
		} else if (mode == 1) {
			isShowAnswer = getIntent().getBooleanExtra("isShowAnswer", true);
			recordType = getIntent().getStringExtra("recordType");
			isOldWorkRecord = getIntent().getBooleanExtra("isOldWorkRecord", false);
			// recordType must be read before initRecordBean, because that method switches on it.
			initRecordBean(this);
		} else if (mode == 6) {
			// The "pointTest" extra must be present in mode 6, because its fields are read here
			// without a null check.
			pointTest = (PointTestInfo) getIntent().getSerializableExtra("pointTest");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			sceneType = "1";
			cwId = pointTest.getCwId();
			siteCourseId = pointTest.getSiteCourseId();
		}
		from = getIntent().getStringExtra("from");
		quesFlag = getIntent().getStringExtra("quesFlag");
		// initPaperExtras runs last so that mode 5 can override the from and quesFlag values read
		// just above with values from its bundle.
		initPaperExtras();
	}

	/**
	 * 请求随堂测数据
	 */
	private void requestSceneEnter() {
		// Runs on the loadTask thread. The scene arrives later through onReponseEventBusSuitangce,
		// which posts message 201; without a network the activity finishes.
		if (NetworkUtil.isConnected(this)) {
			SceneTestLoader loader = new SceneTestLoader();
			loader.loadScene(this, sceneTeachId);
		} else {
			ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
			finish();
		}
	}

	/**
	 * 加载答题记录
	 */
	private void loadLocalRecord() {
		// Record types "2" and "5" are paper-based: their IDs and question info come from
		// QuestionDb by paper view ID, and their answers from ExamRecordDao.
		if (recordType.equals("2") || recordType.equals("5")) {
			loadLocalQuestions(recordBean.getPaperViewId());
			answerMap = ExamRecordDao.getRecordResultMap(recordBean, PageExtra.getUid());
		} else {
			// 问题列表
			HashMap<String, Object> map = ExamRecordDao.getQuestionsWithOptions(recordBean, recordType, PageExtra.getUid());
			// The DAO returns the question list under key "0" and the answers under key "1".
			questionList = (ArrayList<Question2>) map.get("0");
			// 题目答案
			answerMap = (HashMap<String, UserAnswer>) map.get("1");
			// The index map is built from the unexpanded list before expandGroupQuestions runs.
			// The homework map and the distinct IDs then come from the expanded list.
			questionInfoMap = ExamCacheHelper.buildQuestionIndexMap(questionList);
			questionList = ExamCacheHelper.expandGroupQuestions(questionList);
			homeworkQuestionMap = buildHomeworkMap(questionList);
			questionIds = ExamCacheHelper.distinctHomeworkIds(questionList);
		}
	}

	/**
	 * Fetches only when online and ApiCache.isCacheValid accepts the config value joined with the
	 * paper view ID. Otherwise it posts the mode so that the handler binds whatever
	 * loadLocalQuestions read.
	 */
	private void requestPaperQuestionsNew() {
		if (NetworkUtil.isConnected(getApplicationContext())
				&& ApiCache.isCacheValid(1,
						ExamApiParams.joinConfigValues("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW") + paper.getPaperViewID())) {
			ExamCacheHelper.requestPaperQuestionsNew(getApplicationContext(), handler, paper, cwareId);
		} else {
			handler.sendEmptyMessage(mode);
		}
	}
	private void requestPaperQuestions() {
		if (NetworkUtil.isConnected(getApplicationContext())
				&& ApiCache.isCacheValid(1,
				ExamApiParams.joinConfigValues("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperViewID())) {
			ExamCacheHelper.requestPaperQuestions(getApplicationContext(), handler, paper);
		} else {
			handler.sendEmptyMessage(mode);
		}
	}

	/**
	 * 判断是否加载过题目，如果没有，读取本地记录或调用网络接口获取
	 */
	private void loadQuestionsIfEmpty() {
		if (questionIds == null || questionIds.size() == 0) {
			if (!NetworkUtil.isConnected(hostActivity) && DateUtils.isOlderThanDay(AppPreferences.getInstance().getLong(recordType + recordBean.getRecordId()))) {
				// 无网络时读取本地记录
				loadLocalRecord();
			} else {
				String url = null;
				if (isOldWorkRecord) {
					url = new ExamRequestBuilder(hostActivity).requestUserQuestions(recordBean, recordType, true);
				} else if (recordType.equals("5")) {
					url = new ExamRequestBuilder(hostActivity).requestMadePaperRecords(ModelApplication.apiPath);
				} else {
					url = new ExamRequestBuilder(hostActivity).requestUserRecord(recordBean, recordType);
				}
				AnswerSubmitter.submit(hostActivity, url, recordBean, recordType, handler);
			}
		}
	}

	/**
	 * 关闭选项卡
	 */
	private void hideSolutionCard(Class<SolutionAnswerCardFragment> clazz) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(0, R.anim.swip_out_down, 0, 0);
		Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
		transaction.hide(fragment);
		if (isFinishing()) return;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 移除答题卡
	 */
	private void hideAnswerCard(Class<QuestionAnswerCardFragment> clazz) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(0, R.anim.swip_out_down, 0, 0);
		Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
		transaction.remove(fragment);
		if (isFinishing()) return;
		transaction.commitAllowingStateLoss();
	}

	private void hideLoading() {
		// The field is reset to null because onBackPressed treats a non-null loading layout as
		// "still loading" and finishes.
		ExamHelper.removeLoadingLayout(mLayout, loadingLayout);
		loadingLayout = null;
	}

	private void removeResultView(){
		if (errorView != null) {
			// The submit button returns only while answering (256). After submission it stays
			// hidden.
			if (displayMode == 256) {
				mSubmit.setVisibility(View.VISIBLE);
			}
			mLayout.removeView(errorView.getRootLayout());
		}
	}

	private void hideSubmitLoading() {
		ExamHelper.removeLoadingLayout(mLayout, submitLoadingLayout);
		submitLoadingLayout = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_doque2_compound;
	}

	/**
	 * 初始化答题activity所需变量
	 */
	@Override
	protected void initParams() {
		super.initParams();
		AppPreferences.getInstance().setExaming(true);
		initIntentData();
		registerSubmitReceiver();
	}

	/**
	 * 初始化请求参数并开始加载题目
	 */
	@Override
	protected void initListener() {
		super.initListener();
		// examRequest must exist before loadTask starts, because loadRecordData builds its URL
		// from it. The loading overlay is shown before the worker thread begins.
		examRequest = new ExamApiParams(MyBaseActivity.getInstance());
		showLoading();
		submitPaperScoreStart();
	}


	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		super.initView();
		// hostActivity is the context used by the dialogs, toasts and requests throughout.
		hostActivity = MyBaseActivity.getInstance();
		setTitleForMode(mode);
		QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, displayMode, recordType);
		initListeners();
	}


	/**
	 * 显示进度或者提示对话框
	 *
	 * @param res
	 */
	protected void showTip(final String res) {
		// Skipped while finishing, because showing a dialog on a finishing activity would fail.
		if (isFinishing()) return;
		tipDialog = new RemoveSuccessDialog(hostActivity);
		tipDialog.setMessage(res);
		tipDialog.show();
	}

	private void registerSubmitReceiver() {
		submitReceiver = new SubmitResultReceiver();
		IntentFilter filter = new IntentFilter();
		// Upload results come back as this broadcast action and are handled by
		// SubmitResultReceiver.
		filter.addAction("ACTION_SUBMIT_SUCCESS");
		registerReceiver(submitReceiver, filter);
	}

	/**
	 * The first non-empty call creates the adapter and starts the clock. Later calls, after a
	 * removal, swap in the new IDs and clamp the page: with the current item at 4 and four IDs
	 * left, leaveIndex becomes 3. An empty list shows a toast or triggers a first re-request in
	 * modes 0 and 9, and the activity then finishes.
	 */
	private void bindQuestionList(ArrayList<String> questionIds) {
		if (questionIds != null && questionIds.size() != 0) {
			int leaveIndex = 0;
			if (pagerAdapter == null) {
				pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questionIds, displayMode, pagerCallback, mode);
				mViewpager.setAdapter(pagerAdapter);

				if (displayMode == 256) {
					/**
					 * 若有缓存 倒计时显示剩余时间
					 */
					if (cachedRecord != null) {
						// On a resumed exam the countdown is the limit minus the seconds already
						// used. A 90-minute limit with 1200 seconds used gives 5400 − 1200 = 4200
						// seconds.
						if (mode == 0) {
							int time = paper.getContestTimeLimit() * 60;
							int leaveTime = time - cachedRecord.getLeaveUseTime();
							mClock.startCountDown(leaveTime);
							mClock.start();
						} else if (mode == 9) {
							// Mode 9 takes its remaining seconds from the "lastTime" extra,
							// whether or not a snapshot was resumed.
							int time = getIntent().getIntExtra("lastTime", 0);
							mClock.startCountDown(time);
							mClock.start();
						} else {
							mClock.start();
						}
						mViewpager.setCurrentItem(cachedRecord.getLeaveIndex());
						leaveIndex = cachedRecord.getLeaveIndex();
					} else {
						if (mode == 0) {
							int time = paper.getContestTimeLimit() * 60;
							mClock.startCountDown(time);
							mClock.start();
						} else if (mode == 9) {
							int time = getIntent().getIntExtra("lastTime", 0);
							mClock.startCountDown(time);
							mClock.start();
						} else if (mode == 2) {
							// sceneTeachTime is in minutes and must parse as an integer. A
							// positive value counts down, and 0 or less makes the clock count up.
							String sceneTeachTime = lessonTestScene.getSceneTeachTime();
							int time = Integer.parseInt(sceneTeachTime);
							if (time > 0) {
								mClock.startCountDown(time * 60);
								mClock.start();
							} else {
								mClock.start();
							}
							QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, displayMode, recordType);
						} else if (FromSourceUtil.isReviewMode(mode)) {
							setDisplayMode(displayMode);
						} else if (mode != 1 || !"4".equals(recordType)) {
							mClock.start();
						}
					}
				}
				hideLoading();
				if (mode == 1) {
					// A type "4" record with status 1 shows a disabled "已提交" button and is marked
					// submitted, so neither the card nor back allows another submission.
					if ("4".equals(recordType) && 1 == actionStatus) {
						mSubmit.setVisibility(View.VISIBLE);
						mSubmit.setText("已提交");
						mSubmit.setEnabled(false);
						submitted = true;
						ModelApplication.apiHost = "F";
					} else {
						mSubmit.setVisibility(View.INVISIBLE);
					}
				} else {
					mSubmit.setVisibility(View.VISIBLE);
				}
			} else {
				// Called again after a removal. The page is clamped to the last remaining ID
				// before the adapter offset is set.
				int currentItem = mViewpager.getCurrentItem();
				leaveIndex = currentItem >= questionIds.size() ? questionIds.size() - 1 : currentItem;
				pagerAdapter.updateIds(questionIds);
				pagerAdapter.setPageOffset(leaveIndex);
				pagerAdapter.notifyDataSetChanged();
			}
			updateQuestionHeader(leaveIndex);
			mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					updateQuestionHeader(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			if (mode == 1) {
				if (!"4".equals(recordType) || 1 != actionStatus) {
					// Record review opens the solution card at once, except for the locked
					// in-class record.
					showSolutionCardFragment();
				}

				// The submit overlay is removed one second after binding.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSubmitLoading();
					}
				}, 1000);
			}

			// autoSubmit, set by handler case 203, switches straight to the solution view once
			// questions are bound.
			if (autoSubmit) {
				setDisplayMode(257);
				QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 257, recordType);
				showSolutionCardFragment();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideSubmitLoading();
					}
				}, 1000);
			}
		} else {
			if (mode != 0 && mode != 9) {
				if (hostActivity != null) {
					if (mode == 5) {
						Toast.makeText(BaseApplication.appContext, "您已在其他作业中掌握本作业中知识点.", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BaseApplication.appContext, "暂无题目信息", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (NetworkUtil.isConnected(hostActivity)) {
				if (firstLoad) {
					if (mode == 0) {
						requestPaperQuestions();
					} else if (mode == 9) {
						requestPaperQuestionsNew();
					}
					firstLoad = false;
				} else if (hostActivity != null) {
					ToastUtil.showResToast(hostActivity, R.string.server_bad);
				}
			}
			finish();
		}
	}

	/**
	 * Each call starts a new thread running loadTask. Handler cases 11, 13, 14 and 203 call it
	 * again to rerun the load for the current mode.
	 */
	private void submitPaperScoreStart() {
		new Thread(loadTask).start();
	}

	private Handler handler = new Handler() {
		// Created on the main thread without a Looper argument, so every case below runs on the UI
		// thread even when a worker thread sent the message.
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// Paper results: exam guides appear when questions exist, and cached answers replace
			// answerMap before the pager is built so that resumed answers show.
			case 0:
			case 9:
			case 12:
				showCompletionHint(hostActivity, questionIds);
				restoreCachedAnswers();
				bindQuestionList(questionIds);
				break;
			case 1:
			case 202:
				loadLocalRecord();
				// A locked type "4" record without a taskId stays in 256 with answering disabled.
				// Every other record opens read-only in 257.
				if (TextUtils.isEmpty(taskId) && mode == 1 && "4".equals(recordType) && 1 == actionStatus) {
					displayMode = 256;
					answerable = false;
					setDisplayMode(256);
					QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 256, recordType);
				} else {
					displayMode = 257;
					setDisplayMode(257);
					QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 257, recordType);
				}
				bindQuestionList(questionIds);
				break;
			// Wrong-question paging: a full page (at least pageSize rows) requests the next page
			// from endRow. A short page, such as 7 rows, means all pages are stored, so the list
			// is read from the local database and bound.
			case 933: {
				Bundle data = msg.getData();
				int endRow = data.getInt("endRow");
				if (data.getInt("arraylenth") >= pageSize) {
					// 继续分页加载
					ExamCacheHelper.requestErrorQuestions(hostActivity, courseId, String.valueOf(endRow), handler);
				} else {
					loadErrorQuestions(courseId);
					bindQuestionList(questionIds);
				}
				break;
			}
			case 935: {
				Bundle data = msg.getData();
				// A message without data skips paging and binds straight from the local database.
				if (data == null) {
					loadErrorQuestions(courseId);
					bindQuestionList(questionIds);
					break;
				}
				int endRow = data.getInt("endRow");
				if (data.getInt("arraylenth") >= pageSize) {
					// 继续分页加载
					ExamCacheHelper.requestErrorQuestions(hostActivity, courseId, String.valueOf(endRow), handler);
				} else {
					loadErrorQuestions(courseId);
					bindQuestionList(questionIds);
				}
				break;
			}
			case 936:
				loadErrorQuestions(courseId);
				bindQuestionList(questionIds);
				break;
			// The message text, or a default, is shown before finishing.
			case 10000: {
				String text = (String) msg.obj;
				Toast.makeText(BaseApplication.appContext, !TextUtils.isEmpty(text) ? text : "暂无题目信息", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			// Modes 7 and 8 bind IDs that were already set.
			case 7:
			case 8:
				bindQuestionList(questionIds);
				break;
			case 11:
				// Records the refresh time for the paper's cache key, then reruns loadTask so the
				// load uses the refreshed data.
				ApiCache.saveUpdateTime(ExamApiParams.joinConfigValues("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperViewID());
				submitPaperScoreStart();
				break;
			case 13:
				// arg1 101 carries a message to show before finishing. Any other value reruns the
				// load.
				if (msg.arg1 == 101) {
					Toast.makeText(hostActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					submitPaperScoreStart();
				}
				break;
			case 14:
				ApiCache.saveUpdateTime(ExamApiParams.joinConfigValues("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW") + paper.getPaperViewID());
				submitPaperScoreStart();
				break;
			// Reloads as an in-class test with autoSubmit, so bindQuestionList jumps to the
			// solution view.
			case 203:
				autoSubmit = true;
				mode = 2;
				submitPaperScoreStart();
				break;
			case 6:
			case 200:
			case 201:
				// Case 200 with a cache uses the homework payload saved in the snapshot. Every
				// other case takes the map carried in msg.obj.
				if (what == 200 && isCache && cachedRecord != null) {
					cachedData = cachedRecord.getHomeWorkQues();
				} else {
					cachedData = (HashMap<String, Object>) msg.obj;
				}
				if (cachedData != null && cachedData.size() != 0) {
					questionList = (ArrayList<Question2>) cachedData.get("questions");
					if (questionList != null && questionList.size() != 0) {
						// Index map first, then group expansion, then the homework map, the same
						// order as in loadLocalRecord.
						questionInfoMap = ExamCacheHelper.buildQuestionIndexMap(questionList);
						questionList = ExamCacheHelper.expandGroupQuestions(questionList);
						homeworkQuestionMap = buildHomeworkMap(questionList);
						taskQuestion = (QuestionDetail) cachedData.get("taskQuestion");
						if (taskQuestion != null) {
							siteCourseId = taskQuestion.getSiteCourseId();
							// Only the in-class test takes cwId and isShowAnswer from
							// taskQuestion.
							if (mode == 2) {
								cwId = taskQuestion.getCwId();
								isShowAnswer = taskQuestion.isShowAnswer();
							}
						}
						restoreCachedAnswers();
						if (questionList != null && questionList.size() > 0) {
							questionIds = ExamCacheHelper.distinctHomeworkIds(questionList);
						}
						bindQuestionList(questionIds);
						// This break skips the failure path below. A missing or empty question
						// list falls through to the toast and finish.
						break;
					}
				}
				if (mode == 5) {
					Toast.makeText(BaseApplication.appContext, "您已在其他作业中掌握本作业中知识点.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BaseApplication.appContext, "暂无题目信息", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载Runnable
	 */
	private Runnable loadTask = new Runnable() {
		@Override
		public void run() {

			switch (mode) {
			case 0: // 考试
				if (cachedRecord == null) {
					// loadCachedRecord deletes the files it reads, so a saved attempt resumes only
					// once.
					cachedRecord = loadCachedRecord();
				}
				reloadPaper();
				break;
			case 1:
				// 我的记录
				loadQuestionsIfEmpty();
				break;
			case 2:
				// 随堂测
				requestSceneEnter();
				break;
			case 3:
				ExamCacheHelper.requestErrorQuestions(hostActivity,courseId,"0",handler);
				break;
			case 4:
				ExamCacheHelper.requestErrorQuestions(hostActivity,courseId,"0",handler);
				break;
			case 5:
				// Without a network, homework can open only if isCache is set.
				if (!NetworkUtil.isConnected(hostActivity) && !isCache) {
					ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
					finish();
				} else {
					if (cachedRecord == null) {
						cachedRecord = loadCachedRecord();
					}
					if (cachedRecord != null) {
						handler.sendEmptyMessage(200);
					} else {
						// An already-loaded list is bound on the UI thread, because
						// bindQuestionList touches views.
						if (questionList != null && questionList.size() > 0 && taskQuestion != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									questionIds = ExamCacheHelper.distinctHomeworkIds(questionList);
									bindQuestionList(questionIds);
								}
							});
						} else {
							loadRecordData();
						}
					}
				}
				break;
			case 6:
				new PointTestLoader(hostActivity, handler).loadQuestions(pointTest);
				break;
			case 9:
				if (cachedRecord == null) {
					cachedRecord = loadCachedRecord();
				}
				reloadPaperNew();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Right answers (status 1) add their score, wrong answers (−1) are counted, and others are
	 * skipped. undoneCount grows only for right or wrong answers, so it holds the graded count.
	 * With 2 right of 3 graded, the rate is round(66.666… × 100) / 100 = 66.67.
	 */
	private ExamResultBean buildExamResult() {
		ExamResultBean result = new ExamResultBean();
		int rightCount = 0, wrongCount = 0, undoneCount = 0;
		float userScore = 0f;
		int status;
		HashMap<String, UserAnswer> map = answerMap;
		for (String id : questionIds) {
			UserAnswer ua = map.get(id);
			if (ua == null)
				continue;
			status = ua.resolveAnswerResult();
			if (status == 1) {
				rightCount++;
				userScore += ua.getUserScore();
			} else if (status == -1) {
				wrongCount++;
			} else {
				continue;
			}
			undoneCount++;
		}
		result.setTotalQuesCount(questionIds.size());
		// The done count is the size of answerMap, and the total count is the size of the ID list.
		result.setDoneQuesCount(map.size());
		result.setRightAnswerCount(rightCount);
		result.setWrongAnswerCount(wrongCount);
		result.setExamScore(userScore);
		if (wrongCount + rightCount > 0) {
			result.setRightRate((double) (int) Math.round(((double) rightCount * 100.0 / (double) undoneCount) * 100.0) / 100.0);
		}
		try {
			if (mode == 1) {
				// A mode 1 record replaces the computed rate with its stored accuracy. A value
				// that does not parse leaves the computed rate.
				result.setRightRate(Integer.parseInt(recordBean.getAccuracy()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			if (mode == 1) {
				String spendTime = recordBean.getSpendTime();
				// A recorded time of "0" falls back to the preference stored under recordType, "_"
				// and the record ID. The final value must parse as an integer or the spend time
				// stays unset.
				result.setSpendTimeSecond(Integer.valueOf("0".equals(recordBean.getSpendTime()) ? AppPreferences.getInstance().getString(recordType + "_" + recordBean.getRecordId())
						: spendTime));
			} else {
				result.setSpendTimeSecond((int) mClock.getSpendTime());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 同步获取本地缓存的试卷列表
	 *
	 * @param paperViewID
	 */
	private void loadLocalQuestions(String paperViewID) {
		if (questionIds == null || questionIds.size() == 0) {
			questionIds = QuestionDb.getQuestionIds(paperViewID);
		}
		// 本地数据库查询题目信息表
		loadLocalQuestionInfo(paperViewID);
	}

	/**
	 * 加载本地题目信息
	 *
	 * @param paperViewID
	 */
	private void loadLocalQuestionInfo(String paperViewID) {
		if (questionInfoMap == null || questionInfoMap.size() == 0) {
			questionInfoMap = QuestionDb.getQuestionInfoMap(Integer.parseInt(paperViewID));
		}
	}

	/**
	 * Read-once cache: the files are deleted as soon as a snapshot is found.
	 */
	private RecordHistory loadCachedRecord() {
		RecordHistory cached = ExamCacheHelper.readCachedPaperData(hostActivity, getCacheKey(mode));
		if (cached != null) {
			ExamCacheHelper.deleteCacheFiles(hostActivity, getCacheKey(mode));
		}
		return cached;
	}

	/**
	 * 从列表中移除题目及其相关数据
	 */
	private void removeQuestionAt(int position, String id) {
		if (errorQuestionMap != null) {
			errorQuestionMap.remove(id);
		}
		if (questionInfoMap != null) {
			questionInfoMap.remove(id);
		}
		if (questionIds != null && questionIds.size() > position) {
			questionIds.remove(position);
		}
		answerEntities = null;
		answerViewCache = null;
	}

	/**
	 * 恢复缓存中的作答记录
	 */
	private void restoreCachedAnswers() {
		// Replaces the map reference, so the answers shown come from the snapshot.
		if (cachedRecord != null) {
			answerMap = cachedRecord.getUserAnswerMap();
		}
	}

	/**
	 * 考试退出时保存考试记录
	 */
	private void saveRecord() {
		// Captures answers, the current page and the seconds used. bindQuestionList reads these
		// back to restore the page and the remaining countdown.
		RecordHistory history = new RecordHistory();
		history.setRecordCmd(mode);
		history.setTotalQuesCount(questionIds.size());
		history.setUserAnswerMap(answerMap);
		history.setLeaveIndex(mViewpager.getCurrentItem());
		history.setLeaveUseTime((int) mClock.getSpendTime());
		history.setNowDate(new Date());
		history.setUserAnswerSize(answerMap.size());
		ExamCacheHelper.saveRecordHistory(hostActivity, getCacheKey(mode), history);
	}

	private void saveCurrentAnswer(){
		QuestionFragment fragment = (QuestionFragment) pagerAdapter.getFragment(mViewpager.getCurrentItem());
		if (fragment == null) {
			return;
		}

		// Only fragments reporting hasNoOptions are read here. Empty answers are removed, keeping
		// answerMap free of blank entries.
		if (fragment.hasNoOptions()) {
			UserAnswer answer = fragment.getUserAnswer();
			if (answer == null) return;
			if (QuestionTypes.isAnswerEmpty(answer)) {
				answerMap.remove(answer.getQuestionId());
			} else {
				answerMap.put(answer.getQuestionId(), answer);
			}
		}
	}

	/**
	 * 考试退出时保存作业答案
	 */
	private void saveRecordWithCache() {
		// Same snapshot as saveRecord, plus cachedData, so homework case 200 can rebuild its
		// questions from the cache.
		RecordHistory history = new RecordHistory();
		history.setRecordCmd(mode);
		history.setTotalQuesCount(questionIds.size());
		history.setUserAnswerMap(answerMap);
		history.setLeaveIndex(mViewpager.getCurrentItem());
		history.setLeaveUseTime((int) mClock.getSpendTime());
		history.setNowDate(new Date());
		history.setUserAnswerSize(answerMap.size());
		history.setHomeWorkQues(cachedData);
		ExamCacheHelper.saveRecordHistory(hostActivity, getCacheKey(mode), history);
	}

	/**
	 * 保存本次考试
	 */
	private void saveLastExam() {
		// The key is "lastExam-", then the user ID, "-" and the subject ID; the value is
		// siteCourseId, paper view ID and formatted time joined by "-". paper must be non-null,
		// which holds in modes 0 and 9, the only callers.
		new ExamPreferences(getApplicationContext()).save("lastExam-" + PageExtra.getUid() + "-" + paper.getEduSubjectID(),
				siteCourseId + "-" + paper.getPaperViewID() + "-" + DateUtils.formatDateTime(new Date()));
	}

	/**
	 * 初始化试卷
	 */
	private void initPaperExtras() {
		switch (mode) {
		case 0:
		case 9:
			if (paper != null) {
				// A paper use of "6" maps to scene type "4", and every other paper maps to "5".
				if ("6".equals(paper.getPaperUse())) {
					sceneType = "4";
				} else {
					sceneType = "5";
				}
			}
			if (paper != null) {
				cwId = paper.getCwID();
			}
			break;
		case 5:
			// 作业
			sceneType = "2";
			// Mode 5 requires a "homework" serializable in the extras. Its fields are read without
			// a null check.
			Bundle bundle = getIntent().getExtras();
			homework = (Homework) bundle.getSerializable("homework");
			title = homework.getWorkName();
			quesFlag = homework.getQueFlag() + "";
			cwId = homework.getCwId();
			isCache = bundle.getBoolean("isCache", false);
			from = bundle.getString("from");
			break;
		default:
			break;
		}
		// A blank cwId is normalized to an empty string, so later URL and collect calls never
		// receive null.
		if (StringUtil.isBlank(cwId)) {
			cwId = "";
		}
	}

	/**
	 * 不同模式下设置不同的题目标题
	 *
	 * @param mode
	 */
	private void setTitleForMode(int mode) {
		switch (mode) {
		case 7:
			mClock.setText("全部错题");
			break;
		case 8:
			mClock.setText("全部收藏题");
			break;
		default:
			break;
		}
	}

	/**
	 * 打开答题卡
	 */
	private void showAnswerCard() {
		if(mode==6){
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName());
		if (fragment == null) {
			QuestionAnswerCardFragment answerCardFragment = new QuestionAnswerCardFragment();
			answerCardCallback.attachTo(answerCardFragment);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.swip_in_up, R.anim.swip_out_down);
			transaction.add(R.id.exam_answercard_fragment_container, answerCardFragment, QuestionAnswerCardFragment.class.getSimpleName());
			if (isFinishing()) return;
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 统一显示退出对话框
	 */
	private void showExitDialog() {
		String title = "您是否要退出做题?";
		String positiveText = "确定";
		if (mode == 0 || mode == 9 || mode == 5) {
			title = "您是否要停止做题?";
			positiveText = "暂停做题";
		}
		exitDialog = new ExitConfirmDialog(hostActivity);
		exitDialog.show();
		ExitConfirmDialog.ExitConfirmView contentView = exitDialog.getContentView();
		contentView.messageView.setText(title);
		contentView.exitButton.setText(positiveText);
		exitDialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Review modes have nothing to save and simply finish.
				if (FromSourceUtil.isReviewMode(mode)) {
					finish();
					return;
				}
				// The current answer is saved first so that the snapshot includes the page being
				// viewed.
				saveCurrentAnswer();
				if (answerMap == null || answerMap.size() == 0) {
					finish();
				} else {
					// Only exams (0, 9) and homework (5) save a snapshot. The other modes just
					// finish.
					if (mode == 0 || mode == 9) {
						saveRecord();
					} else if (mode == 5) {
						saveRecordWithCache();
					}
					exitDialog.dismiss();
					finish();
				}
			}
		});
		exitDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		exitDialog.setCancelable(true);
	}

	private void showRemoveErrorDialog(Context context, int currentItem, String message) {
		// The position is captured when the dialog opens, so the removal targets the page shown at
		// that time.
		final int position = currentItem;
		final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
		dialog.show();
		ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
		contentView.messageView.setText(message);
		contentView.exitButton.setText("确定");
		dialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FromSourceUtil.isFromError(mode)) {
					removeErrorQuestion(position);
				} else if (FromSourceUtil.isFromCollect(mode)) {
					cancelCollect(position);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 有题目时显示引导
	 */
	private void showCompletionHint(Context hostActivity, ArrayList<String> questionIds) {
		if (questionIds != null && questionIds.size() != 0 && hostActivity != null) {
			GuideHelper.showExamGuides(hostActivity);
		}
	}

	/*显示退出先交卷对话框*/
	private void showSubmitFirstDialog() {
		// Used by back in mode 2 before a submission. Confirming submits and then finishes.
		final ExitConfirmDialog submitDialog = new ExitConfirmDialog(hostActivity);
		submitDialog.show();
		ExitConfirmDialog.ExitConfirmView contentView = submitDialog.getContentView();
		contentView.messageView.setText("退出做题前请先提交");
		contentView.exitButton.setText("提交");
		submitDialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAnswers();
				submitDialog.dismiss();
				finish();
			}
		});
		submitDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitDialog.dismiss();
			}
		});
		submitDialog.setCancelable(true);
	}

	/**
	 * Receives the in-class scene from SceneTestLoader's event. The question list goes to handler
	 * case 201 under "questions", the key that case reads.
	 */
	@Subscriber(tag = "evebt_bug_tag_suitangce")
	private void onReponseEventBusSuitangce(LessonTestExamScene lessonTestScene) {
		this.lessonTestScene = lessonTestScene;
		cwId = lessonTestScene.getCwID();
		HashMap<String, Object> data = new HashMap<>();
		data.put("questions", lessonTestScene.getQuestionList());
		if (!data.isEmpty()) {
			Message msg = new Message();
			msg.what = 201;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	public QuestionFragment.QuestionCallback fragmentCallback = new QuestionFragment.QuestionCallback() {

		@Override
		public void showScoreTip() {
			ExamHelper.showScoreTipDialog(hostActivity);
		}

		@Override
		public boolean isAnswerable() {
			return answerable;
		}

		@Override
		public void onQuestionShow(String questionId) {
		}

		// An empty QuestionArray stands in while the map is not loaded. An unknown ID still
		// returns null.
		@Override
		public QuestionArray getQuestionInfo(String questionId) {
			if(questionInfoMap==null){
				return new QuestionArray();
			}
			return questionInfoMap.get(questionId);
		}

		@Override
		public UserAnswer getUserAnswer(String questionId) {
			if(answerMap==null){
				return null;
			}
			return answerMap.get(questionId);

		}

		@Override
		public void recordAnswerTime(String questionId) {
			questionTimeMap.put(questionId, (int) mClock.getNowTime());
		}

		@Override
		public void onAnswerChanged(UserAnswer answer, boolean gotoNext) {
			if (answer == null) return;
			// An empty answer removes the entry. In 257, a new answer keeps the grading result of
			// the one it replaces.
			if(QuestionTypes.isAnswerEmpty(answer)){
				answerMap.remove(answer.getQuestionId());
			}else{
				if (displayMode == 257) {
					UserAnswer old = answerMap.get(answer.getQuestionId());
					if (old != null) {
						answer.setAnswerResult(old.getAnswerResult());
					}
				}
				answerMap.put(answer.getQuestionId(), answer);
			}
			if (gotoNext) {
				goToNextQuestion();
			}
		}

		@Override
		public Question2 getQuestion(String questionId) {
			// Paper-based modes read questions from QuestionDb, and the others use
			// homeworkQuestionMap, which the handler cases fill.
			if (mode == 0 || mode == 9 || mode == 3 || mode == 4
					|| (mode == 1 && "2".equals(recordType))
					|| (mode == 1 && "5".equals(recordType))) {
				return QuestionDb.loadQuestion(questionId);
			} else {
				return homeworkQuestionMap.get(questionId);
			}
		}
	};

	/**
	 * Gives the adapter live access to the activity's state. Any replacement of answerMap is seen
	 * on the next call.
	 */
	public QuestionPagerAdapter.DataProvider pagerCallback = new QuestionPagerAdapter.DataProvider() {
		@Override
		public HashMap<String, UserAnswer> getUserAnswers() {
			return answerMap;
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
			return errorQuestionMap;
		}
	};

	private QuestionAnswerCardFragment.QuestionAnswerCardDataSource answerCardCallback = new QuestionAnswerCardFragment.QuestionAnswerCardDataSource() {
		@Override
		public AnswerItemView.AnswerItemBase getAnswer(int position) {
			return getAnswerCardItem(position);
		}

		@Override
		public boolean hideCard() {
			hideAnswerCard(QuestionAnswerCardFragment.class);
			return true;
		}

		@Override
		public void selectItem(int position) {
			hideCard();
			mViewpager.setCurrentItem(position);
		}

		@Override
		public int getDoneCount() {
			return answerMap.size();
		}

		// Returns the unanswered count: 10 questions with 3 answered gives 7.
		@Override
		public int getTotalCount() {
			return questionIds.size() - answerMap.size();
		}

		@Override
		public boolean canViewSolution() {
			// Hidden for in-class tests and for type "4" records. recordBean is dereferenced only
			// in mode 1, where initRecordBean sets it.
			return !((mode == 2) || (mode == 1 && "4".equals(recordBean.getRecordType())));
		}

		@Override
		public boolean canSubmit() {
			return !submitted;
		}

		@Override
		public void submit() {
			hideCard();
			confirmSubmit(DoQuestionCompoundActivity.this);
		}

		@Override
		public QuestionPart[] getQuestions() {
			return getAnswerCardArray();
		}

		@Override
		public void onHidden() {
		}

	};

	/**
	 * Drives the result card. Its counts come from buildExamResult, and its sections share
	 * getAnswerCardArray with the answer card.
	 */
	private SolutionAnswerCardFragment.SolutionAnswerCardController solutionCardCallback = new SolutionAnswerCardFragment.SolutionAnswerCardController() {

		@Override
		public void onHidden() {
		}

		@Override
		public AnswerItemView.AnswerItemBase getAnswer(int position) {
			return getSolutionCardItem(position);
		}

		@Override
		public ExamResultBean getExamResult() {
			return buildExamResult();
		}

		@Override
		public QuestionPart[] getItems() {
			return getAnswerCardArray();
		}

		@Override
		public boolean isShowTopDesc() {
			return mode == 0 || (mode == 1 && "2".equals(recordType))
					|| (mode == 1 && "5".equals(recordType));
		}

		@Override
		public boolean isShowBottomBar() {
			return isShowAnswer;
		}

		@Override
		public boolean hideCard() {
			hideSolutionCard(SolutionAnswerCardFragment.class);
			return true;
		}

		@Override
		public boolean isShowShareButton() {
			return !((mode == 2) || (mode == 1 && "4".equals(recordBean.getRecordType())));
		}

		@Override
		public void onBack() {
			finish();
		}

		@Override
		public void onShowAll() {
			hideCard();
			filterQuestions("ALL_QUES", 0);
		}

		@Override
		public void onShowWrongQuestions() {
			hideCard();
			filterQuestions("MIS_QUES", 0);
		}

		@Override
		public void selectItem(int position) {
			// Jumping is allowed only when answers may be shown. The offset is set before
			// filtering so the adapter opens at the chosen page.
			if (isShowAnswer) {
				hideCard();
				pagerAdapter.setPageOffset(position);
				filterQuestions("ALL_QUES", position);
			}
		}
	};

	private boolean isAnswerCardVisible() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		QuestionAnswerCardFragment fragment = (QuestionAnswerCardFragment) fragmentManager.findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName());
		return fragment != null && fragment.isVisible();
	}

	/**
	 * Mode 1 fills the layout with the submit overlay. Other modes hide submit and place the
	 * overlay below the info bar.
	 */
	private void showLoading(){
		if (mode == 1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			submitLoadingLayout = ExamHelper.showLoadingLayout(mLayout, loadingLayout, lp);
		} else {
			mSubmit.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.questionInfoBar);
			loadingLayout = ExamHelper.showLoadingLayout(mLayout, loadingLayout, lp);
		}
	}

	/**
	 * 过滤显示全部题或者错题
	 *
	 * @param tag    过滤标记
	 * @param pageNo 当前索引
	 */
	private void filterQuestions(String tag, final int pageNo) {
		// A null tag is ignored. Repeating the stored tag only moves the page, skipping a second
		// filter.
		if (tag == null) {
			return;
		}
		if (!StringUtil.isBlank(filterTag) && tag.equals(filterTag)) {
			if (pageNo != mViewpager.getCurrentItem()) {
				mViewpager.setCurrentItem(pageNo);
			}
			return;
		}
		if (!TextUtils.isEmpty(tag)) {
			// The tag is stored only in 257, so in 256 every call filters again.
			if (displayMode == 257) {
				filterTag = tag;
			}
			mViewpager.filter2(tag, new Filter.FilterListener() {

				@Override
				public void onFilterComplete(int count) {
					// The filter completes asynchronously. An empty result shows a toast and the
					// no-error view in place of the pager.
					if (pagerAdapter.getFilteredIds() == null || pagerAdapter.getFilteredIds().size() == 0) {
						Toast.makeText(hostActivity, "没有题目哦", Toast.LENGTH_SHORT).show();
						showNoErrorTip();
					} else {
						removeResultView();
						// When the page does not change, the header is refreshed here directly, so
						// it matches the filtered list.
						if (pageNo == mViewpager.getCurrentItem()) {
							updateQuestionHeader(pageNo);
						}
						// 切换页面
						mViewpager.setCurrentItem(pageNo);
					}
				}
			});
		}
	}

	private void showNoErrorTip(){
		// Any previous result view is removed first, so only one is ever attached.
		removeResultView();
		errorView = new ErrorView(hostActivity);
		errorView.getRetryView().setVisibility(View.GONE);
		errorView.setImageBackground(R.drawable.exam_no_error);
		errorView.setMessage("没有错题喔，赶紧去做题吧！");
		mSubmit.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.questionInfoBar);
		mLayout.addView(errorView.getRootLayout(), lp);
	}

	/**
	 * Each item is built from the question info for its ID, in questionIds order.
	 */
	private void buildAnswerItemViews() {
		int count = questionIds.size();
		answerItemViews = new AnswerItemView.StatusAnswerItem[count];
		for (int index = 0; index < count; index++) {
			AnswerItemView.StatusAnswerItem item = new AnswerItemView.StatusAnswerItem(questionInfoMap.get(questionIds.get(index)));
			answerItemViews[index] = item;
		}
	}

	/**
	 * Unlike showSolutionCard, a first-time add here uses no animation. Point tests never show the
	 * card.
	 */
	private void showSolutionCardFragment() {
		if(mode == 6){
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		SolutionAnswerCardFragment solutionCardFragment = (SolutionAnswerCardFragment) fragmentManager.findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (solutionCardFragment == null) {
			solutionCardFragment = new SolutionAnswerCardFragment();
			solutionCardCallback.bindFragment(solutionCardFragment);
			transaction.add(R.id.exam_answercard_fragment_container, solutionCardFragment, SolutionAnswerCardFragment.class.getSimpleName());
		} else {
			transaction.setCustomAnimations(R.anim.swip_in_up, R.anim.swip_out_down);
			transaction.show(solutionCardFragment);
		}
		if (isFinishing()) return;
		transaction.commitAllowingStateLoss();
	}

	private void buildSolutionItemViews() {
		int count = questionIds.size();
		solutionItemViews = new AnswerItemView.ExamAnswerItem[count];
		for (int index = 0; index < count; index++) {
			AnswerItemView.ExamAnswerItem item = new AnswerItemView.ExamAnswerItem(questionInfoMap.get(questionIds.get(index)));
			solutionItemViews[index] = item;
		}
	}



	/*点击事件*/
	private void initListeners(){
		mBottomSet.setQuestionActionBarCallback(new QuestionActionBar.ActionBarCallback() {
			@Override
			public void onEraseClick() {
				if (NetworkUtil.isConnected(hostActivity)) {
					showRemoveErrorDialog(hostActivity, mViewpager.getCurrentItem(), "是否删除错题");
				} else {
					ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
				}
			}

			@Override
			public void onPreviousClick() {
				// Only while answering: the current answer is saved so the card shows its status
				// correctly.
				if (displayMode == 256) {
					saveCurrentAnswer();
					showAnswerCard();
				}
			}

			@Override
			public void onNextClick() {
				Intent intent = new Intent(hostActivity, CalcActivity.class);
				startActivity(intent);
			}

			@Override
			public void onReportClick() {
				AnswerCardModeDialogHelper.getInstance().showModeDialog(hostActivity, pagerAdapter, mBottomSet, mSubmit, mViewpager);
			}

			@Override
			public void onAnswerCardClick() {
				getCurrentFragment().toggleAnalysis();
			}

			// In error and collect modes this button becomes a removal. Otherwise the icon flips
			// from the stored state before the server toggle is sent.
			@Override
			public void onCollectClick() {
				if (NetworkUtil.isConnected(hostActivity)) {
					if (FromSourceUtil.isFromError(mode)) {
						showRemoveErrorDialog(hostActivity, mViewpager.getCurrentItem(), "是否删除错题");
					} else if (FromSourceUtil.isFromCollect(mode)) {
						showRemoveErrorDialog(hostActivity, mViewpager.getCurrentItem(), "是否取消收藏");
					} else {
						try {
							mBottomSet.setCollected(!QuestionDb.isCollected(pagerAdapter.getIdAt(mViewpager.getCurrentItem()), PageExtra.getUid()));
							new QuestionCollectManager(hostActivity).toggleCollect(pagerAdapter.getIdAt(mViewpager.getCurrentItem()), cwId, sceneType);
						} catch (Exception e) {
							e.printStackTrace();
							LogHub.debug("DoQuesAct.onCollectClick", e.getMessage());
						}
					}
				} else {
					ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
				}
			}
		});

		mClock.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometerer) {
				// Only the timed modes react to ticks. With answers present they submit, without
				// answers they exit, and offline they only show a toast.
				if (mode == 0 || mode == 2 || mode == 9) {
					if (NetworkUtil.isConnected(hostActivity)) {
						if(answerMap!=null&&answerMap.size()!=0){
							submitAnswers();
						} else{
							Toast.makeText(DoQuestionCompoundActivity.this, "作答时间到，自动退出", Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
					}
				}
			}
		});
	}

	private void confirmSubmit(DoQuestionCompoundActivity activity) {
		// Point tests submit without confirmation and then show all questions again.
		if (mode == 6) {
			submitAnswers();
			filterQuestions("ALL_QUES", 0);
			return;
		}

		// A missing paper or a showAnswer of 0 uses ExitConfirmDialog, and 1 uses ExamExitDialog.
		// Any other value shows no dialog.
		if (paper == null || paper.getShowAnswer() == 0) {
			final ExitConfirmDialog dialog = new ExitConfirmDialog(hostActivity);
			dialog.show();
			ExitConfirmDialog.ExitConfirmView content = dialog.getContentView();
			content.messageView.setText("请确认是否提交");
			content.exitButton.setText("提交");
			dialog.setExitListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAnswers();
					dialog.dismiss();
					// The in-class test closes right after confirming. Its result is handled by
					// the receiver and the lesson cache.
					if (mode == 2) {
						finish();
					}
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
		} else if (paper != null && 1 == paper.getShowAnswer()) {
			final ExamExitDialog dialog = new ExamExitDialog(hostActivity);
			dialog.getContentView();
			dialog.show();
			dialog.getContentView().messageView.setText("请确认是否提交");
			dialog.getContentView().exitButton.setText("提交");
			dialog.setExitListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAnswers();
					dialog.dismiss();
					if (mode == 2) {
						finish();
					}
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
		}
	}

	/**
	 * Handles the upload result. recordBean is taken from the broadcast extras when they exist,
	 * and the loading dialog is dismissed in every case.
	 */
	class SubmitResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean result = intent.getBooleanExtra("result", false);

			Bundle data = intent.getExtras();
			if (data != null) {
				recordBean = (RecordBean) data.getSerializable("recordBean");
			}

			if (result) {
				if (mode == 9) {
					ToastUtil.showSuccessToast(hostActivity, "交卷成功");
					finish();
				}

				if (mode == 5) {
					ToastUtil.showSuccessToast(hostActivity, "提交作业成功");
					finish();
				}

				// The solution card opens unless this is an in-class test without a taskId.
				if (mode != 2 || StringUtil.isNotEmptyOrNull(taskId)) {
					showSolutionCard();
				}
			} else {
				if (mode == 2) {
					String msg = intent.getStringExtra("msg");
					Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(hostActivity, "交卷失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				mSubmit.setVisibility(View.VISIBLE);
				// Failure restores the answering state for the field and the button only.
				// setDisplayMode is not called, so the clock is not restarted.
				displayMode = 256;
			}
			LoadingDialog.dismissWithContext(hostActivity);
		}
	}

	/**
	 * If an ID repeats, the last question with that ID wins.
	 */
	private HashMap<String, Question2> buildHomeworkMap(ArrayList<Question2> questionList2) {
		HashMap<String, Question2> homework = new HashMap<>();
		for (Question2 question : questionList2) {
			homework.put(question.getId(), question);
		}
		return homework;
	}

	private boolean isSolutionCardVisible() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		SolutionAnswerCardFragment fragment = (SolutionAnswerCardFragment) fragmentManager.findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
		return fragment != null && fragment.isVisible();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending loader messages and delayed runnables are dropped so they cannot touch views
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		if (submitReceiver != null) {
			unregisterReceiver(submitReceiver);
		}

		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
			tipDialog = null;
		}

		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	@Subscriber
	public void onReceiveEventBus(GroupMsg msg) {
		ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
		// Only a message for this sceneTeachId with state "0" acts. It closes the answer card and
		// moves to results.
		SocketActionStateMsg checkMsgTypeIsThis = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), sceneTeachId);
		if (checkMsgTypeIsThis != null && "0".equals(checkMsgTypeIsThis.getState())) {
			if (isAnswerCardVisible()) {
				hideAnswerCard(QuestionAnswerCardFragment.class);
			}
			if (mode == 1) {
				if ("4".equals(recordType) && 1 == actionStatus) {
					actionStatus = 3;
					setDisplayMode(257);
					QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 257, recordType);
					showSolutionCard();
				}
			} else {
				if ("4".equals(recordType) || mode == 2) {
					actionStatus = 3;
					// While still answering, the action is recorded, with the taskId suffix when
					// one exists. An unsubmitted attempt is submitted now.
					if (displayMode == 256) {
						if (TextUtils.isEmpty(taskId)) {
							LessonActionCache.recordAction(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid());
						} else {
							LessonActionCache.recordActionWithSuffix(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid(), taskId);
						}
						if (submitted) {
							setDisplayMode(257);
							QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 257, recordType);
							showSolutionCard();
						} else {
							setDisplayMode(257);
							submitAnswers();
							showSolutionCard();
						}
					} else if (displayMode == 257) {
						Toast.makeText(this, "随堂测活动已结束", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While a loading overlay is present, back just finishes.
		if (loadingLayout != null || submitLoadingLayout != null) {
			finish();
			return;
		}
		if (mode == 1) {
			// A locked type "4" record closes the card before finishing. Other records show the
			// solution card first and finish on the next back.
			if ("4".equals(recordType) && 1 == actionStatus) {
				if (isAnswerCardVisible()) {
					answerCardCallback.hideCard();
				} else {
					finish();
				}
			} else {
				if (isSolutionCardVisible()) {
					finish();
				} else {
					showSolutionCard();
				}
			}
		} else {
			if (displayMode == 256) {
				if (isAnswerCardVisible()) {
					answerCardCallback.hideCard();
				} else {
                    // An unsubmitted in-class test must be submitted before leaving. The other
                    // modes ask through the exit dialog.
                    if (mode == 2) {
                        if (submitted) {
                            finish();
						} else {
                            showSubmitFirstDialog();
                        }
                    } else {
                        showExitDialog();
                    }
				}
			} else {
				if (!isSolutionCardVisible() && mode != 6) {
					showSolutionCard();
				} else {
					finish();
				}
			}
		}
	}

	@Override
	@OnClick({R.id.paper_back, R.id.do_question_tv_submit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.paper_back:
				onBackPressed();
				break;
			case R.id.do_question_tv_submit:
				// The clock is paused before the confirmation. Offline, only a toast appears.
				mClock.pause();
				if (NetworkUtil.isConnected(hostActivity)) {
					confirmSubmit(this);
				} else {
					ToastUtil.showResToast(BaseApplication.appContext, R.string.net_error_tip);
				}
				break;
			default:
				break;
		}
	}

	private void removeAndRefresh(int position) {
		// The ID is read before removeQuestionAt shifts the list.
		String id = questionIds.get(position);
		removeQuestionAt(position, id);
		bindQuestionList(questionIds);
	}

	/**
	 * 进入下一题
	 */
	private void goToNextQuestion() {
		final int next = mViewpager.getCurrentItem() + 1;
		if (next < pagerAdapter.getCount()) {
			// Posted, so the page change runs after the current answer callback returns. The last
			// question opens the answer card.
			mViewpager.post(new Runnable() {
				@Override
				public void run() {
					mViewpager.setCurrentItem(next, true);
				}
			});
		} else {
			showAnswerCard();
		}
	}

	/**
	 * 删除错题
	 *
	 * @param position 要删除的题目索引
	 */
	private void removeErrorQuestion(final int position) {
		final String id = questionIds.get(position);
		ExamApiParams request = new ExamApiParams(hostActivity);
		String url = request.removeErrorQuestion(id, courseId);
		StringRequest req = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					// The local database entry is deleted only when the server returns code "1". A
					// JSON parse failure skips the local removal.
					if (jobj.getString("code").equals("1")) {
						showTip("移除错题成功");
						ErrorQuestionDb.deleteErrorQuestion(courseId, id);
					} else {
						ToastUtil.showFailToast(hostActivity, "移除错题失败");
					}
					// 无论服务器端是否移除成功,本地都记得移除。以便更新界面
					removeAndRefresh(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showFailToast(DoQuestionCompoundActivity.this, "网络异常");
			}
		});
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	private void updateQuestionHeader(int index) {
		String id = pagerAdapter.getIdAt(index);
		if (questionInfoMap != null && questionInfoMap.get(id) != null) {
			// The header joins the part index as a numeral, "、" and the part name. The counter is
			// index+1 over the filtered size: index 2 of 10 filtered shows "3/10".
			String type = QuestionTypes.toChineseNumeral(questionInfoMap.get(id).getPartIndex()) + "、" + questionInfoMap.get(id).getPartName();
			mShowItem.setTexts(type, index+1 + "/" + pagerAdapter.getFilteredIds().size());
		}

		// Error mode leaves the collected icon as it is. Other modes read it from QuestionDb.
		if (FromSourceUtil.isFromCollect(mode)) {
			// 在收藏列表 肯定是收藏
			mBottomSet.setCollected(true);
		} else if (!FromSourceUtil.isFromError(mode)) {
			boolean collected = QuestionDb.isCollected(id, PageExtra.getUid());
			mBottomSet.setCollected(collected);
		}
		// The current fragment is marked as the first child of its group when the index map gives
		// childIndex 1.
		if (questionInfoMap != null && questionInfoMap.get(pagerAdapter.getIdAt(mViewpager.getCurrentItem())) != null &&
				questionInfoMap.get(pagerAdapter.getIdAt(mViewpager.getCurrentItem())).getChildIndex() == 1) {
			QuestionFragment questionFragment = (QuestionFragment) pagerAdapter.getFragment(mViewpager.getCurrentItem());
			if (questionFragment != null) {
				questionFragment.markFirstChild(true);
			}
		}
	}

	/**
	 * 从收藏中移除题目
	 *
	 * @param position 要移除的位置
	 */
	private void cancelCollect(final int position) {
		final String id = questionIds.get(position);
		ExamStoreLoader storeloader = new ExamStoreLoader(hostActivity, handler);
		// Only a successful removal deletes the local record and refreshes the list. onError does
		// nothing.
		storeloader.removeQuestion(id, courseId, position, new ResponseCallback<Integer>() {
			@Override
			public void onSuccess(Integer result) {
				QuestionDb.deleteCollect(id, PageExtra.getUid());
				showTip("取消成功");
				removeAndRefresh(position);
			}

			@Override
			public void onError() {
			}
		});
	}

	/**
	 * The parameter shadows the field mode, which is why the outer mode is read through the
	 * qualified this.
	 */
	private void setDisplayMode(int mode) {
		// The clock stops only on the move from 256 to 257. The submit button is hidden in every
		// case.
		if (displayMode == 256 && mode == 257) {
			mClock.stop();
		}
		displayMode = mode;
		if (paper != null) {
			mClock.setText(paper.getPaperViewName());
		} else {
			if (FromSourceUtil.isReviewMode(DoQuestionCompoundActivity.this.mode)) {
				Drawable drawable = getResources().getDrawable(R.drawable.exam_text_edit_list_icon_error_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mClock.setText(title);
			} else {
				mClock.setText(title);
			}
		}
		mSubmit.setVisibility(View.INVISIBLE);
	}

	private void submitAnswers() {
		// With no answers nothing is submitted.
		if (answerMap == null || answerMap.size() == 0) {
			Toast.makeText(DoQuestionCompoundActivity.this, "请先进行作答", Toast.LENGTH_SHORT).show();
		} else {
			// The current answer is saved first so that it is included in the upload.
			saveCurrentAnswer();
			// An in-class test without a taskId stays on the current page with answering locked,
			// and marks itself submitted.
			if (mode == 2 && TextUtils.isEmpty(taskId)) {
				answerable = false;
				pagerAdapter.setPageOffset(mViewpager.getCurrentItem());
				filterQuestions("REFRESH_QUES", mViewpager.getCurrentItem());
				mSubmit.setText("已提交");
				mSubmit.setEnabled(false);
				ModelApplication.apiHost = "F";
				uploadAnswers();
				submitted = true;
			} else {
				setDisplayMode(257);
				QuestionBarStateUpdater.getInstance().updateBarState(mBottomSet, mode, 257, recordType);
				if (FromSourceUtil.isReviewMode(mode)) {
					mClock.setText("答案解析");
				} else if (mode == 6) {
					mClock.setText(pointTest.getTitle());
				}
				uploadAnswers();
			}
		}
	}

	private void uploadAnswers() {
		// Modes 3 and 4 upload nothing and open the solution card directly. The other modes show a
		// loading dialog and upload on a worker thread, and the receiver dismisses that dialog.
		if (mode != 3 && mode != 4) {
			LoadingDialog.showMessage(hostActivity, "交卷中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (mode == 0) {
						ExamSubmitUtil.uploadExamResult(hostActivity, questionIds, answerMap, paper, buildExamResult(), eduSubjectName);
					} else if (mode == 9) {
						ExamSubmitUtil.uploadExamResultNew(hostActivity, questionIds, answerMap, paper, buildExamResult(), eduSubjectName);
					} else if (mode == 5) {
						ExamSubmitUtil.uploadHomeworkExamResult(hostActivity, homeworkQuestionMap, answerMap, taskQuestion, homework, buildExamResult());
					} else if (mode == 2) {
						ExamSubmitUtil.uploadJpushExamResult(hostActivity, homeworkQuestionMap, answerMap, buildExamResult(), classId, sceneTeachId, cwId, taskId);
						if (TextUtils.isEmpty(taskId)) {
							LessonActionCache.markAction(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid());
						} else {
							LessonActionCache.markActionWithSuffix(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid(), taskId);
						}
					} else if (mode == 6) {
						ExamSubmitUtil.uploadPointTestExamResult(ModelApplication.getInstance().getApplicationContext(), pointTest, homeworkQuestionMap, answerMap, cwId);
					}
				}
			}).start();
			return;
		}
		showSolutionCard();
	}

	private QuestionPart[] getAnswerCardArray() {
		// Built once. Paper-based modes pass null in place of the homework map, so the cards come
		// from the index map alone.
		if (answerEntities == null) {
			if (mode == 0 || mode == 3 || mode == 4
					|| (mode == 1 && "2".equals(recordType)) || (mode == 1 && "5".equals(recordType))) {
				answerEntities = ExamCacheHelper.buildAnswerCards(questionInfoMap, null);
			} else {
				answerEntities = ExamCacheHelper.buildAnswerCards(questionInfoMap, homeworkQuestionMap);
			}
		}
		return answerEntities;
	}

	private void initRecordBean(DoQuestionCompoundActivity doQuestionCompoundActivity) {
		// In mode 1 the recordType extra must be non-empty. Otherwise recordBean stays null and
		// the title line fails.
		if (StringUtil.isNotEmptyOrNull(recordType)) {
			cwId = doQuestionCompoundActivity.getIntent().getStringExtra("cwID");
			sceneType = doQuestionCompoundActivity.getIntent().getStringExtra("locationDesc");
			recordBean = new RecordBean();
			recordBean.setRecordType(recordType);
			switch (recordType) {
			case "1":
				recordBean.setRecordId(doQuestionCompoundActivity.getIntent().getStringExtra("pointTestID"));
				recordBean.setTitle(doQuestionCompoundActivity.getIntent().getStringExtra("title"));
				recordBean.setSiteCourseId(doQuestionCompoundActivity.getIntent().getStringExtra("siteCourseID"));
				//记录点测试查看状态
				recordBean.setPointFlag(doQuestionCompoundActivity.getIntent().getStringExtra("pointFlag"));
				break;
			case "2":
				recordBean.setRecordId(doQuestionCompoundActivity.getIntent().getStringExtra("paperScoreID"));
				recordBean.setPaperViewId(doQuestionCompoundActivity.getIntent().getStringExtra("paperViewID"));
				recordBean.setScore(doQuestionCompoundActivity.getIntent().getStringExtra("score"));
				recordBean.setSiteCourseId(doQuestionCompoundActivity.getIntent().getStringExtra("siteCourseID"));
				recordBean.setTitle(doQuestionCompoundActivity.getIntent().getStringExtra("title"));
				recordBean.setSpendTime(doQuestionCompoundActivity.getIntent().getStringExtra("spendTime"));
				break;
			case "3":
				recordBean.setRecordId(doQuestionCompoundActivity.getIntent().getStringExtra("workCurveID"));
				recordBean.setSiteCourseId(doQuestionCompoundActivity.getIntent().getStringExtra("siteCourseID"));
				recordBean.setTitle(doQuestionCompoundActivity.getIntent().getStringExtra("title"));
				recordBean.setSpendTime(doQuestionCompoundActivity.getIntent().getStringExtra("spendTime"));
				recordBean.setAccuracy(doQuestionCompoundActivity.getIntent().getStringExtra("accuracy"));
				break;
			// Type "4" also supplies actionStatus and taskId, and reuses the record ID as
			// sceneTeachId for the socket and cache keys.
			case "4":
				recordBean.setTitle(doQuestionCompoundActivity.getIntent().getStringExtra("teacherName"));
				recordBean.setRecordId(doQuestionCompoundActivity.getIntent().getStringExtra("SceneTeachUserID"));
				recordBean.setSiteCourseId(doQuestionCompoundActivity.getIntent().getStringExtra("siteCourseID"));
				recordBean.setCwId(doQuestionCompoundActivity.getIntent().getStringExtra("cwID"));
				actionStatus = getIntent().getIntExtra("actionStatus", 1);
				taskId = getIntent().getStringExtra("taskId");
				recordBean.setTaskId(taskId);
				sceneTeachId = recordBean.getRecordId();
				break;
			case "5":
				// Type "5" stores the paper ID in ModelApplication.apiPath, which
				// loadQuestionsIfEmpty later passes to requestMadePaperRecords.
				ModelApplication.apiPath = doQuestionCompoundActivity.getIntent().getStringExtra("paperID");
				recordBean.setRecordId(ModelApplication.apiPath);
				recordBean.setTitle(doQuestionCompoundActivity.getIntent().getStringExtra("title"));
				recordBean.setPaperViewId(ModelApplication.apiPath);
				break;
			default:
				break;
			}
		}
		title = recordBean.getTitle();
	}

	/**
	 * 显示答题结果
	 */
	private void showSolutionCard() {
		if (mode == 6) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		SolutionAnswerCardFragment solutionCardFragment = (SolutionAnswerCardFragment) fragmentManager.findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName());
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (solutionCardFragment == null) {
			SolutionAnswerCardFragment newFragment = new SolutionAnswerCardFragment();
			solutionCardCallback.bindFragment(newFragment);
			transaction.setCustomAnimations(R.anim.swip_in_up, R.anim.swip_out_down);
			transaction.add(R.id.exam_answercard_fragment_container, newFragment, SolutionAnswerCardFragment.class.getSimpleName());
		} else {
			transaction.setCustomAnimations(R.anim.swip_in_up, R.anim.swip_out_down);
			transaction.show(solutionCardFragment);
		}
		if (isFinishing()) return;
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The status stored under a key built from "4" and sceneTeachId is parsed. When it differs
		// from actionStatus, results are shown and the action is recorded; a status that does not
		// parse is ignored.
		String statusKey = ActivityStateUtil.buildStateKey("4", sceneTeachId);
		String state = AppPreferences.getInstance().getString(statusKey);
		try {
			if (StringUtil.isNotEmptyOrNull(state)) {
				int newStatus = WebSocketUtils.parseStatus(state);
				if (actionStatus != newStatus) {
					actionStatus = newStatus;
					showSolutionCard();
					if (TextUtils.isEmpty(taskId)) {
						LessonActionCache.recordAction(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid());
					} else {
						LessonActionCache.recordActionWithSuffix(PageExtra.getCurrentLessonPrepareID(), sceneTeachId, PageExtra.getUid(), taskId);
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
