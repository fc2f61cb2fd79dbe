/*
 * Lists the recorded activities of one lesson, passed in the "lessonListEntity" extra, or shows an
 * empty view when there are none. A click opens the item's link path if it has one. Otherwise
 * detail type "2" starts a screen chosen by type ID, and any other detail type fetches a server
 * IP. That fetch is parsed on a worker thread and the IP is posted on the event bus under the tag
 * "IPSERVER_RecordItemInfoAct". getIpCome receives it, closes the dialog and opens the file of
 * selectedAct, the field the click handler set.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.ui.brainstorm.BrainStormAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskAct;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonRecord;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RecordItemInfoAct extends BaseActivity {
	private String courseName;
	private TextView leftButton, lessonTitleView, titleView;
	private RecyclerView recyclerView;
	private LinearLayout emptyView;
	private GsonRecord.LessonListEntity lessonEntity;
	/**
	 * Stays empty when the intent has no lesson entity, which leads to the empty view.
	 */
	private List<GsonRecord.LessonListEntity.ActListEntity> actList = new ArrayList<>();
	private Context context;
	private String serverIp;

	@Override
	protected void initData() {
		context = this;
		courseName = getIntent().getStringExtra("coursename");
		lessonEntity = (GsonRecord.LessonListEntity) getIntent().getSerializableExtra("lessonListEntity");
		if (lessonEntity!=null){
			actList = lessonEntity.getActList();
		}
	}

	@Override
	protected void initView() {
		LogUtil.log(">] RecordItemInfoAct 课堂记录详情的详情");
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		// The "" prefix turns a null course name into the text "null" instead of throwing.
		titleView.setText(""+courseName);
		leftButton = (TextView) findViewById(R.id.leftButton);
		recyclerView = (RecyclerView) findViewById(R.id.prepare_lesson_list);
		ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);

		lessonTitleView = (TextView) findViewById(R.id.record_lesson_title);
		// lessonEntity is dereferenced without the null check used in initData, so the extra is
		// required here.
		lessonTitleView.setText(""+lessonEntity.getLessonTitle());
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		emptyView = (LinearLayout) findViewById(R.id.empty_view);

		// With no activities, no adapter is set; the list is hidden and the empty view is shown.
		if (actList.size() > 0) {
			ActListAdapter adapter = new ActListAdapter(actList);
			recyclerView.setAdapter(adapter);
		}else {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.yj_activity_record_iteminfo);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initOthers() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				LogUtil.log(">] onSimpleItemClick ");
				// position indexes actList, the same list the adapter was built from.
				selectedAct = actList.get(position);
				LogUtil.log(">] actionsEntity=" + CommonUtil.debugString(selectedAct));

				// A non-empty link path takes priority over the detail type.
				if (selectedAct != null && !TextUtils.isEmpty(selectedAct.getLinkPath())) {
					LinkOpener.openLink(selectedAct.getLinkPath());
					return ;
				}
				// The detail type must be non-null here, because equals is called on it.
				if (selectedAct.getDetailType().equals("2")) { // 跳转到 activity
					// 开始调用相应类型activity的代码
					String type = selectedAct.getTypeID();
					if ("1".equals(type)) {
						// Type IDs "1" to "3" each start their own screen with the activity ID, 3
						// and the lesson's prepareID; "4" opens the question screen with 3. Other
						// type IDs do nothing.
						VoteAskMainAct.startVoteAsk(context, selectedAct.getActID(), 3, lessonEntity.getPrepareID());
					} else if ("2".equals(type)) {
						BrainStormAct.launchWithPrepare(context, selectedAct.getActID(), 3, lessonEntity.getPrepareID());
					} else if ("3".equals(type)) {
						GroupTaskAct.startGroupTask(context, selectedAct.getActID(), 3, lessonEntity.getPrepareID());
					} else if ("4".equals(type)) {
						openQuestion(3, selectedAct.getActID());
					}
				} else { // 打开资源文件
					// The dialog is closed in getIpCome once the IP event arrives, or in onFailure,
					// which posts nothing.
					LoadingDialog.showMessage(RecordItemInfoAct.this, "请稍候...");
					requestServerIp();
				}
			}
		});
	}

	@Override
	protected void releaseResources() { }


	/**
	 * Written on each click and read later by getIpCome, so a second click before the IP event
	 * arrives changes which item is opened.
	 */
	GsonRecord.LessonListEntity.ActListEntity selectedAct;
	// 请求服务器的IP地址，结果通过事件总线发送
	private void requestServerIp() {
		PrepareApiUrls apiUrl = new PrepareApiUrls();
		String url = apiUrl.buildServerIpUrl("1");
		StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
			@Override
			public void onSuccess(final String response) {
				// Parsing runs on a new thread. When the code is not 1 or parsing fails, serverIp
				// keeps its earlier value, which is null if it was never set, and that value is
				// still posted.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject(response);
							int code = json.optInt("code");
							if (code == 1) {
								serverIp = json.optString("serverIp");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						EventBusUtil.postEventWithTag(serverIp, "IPSERVER_RecordItemInfoAct");
					}
				}).start();
			}

			@Override
			public void onFailure() {
				LoadingDialog.dismissWithContext(RecordItemInfoAct.this);
			}
		}, 10000);
	}

	@Subscriber(tag = "IPSERVER_RecordItemInfoAct")
	public void getIpCome(String event) {
		String ipSever = event;
		Logger2.debug("AAA", "IPSERVER_RecordItemInfoAct:" + ipSever);
		LoadingDialog.dismissWithContext(this);
		// The local serverIp shadows the field; only the scheme prefix is added to the received
		// value.
		String serverIp = "http://" + ipSever;
		ResourceOpenHelper.getInstance().openResource(selectedAct.getRsc_type_id(), serverIp, selectedAct.getFilePath(), selectedAct.getSuffix(), selectedAct.getActID(), this);
	}
	/**
	 * Each row shows the activity name, prefixed with "[typeName]" when a type name exists, so
	 * type "Vote" and name "Q1" give "[Vote]Q1". The icon comes from the type ID for detail type
	 * "2" and from the resource type ID otherwise.
	 */
	class ActListAdapter extends BaseQuickAdapter<GsonRecord.LessonListEntity.ActListEntity, BaseViewHolder> {

		public ActListAdapter(List<GsonRecord.LessonListEntity.ActListEntity> list) {
			super(R.layout.yj_layout_record_iteminfo_item, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, GsonRecord.LessonListEntity.ActListEntity actionsEntity) {

			if (TextUtils.isEmpty(actionsEntity.getTypeName())) {
				helper.setText(R.id.record_lesson_title_item, actionsEntity.getActName());
			} else {
				helper.setText(R.id.record_lesson_title_item, "[" + actionsEntity.getTypeName() + "]" + actionsEntity.getActName());
			}

			ImageView imageView = (ImageView) helper.getView(R.id.record_iteminfo_icon);

			if ("2".equals(actionsEntity.getDetailType())) {
				imageView.setImageResource(TimeUtils.getIconRes(actionsEntity.getTypeID()));
			} else {
				imageView.setImageResource(TimeUtils.getTypeIconRes(actionsEntity.getRsc_type_id()));
			}
		}
	}
	/**
	 * Opens the question screen as a new task, passing the activity ID as SceneTeachUserID, cmd 1,
	 * recordType "4", locationDesc "3" and the caller's actionStatus.
	 */
	private void openQuestion(int actionStatus, String actId) {
		Intent intent = new Intent(this, GBDoQuestionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("cmd", 1);
		intent.putExtra("SceneTeachUserID", actId);
		intent.putExtra("recordType", String.valueOf(4));
		intent.putExtra("locationDesc", "3");
		intent.putExtra("actionStatus",actionStatus);
		startActivity(intent);
	}

}
