/*
 * Shows push messages from the local message store in a paged pull-to-refresh list, and refreshes
 * that store from the server. onCreateView inflates the layout, wires the views in initView, then
 * calls loadMessages. When online, loadMessages starts a network request; its reply is parsed,
 * saved through MsgService and shown by showMessages. When offline or the request fails, any
 * stored messages are shown instead. showMessages reads the full stored list each time and
 * displays only the first pageIndex pages, so load-more just raises pageIndex and redraws.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.yuanjian.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.jpush.adapter.MsgAdapter;
import com.obdera.frame.jpush.bean.MsgInfo;
import com.obdera.frame.jpush.core.MsgOpener;
import com.obdera.frame.jpush.core.MsgService;
import com.obdera.frame.jpush.util.MsgListRequest;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgInfoFragment extends BaseMsgPagerFragment {

	private ArrayList<MsgInfo> msgList;
	private MsgListRequest msgRequest;
	private XListView listView;
	private MsgAdapter msgAdapter;
	/**
	 * Number of messages shown per page; showMessages multiplies it by pageIndex to get how many
	 * rows to display.
	 */
	public  final int pageSize=6;
	private boolean isRefreshing = false;// 正在刷新标记
	public int startIndex = 0;
	private String userId;
	private String searchKey = null;
	public int requestCount = 30;
	/**
	 * Count of pages currently shown; it starts at 1 and only load-more changes it, by adding one.
	 */
	public int pageIndex=1;
	private LoadErrMsgPager loadErrPager;
	private LoadMsgProgress loadProgress;
	private NoneMsgPager noneMsgPager;
	private Context context;
	
	public void showMessages() {
		msgList = MsgService.getMsgList(context);
		if (msgList != null && msgList.size() > 0) {
			hideProgress();
			ArrayList<MsgInfo> newMsgList=new ArrayList();
			
			// Rounds up, e.g. 14 messages with pageSize 6 gives 14/6+1 = 3 pages.
			int pageCount=msgList.size()%pageSize==0?msgList.size()/pageSize:msgList.size()/pageSize+1;  //计算总页数
			// More pages than shown means size > pageIndex*pageSize, so the copy loop below stays
			// in range; with 14 messages and pageIndex 1 it copies 6 rows and keeps load-more on,
			// and at pageIndex 3 it shows all 14 and turns load-more off.
			if(pageCount>pageIndex){//如果数据超过一页 就进行分页显示
				for(int i=0;i<pageIndex*pageSize;i++){
					newMsgList.add(msgList.get(i));
				}
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
				newMsgList=msgList;
			}
			msgAdapter = new MsgAdapter(context, newMsgList);
			listView.setAdapter(msgAdapter);
			loadErrPager.setVisibility(View.GONE);
			noneMsgPager.setVisibility(View.GONE);
		} else {
			// Empty store: the "no messages" pager appears only when connected; offline it stays
			// hidden.
			if (!NetUtil.isConnected(mContext)) {
				noneMsgPager.setVisibility(View.GONE);
			} else {
				noneMsgPager.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jpush_msg_list, container, false);
		context = getActivity();
		initView(view);
		loadMessages();
		return view;
	}

	/**
	 * 加载消息
	 */
	public void loadMessages() {
		// Snapshot of the stored messages, used below only to decide whether there is anything to
		// show offline.
		ArrayList<MsgInfo> tempList = MsgService.getMsgList(context);
		boolean isNetConn = NetUtil.isConnected(mContext);
		if (isNetConn) {
			showProgress();
			requestMsgList();
		} else {
			loadErrPager.setVisibility(View.VISIBLE);
			loadProgress.setVisibility(View.INVISIBLE);
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			if (tempList != null && tempList.size() > 0) {
				showMessages();
			}
		}
	}

	/**
	 * 请求消息列表
	 */
	private void requestMsgList() {
		// Cancels the previous request so its listeners do not also update the views.
		if (msgRequest != null) {
			msgRequest.cancel();
		}
		msgRequest = null;
		msgRequest = new MsgListRequest(context, userId, searchKey, startIndex, requestCount,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadProgress.setVisibility(View.GONE);
						// On failure, fall back to stored messages; the error pager is shown only
						// when the store is empty.
						ArrayList<MsgInfo> cachedList = MsgService.getMsgList(context);
						if (cachedList != null && cachedList.size() > 0) {
							showMessages();
						} else {
							loadErrPager.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject info) {
						ArrayList<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
						try {
							JSONArray msgArr = info.getJSONArray("pushMsgList");
							if (msgArr != null) {
								for (int i = 0; i < msgArr.length(); i++) {
									MsgInfo em = new MsgInfo();
									// optJSONObject gives null for a non-object element, and the
									// result goes to MsgInfo.parse unchanged.
									em.parse(msgArr.optJSONObject(i));
									msgInfoList.add(em);
								}
							}
						} catch (JSONException e) {
							// A parse error is only logged; whatever was added to msgInfoList
							// before it is still saved below.
							e.printStackTrace();
						}
						// Saving must come first because showMessages reads its list back from
						// MsgService, not from msgInfoList.
						MsgService.saveMsgList(mContext, msgInfoList);
						showMessages();
						loadProgress.setVisibility(View.GONE);
					}
				});
		BaseApplication.getInstance().addRequest(msgRequest);
	}

	private void initView(View v) {
		loadErrPager = (LoadErrMsgPager) v.findViewById(R.id.load_err);
		loadProgress = (LoadMsgProgress) v.findViewById(R.id.layerProgress);
		noneMsgPager = (NoneMsgPager) v.findViewById(R.id.load_msg);
		listView = (XListView) v.findViewById(R.id.lv);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		loadProgress.setVisibility(View.GONE);
		noneMsgPager.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes the full stored list; because the paged copy is a prefix of it, shown
				// rows map to the same message.
				MsgInfo msgInfo = msgList.get(position - 1);
				MsgService.setRead(mContext, msgInfo, true);
				MsgOpener.open(mContext, msgInfo);
			}
		});

		listView.setRefreshListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				checkNetwork();
				isRefreshing = false;
				// The request is sent even after checkNetwork reports no connection.
				requestMsgList();
				
			}
			@Override
			public void onLoadMore() {
				// Shows one more page by raising pageIndex and rebuilding the adapter from the
				// store.
				pageIndex++;
				showMessages();
			}

		}, new String[] { "jpush" });
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press so it does nothing.
				return true;
			}

		});

	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}



	/**
	 * Offline: show a toast and end both pull-refresh and load-more animations.
	 */
	private void checkNetwork() {
		if (!NetUtil.isConnected(mContext)) {
			ToastUtil.show(mContext, "请检查网络");
			stopRefresh();
		}
	}

	private void showProgress() {
		loadProgress.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		loadProgress.setVisibility(View.GONE);
	}
}
