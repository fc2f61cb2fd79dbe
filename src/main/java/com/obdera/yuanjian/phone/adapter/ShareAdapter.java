/*
 * Supplies a fixed set of four share targets to an adapter view, pairing each icon with the label
 * at the same index.
 */
package com.obdera.yuanjian.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.webcast.R;

public class ShareAdapter extends BaseAdapter {

    /**
     * icons and labels are parallel arrays. getCount uses icons.length, so labels needs at least
     * as many entries or getView throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] icons = {
            R.drawable.ic_wechat_normal,
            R.drawable.ic_qq_normal,
            R.drawable.ic_qqzone_normal,
            R.drawable.ic_friend_normal
    };
    private static final String[] labels = {
            "微信",
            "QQ",
            "QQ空间",
            "朋友圈"
    };

    private Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // No data object or stable id is exposed. Callers identify the chosen target by its
        // position, 0 to 3 in array order.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so each pass inflates up
        // to four rows.
        View itemView = View.inflate(context, R.layout.homework_pop_share, null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        TextView nameView = (TextView) itemView.findViewById(com.pritaren.websocketclient.R.id.name);
        iconView.setImageResource(icons[position]);
        nameView.setText(labels[position]);
        return itemView;
    }
}
