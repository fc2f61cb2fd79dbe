/*
 * Lists the questions one student has asked on a board, for a teacher, with paging,
 * pull-to-refresh and per-item collect toggles. The student's board and user ids come from the
 * launching Intent. loadFaqs works out the row window and asks the presenter, which answers
 * through showFaqList. The list field backs the adapter: it is cleared on refresh and appended to
 * on load-more. Tapping a row opens FaqTeaDetailActivity for a result so that the answered and
 * collected states can be written back, and back navigation restarts FaqTeaActivity with
 * clear-top.
 */
package com.obdera.yuanjian.faq.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.util.DateUtils;
import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.adapter.FaqListAdapter;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;

import java.util.ArrayList;
import java.util.List;

public class FaqTeaPersonActivity extends BaseActivity implements FaqTeaListView {

	List<FaqTeaObj> list = new ArrayList<FaqTeaObj>();
	/**
	 * Zero-based page counter; each page is 20 rows.
	 */
	private int pageIndex = 0;
	private int startIndex;
	private int endIndex;
	private TextView leftButton;
	private TextView titleTextView;
	private int boardId;

	private int userId;
	private String flag;

	FaqListAdapter adapter;
	private XListView listView;
	FaqAnswerPresenter presenter;
	private TextView countTextView;
	private RelativeLayout emptyView;
	private int position;
	private int IsAnswer;
	private int IsCollect;

	@Override
	protected void initConfig() {
		setContentView(R.layout.activity_fag_teacher_person);
	}

	@Override
	protected void initViews() {
		titleTextView = (TextView) findViewById(R.id.titlebarTextView);
		leftButton = (TextView) findViewById(R.id.leftButton);
		countTextView = (TextView) findViewById(R.id.tv_ask_question_count);
		listView = (XListView) findViewById(R.id.lv_ask_questions);
		emptyView = (RelativeLayout) findViewById(R.id.ll_incl_tipandloaded_no_faq_tea);
		presenter = new FaqTeaListPresenter(this, activity);
		Intent intent = this.getIntent();
		FaqTeaObj faqItem = (FaqTeaObj) intent.getSerializableExtra("obj");
		// The launching Intent must carry a FaqTeaObj under "faqItem"; its board and user ids drive
		// every request.
		titleTextView.setText(faqItem.getFullname() + "的提问详情");
		boardId = faqItem.getBoardID();
		userId = faqItem.getUserID();
		flag = "N";
	}

	@Override
	protected void initData() {
		// The first request covers the window 0..20; loadFaqs resets to the same values on every
		// refresh.
		startIndex = 0;
		endIndex = 20;
	}

	@Override
	protected void initListeners() {
		loadFaqs(false, true);
	}

	@Override
	protected void initOthers() {
		leftButton.setOnClickListener(this);
		// 点击回答问题
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				flag = "N";
				Intent intent = new Intent(FaqTeaPersonActivity.this, FaqTeaDetailActivity.class);
				Bundle bundle = new Bundle();
				// position - 1 skips the XListView header row, so tapped row 1 maps to list index
				// 0.
				bundle.putString("faqID", "" + list.get(position - 1).getFaqID());
				bundle.putString("boardID", "" + list.get(position - 1).getBoardID());
				bundle.putString("topicID", "" + list.get(position - 1).getTopicID());
				bundle.putString("questionID", list.get(position - 1).getQuestionID());
				bundle.putString("personID", "" + list.get(position - 1).getUserID());
				bundle.putString("isAnswer", "" + list.get(position - 1).getIsAnswer());
				bundle.putString("faqFlag", "" + list.get(position - 1).getFaqFlag());
				// The raw list position goes to the detail screen, and onActivityResult applies
				// the same - 1 offset when the result comes back.
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

	}

