/*
 * Shows the available network lines grouped by type and lets the user switch to one of them.
 * onCreateView reads the line groups from the application singleton and hands them to
 * NetChangeAdpter. The adapter builds one row per group, with a grid of buttons holding one button
 * per line. The buttons read and write the shared Global.currentIp and Global.videoPlayUrl.
 * Clicking a line other than the current one updates both globals, repaints every button, then
 * asks MainScene to switch lines and close this fragment.
 */
package com.obdera.webcast.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.components.FixGridLayout;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.vo.NetLineInfoVO;
import com.obdera.webcast.vo.NetLineItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路切换的碎片
 * 
 * */
public class NetChangeFragment extends Fragment {

	private View view;
	private Button closeBtn;
	private List<NetLineInfoVO> netlineInfo;
	private ListView lineList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.netchange_layout, container,
				false);
		closeBtn = (Button) view.findViewById(R.id.id_closeBtn);
		 // When the application has no line list, the ListView gets no adapter and stays empty,
		 // but the close button is still wired.
		 netlineInfo=PritarenApp.getInstance().getNetlineList();
			if(netlineInfo !=null){
				lineList = (ListView) view.findViewById(R.id.id_lineList);
				NetChangeAdpter adapter = new NetChangeAdpter(getActivity(),
						netlineInfo);
				lineList.setAdapter(adapter);		
			}
		// getActivity() is cast to MainScene here and in the adapter, so this fragment must be
		// hosted by that activity.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			((MainScene)getActivity()).closeNetChangeFragment();
			}
		});
		return view;
	}

	
	/**
	 * 计算出该dip值在该设备上的尺寸
	 */
	private float calculateDpToPx(int value) {
		// Adds 0.5 before the caller's int cast so the value rounds to the nearest pixel instead
		// of truncating. At density 1.33, 120dp gives 159.6 + 0.5 = 160.1, which casts to 160
		// where plain truncation would give 159.
		return 0.5f +getResources().getDisplayMetrics().density*value;
	}

	/**
	 * 根据当前线路刷新各线路按钮的背景
	 */
	private void selectedNetLine(ArrayList<View> list) {
		for (int i = 0; i < list.size(); i++) {
			View v = list.get(i);
			// Exact string match against Global.currentIp; each view's tag must be a
			// NetLineItemVO, as getView sets it.
			if (!((NetLineItemVO) v.getTag()).getIp().equals(Global.currentIp))
				v.setBackgroundResource(R.drawable.netline_boader);
			else
				v.setBackgroundResource(R.drawable.netline_selected);
		}
	}


	/**
	 * NetChangeFragment内部类
	 * 
	 * 
	 */
	public class NetChangeAdpter extends BaseAdapter {

		private NetlineItem item;
		private LayoutInflater layoutInflater;
		private Context context;
		private List<NetLineInfoVO> data;
		/**
		 * Holds every line button built by getView, across all rows, so the click handler can
		 * repaint them together. getView appends to it on each call and nothing in this class
		 * clears it.
		 */
		private ArrayList<View> viewList = new ArrayList<View>();
		private boolean hasSelectedLine = false;

		public NetChangeAdpter(Context context, List<NetLineInfoVO> data) {

			this.context = context;
			this.data = data;
			this.layoutInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			// One row per line group.
			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetLineInfoVO netLineInfoVO = null;
			item = null;
			netLineInfoVO = data.get(position);
			item = new NetlineItem();
			// convertView is ignored and a fresh row is inflated on every call, so the button grid
			// for the group is always rebuilt from scratch.
			convertView = layoutInflater.inflate(R.layout.netline_item, null);
			item.typeTXT = (TextView) convertView
					.findViewById(R.id.id_lineTypeTXT);
			item.btnContainer = (FixGridLayout) convertView
					.findViewById(R.id.id_itemContainer);
			// Grid cells are 40dp high and 120dp wide, converted to pixels; the grid width follows
			// the ListView's current width.
			item.btnContainer.setmCellHeight((int) calculateDpToPx(40));
			item.btnContainer.setmCellWidth((int) calculateDpToPx(120));
			item.btnContainer.setWidth(parent.getWidth());
			convertView.setTag(item);
			for (int i = 0; i < netLineInfoVO.getItems().size(); i++) {
				NetLineItemVO vo = netLineInfoVO.getItems().get(i);
				View itemView = layoutInflater.inflate(
						R.layout.netline_item_btn, null);
				item.btnContainer.addView(itemView);	
				// The tag carries the line's VO so the shared click handler can tell which line
				// was pressed and repaint by ip.
				itemView.setTag(vo);
				viewList.add(itemView);

				TextView nameTXT = (TextView) itemView
						.findViewById(R.id.id_lineNameTXT);
				nameTXT.setText(vo.getName());

				ImageView netIcon = (ImageView) itemView
						.findViewById(R.id.id_lineStatusIcon);
				// Every button gets the same status icon regardless of the line.
				netIcon.setImageResource(R.drawable.netgood);

				// The initial highlight tests whether the line ip contains the current ip, while
				// the click handler below uses exact equality.
				if (vo.getIp().contains(Global.currentIp)) {
					itemView.setBackgroundResource(R.drawable.netline_selected);
				} else {
					itemView.setBackgroundResource(R.drawable.netline_boader);
				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						NetLineItemVO vo = (NetLineItemVO) clicked.getTag();
						Log.d("rtmp ip---->>", vo.getIp());
						// Clicking the line already in use does nothing: no repaint, no switch,
						// and the fragment stays open.
						if (!vo.getIp().equals(Global.currentIp)) {
							// The globals are written before the repaint loop, which compares each
							// button against the new Global.currentIp, and before MainScene is
							// notified.
							Global.currentIp = vo.getIp();
							Global.videoPlayUrl = vo;
							for (int i = 0; i < viewList.size(); i++) {
								View v = viewList.get(i);
								vo = (NetLineItemVO) v.getTag();
								if (!vo.getIp().equals(Global.currentIp))
									v.setBackgroundResource(R.drawable.netline_boader);
								else
									v.setBackgroundResource(R.drawable.netline_selected);
							}
							((MainScene)getActivity()).netLineChange();
							((MainScene)getActivity()).closeNetChangeFragment();	
						}

					}
				});

			}
			item.typeTXT.setText(netLineInfoVO.getType());

			return convertView;
		}
	}

	/**
	 * View holder stored as the row's tag; getView creates a new one for each row.
	 */
	public final class NetlineItem {
		public FixGridLayout btnContainer;
		public TextView typeTXT;
	}

}
