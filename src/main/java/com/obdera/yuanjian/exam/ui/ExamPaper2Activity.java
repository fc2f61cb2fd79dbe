/*
 * Lists exam courseware for the user id from PageExtra. loadData fetches the paper list with
 * Volley when the network is up. The response is parsed into subjects, papers and courseware, and
 * each is written to the local exam DAOs. Courseware that is not from the paperless mock system is
 * then given its matching papers and the paperless courseware of the same subject, and handed to
 * the main-thread handler for display. When offline, when parsing throws, or when the server
 * answers code 101, the handler instead shows courseware cached in ExamCwareDao; the refreshing
 * flag decides whether the full-screen loading view is used.
 */
package com.obdera.yuanjian.exam.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.adapter.CwareForExamAdapter;
import com.obdera.yuanjian.exam.db.ExamCwareDao;
import com.obdera.yuanjian.exam.db.ExamPaperDao;
import com.obdera.yuanjian.exam.util.ExamUrlProvider;
import com.obdera.yuanjian.exam.entity.CwareForExam;
import com.obdera.yuanjian.exam.entity.EduSubject;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.record.ui.RecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamPaper2Activity extends BaseUIActivity {
	
	/**
	 * Found in initData; the listeners, the load callbacks and showCourses all assume it is set.
	 */
	private XListView courseListView;
	private CwareForExamAdapter adapter;
	private ExamUrlProvider urlProvider;
	private RequestQueue requestQueue;
	
	/**
	 * Set only by pull-to-refresh, after which loads rely on the list's own refresh header instead
	 * of showLoading and hideLoading.
	 */
	private boolean refreshing;
	
	/**
	 * The list currently on screen, replaced either by the local query or by the server result
	 * delivered in message 1581.
	 */
	private List<CwareForExam> cwares;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue cancels pending dispatch; nulling it lets a later load build a new
		// queue.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	protected View createContentView() {
		return View.inflate(this, R.layout.exam_paper_activity, null);
	}

	protected void showCourses(List<CwareForExam> cwares2) {
		adapter = null;
		// A fresh adapter is built on every load, so the whole list is replaced rather than
		// merged.
		adapter = new CwareForExamAdapter(context, cwares2);
		courseListView.setAdapter(adapter);
	}

	@Override
	protected void initViews() {
		urlProvider = new ExamUrlProvider(this);
		titleBar.setTitle("考试");
		Drawable drawable = getResources().getDrawable(R.drawable.ic_history_selector);
		// Bounds must be set before the drawable is used as the title-bar icon, otherwise it would
		// draw with zero size.
		drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleBar.setRightIcon(drawable);
	}

	@Override
	protected void initListeners() {
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		courseListView.setRefreshListener(new XListView.OnLoadListener() {
			
			@Override
			public void onLoadMore() {
				
			}
			
			@Override
			public void onRefresh() {
				// Marks the load as a pull refresh before starting it, so loadCwaresFromServer
				// skips the loading view.
				refreshing = true;
				loadCwaresFromServer();
			}
		}, 324);
	}

	@Override
	protected void loadData() {
		loadCwaresFromServer();
	}

	private void loadLocalCwares() {
		// Reads courseware cached for this user; a non-empty result is shown through message 1515,
		// otherwise 1512 shows a failure toast.
		cwares =ExamCwareDao.queryCwares(PageExtra.getUid());
		if(cwares != null && cwares.size() > 0){
			handler.sendEmptyMessage(1515);
		}else{
			handler.sendEmptyMessage(1512);
		}
	}
	
	
	@Override
	protected void initData() {
		courseListView = (XListView) findViewById(R.id.xlv_course_list);
		// The list only refreshes and never pages, so load-more is turned off.
		courseListView.setPullLoadEnable(false);
	}
	
	private void loadCwaresFromServer() {
		// Offline, the load skips the server and falls back to the cached courseware with a toast.
		if(NetUtil.isNetworkAvailable(context)){
			if(!refreshing){
				showLoading();
			}
			String urlPath = urlProvider.getPaperListUrl();
			StringRequest stringRequest = new StringRequest(urlPath, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						if(!refreshing){
							hideLoading();
						}
						JSONObject jsonObject = new JSONObject(response);
						// optString returns an empty string when "code" is missing, which matches
						// neither "1" nor "101" and just stops the refresh.
						String code = jsonObject.optString("code");
						List<EduSubject> subjects = new ArrayList<EduSubject>();
						List<Paper> papers = new ArrayList<Paper>();
						if ("1".equals(code)) {
							JSONArray eduSubjectArray = jsonObject.optJSONArray("eduSubjectList");
							if (eduSubjectArray != null && eduSubjectArray.length() > 0) {
								for (int i = 0; i < eduSubjectArray.length(); i++) {
									EduSubject eduSubject = new EduSubject();
									JSONObject subject = eduSubjectArray.optJSONObject(i);
									eduSubject.setBoardID(subject.optString("boardID"));
									eduSubject.setCourseEduID(subject.optString("courseEduID"));
									eduSubject.setDispOrder(subject.optInt("dispOrder"));
									eduSubject.setEduSubjectID(subject.optString("eduSubjectID"));
									eduSubject.setEduSubjectName(subject.optString("eduSubjectName"));
									eduSubject.setOrderNo(subject.optInt("orderNo"));
									subjects.add(eduSubject);
									// Subjects are inserted once per user and boardID; later
									// responses do not update an existing row.
									boolean has = ExamCwareDao.hasEduSubject(PageExtra.getUid(), subject.optString("boardID"));
									if(!has){
										ExamCwareDao.insertEduSubject(eduSubject,PageExtra.getUid());
									}
								}
							}
							JSONArray paperJsonArray = jsonObject.optJSONArray("paperViewList");
							if (paperJsonArray != null && paperJsonArray.length() > 0) {
								for (int i = 0; i < paperJsonArray.length(); i++) {
									Paper p = new Paper();
									JSONObject paperObject = paperJsonArray.optJSONObject(i);
									p.setContestTimeLimit(paperObject.optInt("contestTimeLimit"));
									p.setContestTimes(paperObject.optInt("contestTimes"));
									p.setCwID(paperObject.optString("cwID"));
									p.setEduSubjectID(paperObject.optString("eduSubjectID"));
									p.setOutChapterID(paperObject.optInt("outChapterID"));
									p.setPaperID(paperObject.optString("paperID"));
									p.setPaperViewID(paperObject.optString("paperViewID"));
									p.setPaperViewName(paperObject.optString("paperViewName"));
									p.setSiteCourseID(paperObject.optString("siteCourseID"));
									p.setSubmitTimes(paperObject.optString("submitTimes"));
									p.setPaperUse(paperObject.optString("paperUse"));
									papers.add(p);
									// 存储试卷信息
									ExamPaperDao.savePaper(p);
									// The paper itself is saved on every response, while its
									// record row, keyed by paperID and siteCourseID, is inserted
									// only the first time.
									boolean exists = ExamPaperDao.isPaperRecorded(p.getPaperID(), p.getSiteCourseID());
									if(!exists){
										ExamPaperDao.insertPaperRecord(p.getPaperID(), p.getSiteCourseID());
									}
								}
							}

							JSONArray cwareJsonArray = jsonObject.optJSONArray("cwIDList");
							List<CwareForExam> paperSystemCwares = new ArrayList<CwareForExam>();
							List<CwareForExam> noPaperSystemCwares = new ArrayList<CwareForExam>();
							if (cwareJsonArray != null && cwareJsonArray.length() > 0) {
								for (int i = 0; i < cwareJsonArray.length(); i++) {
									JSONObject cwareObject = cwareJsonArray.optJSONObject(i);
									CwareForExam c = new CwareForExam();
									c.setUserID(PageExtra.getUid());
									c.setCwareClassName(cwareObject.optString("cwareClassName"));
									c.setCwID(cwareObject.optString("cwID"));
									c.setEduSubjectID(cwareObject.optString("eduSubjectID"));
									c.setCwShowName(cwareObject.optString("cwShowName"));
									c.setRownum(cwareObject.optInt("rownum"));
									// Courseware of the paperless mock system class is kept out of
									// the shown list and only attached to other courseware of the
									// same subject.
									if ("无纸化考试模拟系统".equals(c.getCwareClassName())) {
										noPaperSystemCwares.add(c);
									} else {
										paperSystemCwares.add(c);
									}
									//存储课程信息
									ExamPaperDao.saveCware(c);
								}
							}
							// For example, courseware A (subject S1) and paperless courseware B
							// (subject S1), with papers whose cwID is A, give A those papers and
							// the paperless list [B], while B itself is not listed.
							if(paperSystemCwares.size() > 0){
								for (CwareForExam c2 : paperSystemCwares) {
									// 为c2设置试卷信息
									if(papers.size() > 0){
										List<Paper> cps = new ArrayList<Paper>();
										for (Paper p2 : papers) {
											// Papers are matched by cwID; optString never yields
											// null, so equals is called on a string.
											if(p2.getCwID().equals(c2.getCwID())){
												cps.add(p2);
											}
										}
										c2.setPapers(cps);
									}
									
									//为c2设置同科目的无纸化课程列表
									if(noPaperSystemCwares.size() > 0){
										List<CwareForExam> noPaperCwares = new ArrayList<CwareForExam>();
										for (CwareForExam noPc : noPaperSystemCwares) {
											// Paperless courseware is matched by eduSubjectID, so
											// one paperless entry can be attached to several
											// listed courseware.
											if(c2.getEduSubjectID().equals(noPc.getEduSubjectID())){
												noPaperCwares.add(noPc);
											}
										}
										c2.setNoPaperSystemCwares(noPaperCwares);
									}
								}
							}
							Message msg = Message.obtain();
							msg.obj = paperSystemCwares;
							msg.what = 1581;
							// The list is handed over by message so that the handler assigns it to
							// cwares and rebuilds the adapter.
							handler.sendMessage(msg);
						}else if("101".equals(code)){
							// Both this message and the logout run on the main thread, so the
							// logout call finishes before the handler loads the cached courseware.
							handler.sendEmptyMessage(1582);
							SessionManager.getInstance().logout();
						}
						// Any exception thrown before this line, such as malformed JSON, is
						// handled in the catch block, which stops the refresh and loads local data.
						courseListView.stopRefresh();
					} catch (Exception ex) {
						ex.printStackTrace();
						courseListView.stopRefresh();
						// Any parse or DAO exception falls back to the cached courseware for the
						// user.
						loadLocalCwares();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors only clear the indicators; the current list stays as it was.
					hideLoading();
					courseListView.stopRefresh();
				}
			});
			// The Volley queue is created once and reused for every load.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(context);
			}
			requestQueue.add(stringRequest);
		}else{
			courseListView.stopRefresh();
			loadLocalCwares();
			ToastUtil.show(context, "请连接网络");
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1512 shows the failure toast, 1515 shows the cached list, 1581 shows
			// the server list, and 1582 reloads the cache after a 101 answer.
			switch (msg.what) {
			case 1512:
				ToastUtil.show(ExamPaper2Activity.this, "获取数据失败");
				break;
			case 1515:
				showCourses(cwares);
				break;
			case 1581:
				// Only this case replaces cwares with the parsed list; 1515 shows the list
				// loadLocalCwares already assigned.
				ExamPaper2Activity.this.cwares = (List<CwareForExam>) msg.obj;
				showCourses(cwares);
				break;
			case 1582:
				loadLocalCwares();
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onBarLeftClick() {
		finish();
	}

	//跳转到记录页面
	@Override
	protected void onBarRightClick() {
		Intent intent = new Intent(this, RecordActivity.class);
		// Flag "2" is passed to the record screen opened from the title-bar history icon.
		intent.putExtra("flag", "2");
		startActivity(intent);
	}
}
