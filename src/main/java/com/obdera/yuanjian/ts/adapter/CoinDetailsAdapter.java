/*
 * Binds a list of coin-detail beans into rows for a list view, one course per row, showing its own
 * coins, total coins, earning rate and how many classmates are ahead, as colour-tagged HTML text.
 * setData swaps in a new list and asks the list to redraw. getView reuses recycled rows through
 * CoinViewHolder and makes a tap on the row open StuMarkInfoActivity with the course's ids. It
 * also posts a task that widens the rate bar once the bar's track has been measured.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.CoinDetailsBen;
import com.obdera.yuanjian.ts.activity.StuMarkInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 金豆数量详情适配器
 * 
 */
public class CoinDetailsAdapter extends BaseAdapter
{
	public List<CoinDetailsBen> coinList;
	
	Context context;
	
	/**
	 * Null or empty input is ignored, so the adapter keeps showing its previous rows and cannot be
	 * cleared this way; a non-empty list is held by reference, not copied.
	 */
	public void setData(List<CoinDetailsBen> coins) {
		if (coins==null||coins.size()==0) {
			return;
		}
		
		this.coinList=coins;
		notifyDataSetChanged();
	}
	
	public CoinDetailsAdapter(Context context)
	{
		this.context = context;
		// Starting with an empty list lets getCount return 0 before setData is ever called.
		coinList = new ArrayList<CoinDetailsBen>();
	}

	@Override
	public int getCount()
	{
		return coinList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return coinList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			CoinViewHolder holder;
			// A new row is inflated only when there is no recycled view; a recycled view already
			// carries its holder as its tag.
			if (convertView==null) {
				convertView=View.inflate(context, R.layout.item_coin_details, null);
				holder=new CoinViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder=(CoinViewHolder) convertView.getTag();
			}
			
			final CoinDetailsBen coin =coinList.get(position);
			holder.courseNameView.setText(coin.getCourseName());
			// Two lines, the number above its label, both in white, separated by the HTML line
			// break.
			holder.coinsView.setText(Html.fromHtml( "<font color=\"#FFFFFF\">" +  coin.getMyCoins()+"</font>" +
					"<br/>" +
					"<font color=\"#FFFFFF\">" +"我的金豆" + "</font>"));
			holder.myCoinsLabel.setText(Html.fromHtml("<font color=\"#585858\">" + "我的金豆  " + "</font>" + "<font color=\"#FF9E9B\">"+ coin.getMyCoins() + "</font>"));
			holder.totalCoinsView.setText(Html.fromHtml("<font color=\"#585858\">" + "总金豆  " + "</font>" + "<font color=\"#FF9E9B\">"+ coin.getTotalCoins() + "</font>"));
			// A percent sign is appended after the value, so the rate is expected as a bare number
			// string such as "45".
			holder.rateView.setText(Html.fromHtml("<font color=\"#585858\">" + "金豆得豆率  " + "</font>" + "<font color=\"#FF9E9B\">" + coin.getGetCoinsRate()+ "%</font>"));
			holder.rowView.setText(Html.fromHtml("<font color=\"#666666\">" + "同班有" +  "</font>" + "<font color=\"#FF9E9B\">"+ coin.getRow()+ "</font>" + "<font color=\"#666666\">" +"个学生的金豆数量超过了你~" +  "</font>"));

			holder.clickArea.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, StuMarkInfoActivity.class);
					intent.putExtra("courseName", coin.getCourseName());
					intent.putExtra("cwID", coin.getCwID());
					intent.putExtra("cwareID", coin.getCwareID());
					intent.putExtra("courseID", coin.getCourseID());
					context.startActivity(intent);
				}
			});
			
			// 等轨道测量完成后，按得豆率设置进度条宽度
            final TextView barTrack=holder.barTrack;
            final TextView rateBar=holder.rateBar;
            
            // Posting to the track delays the sizing until after layout, when getMeasuredWidth
            // reports a real width rather than 0.
            barTrack.post(new Runnable() {
				
				@Override
				public void run()
				{
					try
					{
						// An empty rate is written back as "0" on the bean itself, so later binds
						// of the same bean see "0" too.
						if (TextUtils.isEmpty(coin.getGetCoinsRate()))
						{
							coin.setGetCoinsRate("0");
						}
						int width = barTrack.getMeasuredWidth();
						int height=barTrack.getMeasuredHeight();
						// The bar width is the track width times the rate as a percentage: a 300
						// px track and rate "45" give 300 / 100 × 45 = 135 px. A non-numeric rate
						// throws here and is caught below, so the bar keeps its old width.
						float rateWidth = width / 100f *Float.parseFloat(coin.getGetCoinsRate());
						
						Handler handler = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) rateBar.getLayoutParams();
								params.width=msg.arg1;
								rateBar.setLayoutParams(params);
							};
						};
						
						Message msg=Message.obtain();
						// The cast truncates toward zero, so 135.9 px becomes 135 px.
						msg.arg1=(int) rateWidth;
						// handleMessage is called directly rather than sent, so the layout change
						// runs at once, inside this posted task, without going through the message
						// queue.
						handler.handleMessage(msg);
						
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}	
			});
			
		} catch (Exception e)
		{
			// Any failure while binding is only printed; the row, possibly partly filled, is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	public class CoinViewHolder
	{
		public TextView coinsView, myCoinsLabel, totalCoinsView, rateBar, rateView, rowView,courseNameView,barTrack;
		public LinearLayout clickArea;

		public CoinViewHolder(View view)
		{
			coinsView = (TextView) view.findViewById(R.id.tv_0);
			myCoinsLabel = (TextView) view.findViewById(R.id.tv_1);
			totalCoinsView = (TextView) view.findViewById(R.id.tv_2);
			rateBar = (TextView) view.findViewById(R.id.rateBar);
			rateView = (TextView) view.findViewById(R.id.tv_4);
			rowView = (TextView) view.findViewById(R.id.tv_5);
			courseNameView = (TextView) view.findViewById(R.id.tv_title);
			clickArea = (LinearLayout) view.findViewById(R.id.contentArea);
			barTrack = (TextView) view.findViewById(R.id.barTrack);
		}
	}
	

}
