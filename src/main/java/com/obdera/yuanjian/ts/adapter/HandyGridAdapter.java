/*
 * Backs the home menu grid: each cell shows an icon chosen by the item's tag and the item's name.
 * The list is the caller's own, passed by reference, so reorders made through onItemSwapped change
 * it for the caller as well. As an ItemMoveListener, the adapter moves list entries on swap but
 * reports every position as not movable.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.ts.activity.HomeMenuRequest;
import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;
import com.obdera.yuanjian.ts.view.handygridview.scroll.ItemMoveListener;

import java.util.List;

/**
 * 主页GrideView的Adapter
 */
public class HandyGridAdapter extends BaseAdapter implements ItemMoveListener {
    public List<TSEditHomeGrideViewBean> items;
    private Context context;

    HomeMenuRequest menuRequest;

    public HandyGridAdapter(Context context, List<TSEditHomeGrideViewBean> items) {
        this.context = context;
        this.items = items;
        // One HomeMenuRequest is made per adapter and reused for every cell's icon.
        menuRequest = new HomeMenuRequest();
    }

    @Override
    public void onItemSwapped(int from, int to) {
        // Remove-then-insert shifts the items in between rather than exchanging two items; for
        // example [A,B,C,D] with from 0 and to 2 becomes [B,C,A,D].
        TSEditHomeGrideViewBean temp = items.remove(from);
        items.add(to, temp);
    }

    @Override
    public TSEditHomeGrideViewBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean canMove(int pos) {
        // Returns false for every position, whatever the item.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        GridItemHolder holder = null;
        if (convertView == null) {
            holder = new GridItemHolder();
            v = LayoutInflater.from(context).inflate(R.layout.layout_home_grid_item, null);
            holder.iconView = (ImageView) v.findViewById(R.id.iv_home_grid_view);
            holder.nameView = (TextView) v.findViewById(R.id.tv_homegrid_view);
            holder.container = (LinearLayout) v.findViewById(R.id.home_grid_view_container);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (GridItemHolder) v.getTag();
        }
        // The icon is looked up from the item's tag and set on the cell's ImageView by
        // menuRequest.
        menuRequest.setMenuIcon(items.get(position).tag, holder.iconView);
        holder.nameView.setText(items.get(position).name);
        return v;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    class GridItemHolder {
        ImageView iconView;
        TextView nameView;
        LinearLayout container;
    }
}
