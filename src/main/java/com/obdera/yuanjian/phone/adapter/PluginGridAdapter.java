/*
 * Fills a grid with Pluger entries, each cell a plain TextView showing the entry's image above its
 * name. Cells passed back for reuse are kept when they are TextViews, and every bind resets the
 * text, icon and click handler, so a recycled cell keeps nothing from an earlier entry. A tap
 * calls the entry's start with the adapter's activity.
 */
package com.obdera.yuanjian.phone.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.phone.entity.Pluger;

import java.util.List;

/**
 * Grid of module entries: icon over name; a tap starts the module.
 */
public class PluginGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Pluger> plugins;

    public PluginGridAdapter(Activity activity, List<Pluger> plugins) {
        this.activity = activity;
        this.plugins = plugins;
    }

    @Override
    public int getCount() {
        // A null list gives no cells, so getItem and getView, which read the list directly, are
        // then never asked.
        return plugins == null ? 0 : plugins.size();
    }

    @Override
    public Object getItem(int position) {
        return plugins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        final Pluger pluger = plugins.get(position);
        view.setGravity(Gravity.CENTER);
        // Raw pixels: 24 px above and below, whatever the screen density.
        view.setPadding(0, 24, 0, 24);
        view.setText(pluger.getName());
        // The icon goes in the top slot (left, top, right, bottom); 0 means no drawable there.
        view.setCompoundDrawablesWithIntrinsicBounds(0, pluger.getImageResource(), 0, 0);
        // The handler closes over this bind's entry, so a reused cell opens the entry it shows
        // now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pluger.start(activity);
            }
        });
        return view;
    }
}