	public void loadFaqs(boolean isLoadMore, boolean isRefresh) {
		if (isRefresh) {
			LoadingDialog.showCancelable(activity, "加载中。。。", true);
		}
		if (isLoadMore) {
			pageIndex++;
			// Load-more windows: page 1 gives 21..40 and page 2 gives 41..60. A refresh goes back
			// to 0..20.
			startIndex = pageIndex * 20 + 1;
			endIndex = pageIndex * 20 + 20;
		} else {
			if (list != null || list.size() != 0) {
				// A refresh empties the shared list before the request, and showFaqList appends
				// the new page to it.
				list.clear();
			}
			pageIndex = 0;
			startIndex = 0;
			endIndex = 20;
		}

        presenter.requestFaqList(startIndex, endIndex, boardId, userId);
	}

	@Override
	public void onDeleted(int id) {
		// Flips the collect state of every entry with this id: 0 becomes 1 and anything else
		// becomes 0.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFaqID() == id) {
				if (list.get(i).getIsCollect() == 0) {
					list.get(i).setIsCollect(1);
				} else {
					list.get(i).setIsCollect(0);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			position = bundle.getInt("position");
			IsAnswer = bundle.getInt("IsAnswer");
			IsCollect = bundle.getInt("IsCollect");
			// Keys missing from the result Bundle read as 0. The returned position must still
			// index the list, offset by the header row.
			list.get(position - 1).setIsAnswer(IsAnswer);
			list.get(position - 1).setIsCollect(IsCollect);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (R.id.leftButton == id) {
			Intent intent = new Intent(this, FaqTeaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        presenter.onLoaded();
	}

	@Override
	public void showFaqList(List<FaqTeaObj> datas, String studentCount) {
		stopRefreshing();
		// The empty view appears only when the first page returns nothing. An empty later page
		// keeps the rows already shown.
		if (datas.size() == 0 && pageIndex == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		String countText = "该学生共提问过" + studentCount + "个问题";
		SpannableStringBuilder style = new SpannableStringBuilder(countText);
		// The red span runs from index 7 to three characters before the end, which covers just the
		// count between the fixed prefix and suffix. For example, a count of "15" gives a
		// 12-character text and a span of 7..9.
		style.setSpan(new ForegroundColorSpan(Color.rgb(225, 0, 0)), 7, countText.length() - 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		countTextView.setText(style);
		list.addAll(datas);
		// The adapter is created once over the shared list. Later pages only call notify, because
		// list.addAll has already updated the data.
		if (adapter == null) {
			adapter = new FaqListAdapter(getApplicationContext(), list, "");
			adapter.setListener(new FaqListAdapter.FaqActionListener() {
				@Override
				public void onItemClick(FaqTeaObj faqItem) {
				}

				@Override
				public void onCollectChanged(int faqId, int questionId, int isCollect) {
					presenter.delete(faqId, questionId, isCollect);
				}
			});
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Load-more is enabled only when this page returned 20 or more rows. A shorter page is
		// taken to be the last one.
		listView.setPullLoadEnable(datas.size() > 19);
		listView.setPullRefreshEnable(true);
		// The load listener is attached again on every result and replaces the previous one.
		listView.setOnLoadListener(new XListView.OnLoadListener() {
			@Override
			public void onLoadMore() {
				if (NetworkUtil.isConnected(activity)) {
					loadFaqs(true, true);
				} else {
					ToastUtil.showToast(activity, "无法联网，请检查手机网络连接。");
					listView.stopLoadMore();
					LoadingDialog.dismissWithContext(activity);
				}

			}

			@Override
			public void onRefresh() {
				if (NetworkUtil.isConnected(activity)) {
					loadFaqs(false, true);
				} else {
					ToastUtil.showToast(activity, "无法联网，请检查手机网络连接。");
					listView.stopRefresh();
					LoadingDialog.dismissWithContext(activity);
				}

			}
		});

	}

	@Override
	public void showError(String error) {
	}

	private void stopRefreshing() {
		LoadingDialog.dismissWithContext(activity);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.now());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key restarts FaqTeaActivity with clear-top, forwarding the cwareID and cwName
		// extras from this Intent. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, FaqTeaActivity.class);
			intent.putExtra("cwareID", getIntent().getStringExtra("cwareID"));
			intent.putExtra("cwName", getIntent().getStringExtra("cwName"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return false;
	}

}
