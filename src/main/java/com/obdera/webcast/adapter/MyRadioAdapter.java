/*
 * Shows the answer options of one question in a list and records what the user picks. The
 * constructor's type selects the kind, going by the code's own labels: 1 single choice, 2 multiple
 * choice, 3 true/false. getView inflates a row layout for that kind and links each row's holder to
 * its OptionVO through the viewHolder field. It also attaches one click listener to each new row.
 * Clicks update each option's state and the index fields, which callers read through
 * getRadioSelePosition or getCheckSelePosition, until submitClickBool stops further changes.
 */
package com.obdera.webcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.OptionVO;

import java.util.ArrayList;
import java.util.Collections;

public class MyRadioAdapter extends BaseAdapter {
	/**
	 * Stored by reference, so this adapter writes the state and viewHolder fields of the caller's
	 * own OptionVO objects.
	 */
	private ArrayList<OptionVO> data;
	private int itemClicked = -1;
	/**
	 * Stays -1 until a row is clicked in type 1 or 3; after that it holds the clicked position.
	 */
	private int radioAnserIndex = -1;
	/**
	 * Once submitClickBool sets this, every row click is ignored, and nothing in this class sets
	 * it back.
	 */
	private Boolean submitClick = false;
	/**
	 * Holds the positions chosen in type 2; getCheckSelePosition returns this same list, so
	 * callers see later clicks.
	 */
	private ArrayList<Integer> checkAnserIndex = new ArrayList<Integer>();
	private LayoutInflater inflater;
	private int currentPosition;
	/**
	 * Only the values 1, 2 and 3 have branches in the switches below.
	 */
	private int type;

	public MyRadioAdapter(Context context, ArrayList<OptionVO> list, int type) {
		this.data = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<Integer> getCheckSelePosition() {
		return checkAnserIndex;
	}

	@Override
	public int getCount() {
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
	
	public int getRadioSelePosition() {
		return radioAnserIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		OptionVO temp = data.get(position);
		System.out.println("点击的position："+position);
		// Overwritten on every getView call, so it holds the last position drawn, not the last one
		// clicked.
		this.currentPosition = position;
		// The listener is attached only when a row is first inflated. It reads the position from
		// the tag's holder, which is updated below on every reuse, so a recycled row reports its
		// current position.
		if (convertView == null) {
			holder = new ViewHodler();
			switch (type) {
			case 1:// 单选
				convertView = inflater.inflate(R.layout.radio_option, null);
				holder.optionName = (TextView) convertView.findViewById(R.id.optionName);
				holder.optionContent = (TextView) convertView.findViewById(R.id.optionContent);
				holder.optionImage = (ImageView) convertView.findViewById(R.id.radioSelected);
				break;
			case 2:// 多选
				convertView = inflater.inflate(R.layout.check_option, null);
				holder.optionName = (TextView) convertView.findViewById(R.id.checkName);
				holder.optionContent = (TextView) convertView.findViewById(R.id.checkContent);
				holder.optionImage = (ImageView) convertView.findViewById(R.id.checkSelected);
				break;
			case 3:// 判断
				convertView = inflater.inflate(R.layout.bool_option, null);
				holder.optionName = (TextView) convertView.findViewById(R.id.boolName);
				holder.optionImage = (ImageView) convertView.findViewById(R.id.boolSelected);
				break;
			}
			holder.view = convertView;
			// 给这个元素赋一个position值 ！
			holder.position = position;
            // Links the option to its row, so a click on one row can repaint the images of the
            // other rows.
            temp.viewHolder=holder;
			convertView.setTag(holder);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					if (!submitClick) {
						ViewHodler vh = (ViewHodler) clickedView.getTag();
						System.out.println("点击的position2："+vh.position);
						data.get(vh.position).state=1;
						switch (type) {
						case 1:// 单选
						case 3:
							// True/false shares the single-choice path: exactly one option ends up
							// with state 1.
							radioAnserIndex = vh.position;
							ViewHodler lastViewHolder = null;
							for (int i= 0; i<data.size();i++) {
								OptionVO temp = data.get(i);
								if (vh.position == i) {
									temp.state=1;
	                                lastViewHolder = temp.viewHolder;
	                                lastViewHolder.optionImage.setImageResource(R.drawable.radioselectedbtn);
								}else{
									// A recycled holder can be linked to several options, so a
									// holder equal to the clicked one keeps its selected image.
									// This only takes effect once the loop has passed the clicked
									// index and set lastViewHolder.
									ViewHodler temphodler=temp.viewHolder;
									
									if(temphodler!=null&&!temphodler.equals(lastViewHolder)){
									    temp.viewHolder.optionImage.setImageResource(R.drawable.radiobtn);
									}
									temp.state=0;
								}
							}
							break;
						case 2:// 多选增加或删除答案
							// Toggles the clicked position. With [0, 2], clicking row 2 matches at
							// i=1 and gives [0]. Clicking row 1 finds no match before the last
							// element and appends it, giving [0, 2, 1].
							ImageView iv = vh.optionImage;
							ArrayList<Integer> temp = new ArrayList<Integer>();
							temp.addAll(checkAnserIndex);
							for (int i = 0; i < checkAnserIndex.size(); i++) {
								int index = checkAnserIndex.get(i);
								if (index == vh.position) {
									temp.remove(Integer.valueOf(index));
									iv.setImageResource(R.drawable.checkbtn);
									break;
								} else {
									if (i == checkAnserIndex.size() -1) {
										iv.setImageResource(R.drawable.checkselectedbtn);
										temp.add(vh.position);
										break;
									}
									// 把已选的答案从小到大排序
									Collections.sort(temp);
								}
							}
							checkAnserIndex.clear();
							checkAnserIndex.addAll(temp);
							// 没有添加到数组中去就加上
							if (checkAnserIndex.size() == 0) {
								checkAnserIndex.add(vh.position);
								iv.setImageResource(R.drawable.checkselectedbtn);
							}
							break;
						}
					}
				}
			});

		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Type 3 rows have no content view, so optionContent is null for them.
		if (type != 3) {
			holder.optionContent.setText(temp.optionContent);
		}
		holder.optionName.setText(temp.optionName);
		holder.position = position;
		// Points the holder at the current option. The option that used this holder before still
		// references it.
		temp.viewHolder = holder;
		// In type 2 the check image is not redrawn from state here; only the click handler changes
		// it.
		if (type != 2) {
			ImageView iv = holder.optionImage;
			if (temp.state == 0) {
				iv.setImageResource(R.drawable.radiobtn);
			} else {
				iv.setImageResource(R.drawable.radioselectedbtn);
			}

		}
		return convertView;
	}
	
	//根据viewholder获得vo
	public OptionVO get_vo(ViewHodler vh) {
		for (OptionVO temp : data) {
		
			if (temp.viewHolder!=null&& temp.viewHolder.equals(vh)) {
				return temp;
			}
		}
		return null;
	}

	public void submitClickBool() {
		submitClick = true;
	}

	public final class ViewHodler {
		public TextView optionName;
		public TextView optionContent;
		public ImageView optionImage;
        public int position;
        public View view;
	}
}
