/*
 * Grid adapter for four share targets: each position indexes both ICONS and LABELS, so the two
 * arrays must stay the same length and order, and getCount follows ICONS.
 */
package com.obdera.share.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.ResDrawable;
import com.obdera.ResId;
import com.obdera.ResLayout;

/**
 * 分享界面gradview的适配器
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	private static final int[] ICONS = {ResDrawable.shareWechat, ResDrawable.shareQq,
            ResDrawable.shareQzone, ResDrawable.shareMoments
	};
    private static final String[] LABELS = { "微信", "QQ", "QQ空间",
            "朋友圈"};

    public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	/**
	 * Items carry no data objects or ids; the position alone identifies a target.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh item view on every call and ignores convertView, so each position
		// builds its own view.
		View view = View.inflate(context, ResLayout.shareItem, null);
		ImageView imageView = (ImageView) view
				.findViewById(ResId.shareIcon);
		TextView tv = (TextView) view.findViewById(ResId.shareName);
		imageView.setImageResource(ICONS[position]);
		tv.setText(LABELS[position]);
		return view;
	}

}
