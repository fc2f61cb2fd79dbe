/*
 * Lists notices with a layout that depends on PageExtra.isTeacher. Teachers see read counts and a
 * send-state button, and can swipe a row to delete it; students see an unread dot instead.
 * addMessages appends a page of results. deleteMessage sends a signed GET to the delete path and
 * removes the row only when the server answers with code "1". Tapping a row opens the edit page
 * for a teacher's unsent notice and the detail page in every other case.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.MessageBen;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.view.SwipeMenuView;
import com.obdera.yuanjian.ts.activity.CreateMessageActivity;
import com.obdera.yuanjian.ts.activity.MessageInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter
{
	Context context;

	public List<MessageBen> messages;
	
	public String pageTitle;
	
	public MessageAdapter(Context context) {
		this.context=context;
		this.messages=new ArrayList<MessageBen>();
	}
	
	/**
	 * The loading dialog shown here is dismissed in both the error and the success callback.
	 */
	public void deleteMessage(final MessageBen message,final int pos) {
		LoadingDialog.showMessage(context, "删除中。。。");
		String url=ApiPaths.deleteNoticePath;
		
		Map params=new HashMap<String, String>();
		params.put("notice_id", message.getNotice_id());
		params.put("notice_send", message.getNotice_send());
		// The signing key joins uid, platform source, version name, current time, personal key and
		// token in this order, then takes the MD5 hex of its UTF-8 bytes; any change to the order
		// changes the hash.
		String pKey = PageExtra.getUid() + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token;
		params.put("pkey", Md5Util.md5HexUtf8(pKey));
		
		HttpManager.getInstance().getWithParams(url, params, new HttpCallback()
		{
			

			@Override
			public void onError(String err)
			{
				super.onError(err);
				ToastUtil.show(context, err);
				LoadingDialog.dismissWithContext(context);
			}

			@Override
			public void onSuccess(String ret)
			{
				super.onSuccess(ret);
				LoadingDialog.dismissWithContext(context);
				
				// The reply is parsed as a JSON object, and its msg is shown whether or not the
				// delete succeeded.
				com.alibaba.fastjson.JSONObject dataObj=com.alibaba.fastjson.JSON.parseObject(ret);
				
				ToastUtil.show(context, dataObj.getString("msg"));
				
				String code=dataObj.getString("code");
				// Only code "1" removes the row, at the position captured when the row was bound.
				if ("1".equals(code)) {
					messages.remove(pos);
					notifyDataSetChanged();
				}
			}
		});
		
	}

	/**
	 * Appends rather than replaces; null or empty pages are ignored.
	 */
	public void addMessages(List<MessageBen> messageList)
	{
		if (messageList == null || messageList.size() == 0)
		{
			return;
		}

		this.messages.addAll(messageList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		try
		{
			MessageViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_message, null);
				holder = new MessageViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MessageViewHolder) convertView.getTag();
			}

			final MessageBen item = messages.get(position);
			// Closing the swipe menu stops a recycled row from appearing already swiped open.
			holder.swipeMenu.reset();
		
			//根据：是否教师的不同，显示出哪些内容
			if (PageExtra.isTeacher())
			{
				// 老师有：已读/总数，发送按钮，可侧滑删除
				holder.readCountView.setVisibility(View.VISIBLE);
				holder.swipeMenu.setSwipeEnable(true);
				
				// Teachers never see the unread dot, whatever the item's read flag.
				holder.unreadDot.setVisibility(View.GONE);
				holder.sendButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.readCountView.setVisibility(View.GONE);
				holder.swipeMenu.setSwipeEnable(false);
				
				holder.sendButton.setVisibility(View.GONE);;
				// 学生有：未读小圆点
				if ("1".equals(item.getIsRead()))
				{
					//已读
					holder.unreadDot.setVisibility(View.GONE);
				}else {
					//未读
					holder.unreadDot.setVisibility(View.VISIBLE);
				}
			}

			//发送按钮(老师有)的状态显示
			if ("0".equals(item.getNotice_send())) {
				//未发
				holder.sendButton.setText("发送");
				holder.sendButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.sendButton.setBackgroundResource(R.drawable.icon_msg_button_bg_selector);
			}else {
				holder.sendButton.setText("已发送");
				holder.sendButton.setTextColor(context.getResources().getColor(R.color.common_gb_text_gray));
				// A resource id of 0 removes the button's background for sent notices.
				holder.sendButton.setBackgroundResource(0);
			}
			
			//类型标记（分：通知和督促）老师和学生通用
			if (item.getType_id()==1) {
				holder.typeView.setText("通知");
				holder.typeView.setBackgroundResource(R.drawable.icon_message_rect_bank_bg);
			}else {
				holder.typeView.setBackgroundResource(R.drawable.icon_message_rect_blue_bg);
				holder.typeView.setText("督促");
			}

			holder.titleView.setText(item.getNotice_title());
			holder.courseView.setText(item.getCourseName());
			
			// With 3 read out of 20 students this yields "已读：3/20" with the 3 in red; %1s and %2s
			// are only minimum widths, so longer numbers are not cut.
			String countTxt=String.format(  "已读：<font color=\"#F28381\">%1s</font>/%2s", item.getReadNum(),item.getStudentNum());
			holder.readCountView.setText(Html.fromHtml(countTxt));
			holder.timeView.setText(item.getNotice_send_time());
			
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 删除当前消息，成功后刷新
					deleteMessage(item,position);
				}
			});
			
			holder.contentArea.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Teachers open unsent notices in CreateMessageActivity as pageType "1" and
					// sent ones as details with cwareID; students always get details without
					// cwareID.
					if (PageExtra.isTeacher())
					{
						if ("0".equals(item.getNotice_send()))
						{
							//跳转到编辑页面：修改
							Intent intent = new Intent(context, CreateMessageActivity.class);
							intent.putExtra("pageType", "1");
							intent.putExtra("cwareID" , item.getCwareID());
							intent.putExtra("notice_id", item.getNotice_id());
							context.startActivity(intent);
						}
						else
						{
							//跳转到详情页
							Intent intent = new Intent(context, MessageInfoActivity.class);
							intent.putExtra("notice_id", item.getNotice_id());
							intent.putExtra("cwareID" , item.getCwareID());
							context.startActivity(intent);
						}
					}else {
						Intent intent = new Intent(context, MessageInfoActivity.class);
						intent.putExtra("notice_id", item.getNotice_id());
						context.startActivity(intent);
					}
					
				}
			});

		} catch (Exception e)
		{
			// Binding errors are only printed, and the possibly partly filled row is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, including the swipe container that getView resets on each bind.
	 */
	public class MessageViewHolder
	{

		public TextView sendButton, deleteButton;;
		public ImageView unreadDot;
		SwipeMenuView swipeMenu;
		
		public TextView titleView, timeView, readCountView, courseView, typeView;
		public LinearLayout contentArea;

		public MessageViewHolder(View view)
		{
			unreadDot = (ImageView) view.findViewById(R.id.unreadDot);
			sendButton = (TextView) view.findViewById(R.id.tv_right);
			
			swipeMenu=(SwipeMenuView) view.findViewById(R.id.swipeMenu);
			
			typeView = (TextView) view.findViewById(R.id.tv_label);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			timeView = (TextView) view.findViewById(R.id.tv_sendTime);
			courseView = (TextView) view.findViewById(R.id.tv_disc);
			readCountView = (TextView) view.findViewById(R.id.tv_completeInfo);
			contentArea = (LinearLayout) view.findViewById(R.id.contentArea);
			deleteButton = (TextView) view.findViewById(R.id.deleteBtn);
		}
	}
}
