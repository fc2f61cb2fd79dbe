/*
 * Shows one notice's title, type line and content, fetched through NoticeRequest with the
 * "notice_id" extra. initData reads the extras, initView binds the views and starts the list
 * request, and onNoticeList fills the views when the reply arrives. For teachers it also builds
 * one collapsible row per class from the reply's "classList". The title bar's right button is
 * shown only to teachers; it sends a detail request, and a success code in that reply closes the
 * screen. A loading dialog is shown before each request and dismissed first in each callback.
 */
package com.obdera.yuanjian.ts.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.MessageInfoBen;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.ts.adapter.MessageAdapter2;

import java.util.List;

public class MessageInfoActivity extends BaseUIFragmentActivity implements
		NoticeRequest.NoticeListCallback, NoticeRequest.NoticeDetailCallback {

	/**
	 * Notice id from the launching intent; both requests send it.
	 */
	String noticeId;
	LinearLayout classContainer;
	/**
	 * Read from the "cwareID" extra and used only by the detail request behind the right button.
	 */
	String cwareId;
	TextView typeText;
	TextView titleText;
	TextView contentText;
	NoticeRequest presenter;

	@Override
	protected void initData() {

		noticeId = getIntent().getStringExtra("notice_id");
		cwareId = getIntent().getStringExtra("cwareID");
		titleBar.setTitle("消息详情");
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.item_teainfo_layout,
				null);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.tv_content_title);
		typeText = (TextView) findViewById(R.id.tv_type);
		contentText = (TextView) findViewById(R.id.tv_content);
		classContainer = (LinearLayout) findViewById(R.id.classcontainer);
		// Kept in a field so that onBarRightClick can reuse the same request object later.
		presenter = new NoticeRequest();
		// Teachers get the per-class section and a right button labelled resend (再次发送). Everyone
		// else has both hidden, so onBarRightClick can only be reached by teachers.
		if (PageExtra.isTeacher()) {
			findViewById(R.id.teacher_section_layout).setVisibility(View.VISIBLE);
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.getRightButton().setText("再次发送");
			titleBar.getRightButton().setTextColor(
					getResources().getColor(R.color.c_title_bar_bg_color));
		} else {
			findViewById(R.id.teacher_section_layout).setVisibility(View.GONE);
			titleBar.getRightButton().setVisibility(View.GONE);
		}
		LoadingDialog.showMessage(this, "加载中。。。");
		// The reply comes back to onNoticeList. initData must already have run so that noticeId is
		// set.
		presenter.requestNoticeList(noticeId, this);
	}

	@Override
	public void onNoticeList(String result, String error) {
		LoadingDialog.dismissWithContext(this);
		// A non-null error takes precedence over any result and only shows a toast, because the
		// dialog is already dismissed.
		if (error != null) {
			ToastUtil.showToast(this, error);
			return;
		}
		if (result != null) {
			JSONObject detailObjectWrapper = JSON.parseObject(result);
			// Only code "1" counts as success; any other code shows the server's "msg" text
			// instead.
			if ("1".equals(detailObjectWrapper.getString("code"))) {
				titleText.setText(detailObjectWrapper
						.getString("noticeTitle"));
				// A type_id of 1 labels the notice as 通知 and every other value labels it as 督促; in
				// both cases the send time follows.
				if (detailObjectWrapper.getInteger("type_id") == 1) {
					typeText.setText("类型：通知  "
							+ detailObjectWrapper.getString("noticeSendTime"));
				} else {
					typeText.setText("类型：督促  "
							+ detailObjectWrapper.getString("noticeSendTime"));
				}
				contentText.setText(detailObjectWrapper
						.getString("noticeContent"));
				// Class rows are built only for teachers, matching the section that initView makes
				// visible.
				if (PageExtra.isTeacher()) {
					addClassViews(JSON.parseObject(detailObjectWrapper.getString("classList"), new TypeReference<List<MessageInfoBen>>(){}));
				}
			} else {
				ToastUtil.showToast(this,
						detailObjectWrapper.getString("msg"));
			}
		} else {
			ToastUtil.showToast(this, "数据获取失败");
		}
	}

	@Override
	protected void onBarLeftClick() {
		super.onBarLeftClick();
		finish();
	}

	@Override
	protected void onBarRightClick() {
		super.onBarRightClick();
		LoadingDialog.showMessage(this, "加载中。。。");
		// The reply comes back to onNoticeDetail.
		presenter.requestNoticeDetail(noticeId, cwareId, this);
	}

	@Override
	public void onNoticeDetail(String result, String error) {
		LoadingDialog.dismissWithContext(this);
		if (error != null) {
			ToastUtil.showToast(context, error);
			return;
		}
		JSONObject detailObjectWrapper = JSON.parseObject(result);
		// On code "1" the screen closes; any other code leaves it open and shows nothing.
		if ("1".equals(detailObjectWrapper.getString("code"))) {
			finish();
		}
	}

	/**
	 * Appends one item_class_layout row per bean to classContainer, in list order. Each row shows
	 * the class name followed by the read count over the total in a tinted font, so a class with
	 * 12 of 30 read reads "name（12/30已读）", plus a grid of that class's students.
	 */
	public void addClassViews(List<MessageInfoBen> beanList) {
		for (int i = 0; i < beanList.size(); i++) {
			MessageInfoBen bean = beanList.get(i);
			View convertView =
			View.inflate(this, R.layout.item_class_layout, null);
			TextView classText = (TextView) convertView
					.findViewById(R.id.tv_class);
			final ImageView arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			// Each count is concatenated with "" so that it fills a %s slot as a string; the width
			// of 1 never truncates.
			classText.setText(Html.fromHtml(String.format(
					"%1s<font color= '#32d2dc'>（%2s/%3s已读）</font>",
					bean.getClassName(), bean.getReadCnt() + "",
					bean.getTotalCnt() + "")));
			GridView gridView = (GridView) convertView
					.findViewById(R.id.class_grids);
			gridView.setAdapter(new MessageAdapter2(this, bean.getStudentList()));
			classContainer.addView(convertView);
			RelativeLayout rl_icon = (RelativeLayout) convertView
					.findViewById(R.id.rl_icon);
			final LinearLayout detailLayout = (LinearLayout) convertView
					.findViewById(R.id.view_detail);
			// Tapping the icon area toggles the row's detail section. The open or closed state is
			// kept in detailLayout's tag: "1" means open and any other value means closed.
			rl_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the section is open it is hidden, its tag becomes "0" and the arrow
					// points right. Otherwise it is shown, its tag becomes "1" and the arrow
					// points down.
					if ("1".equals(detailLayout.getTag().toString())) {
						arrowIcon
								.setBackgroundResource(R.drawable.right_arrow_icon);
						detailLayout.setTag("0");
						detailLayout.setVisibility(View.GONE);
					} else {
						arrowIcon
								.setBackgroundResource(R.drawable.down_arrow_icon);
						detailLayout.setTag("1");
						detailLayout.setVisibility(View.VISIBLE);
					}
				}

			});
		}
	}
}
