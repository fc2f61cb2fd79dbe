/*
 * Every data call forwards to the wrapped adapter. When the wrapped adapter reports a change, the
 * observer registered in the constructor repeats the notification to this adapter's own observers
 * and asks the attached list to lay itself out again.
 */
package com.obdera.yuanjian.faq.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/** Shows another adapter's rows in a list, and lays the list out again when those rows change. */
public class RefreshListAdapter extends BaseAdapter {

    private final BaseAdapter inner;
    private ListView listView;

    public RefreshListAdapter(BaseAdapter inner) {
        this.inner = inner;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                // The list is optional: before setListView, or with null, only the notification is
                // passed on.
                if (listView != null) listView.requestLayout();
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return inner.getCount();
    }

    @Override
    public Object getItem(int position) {
        return inner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return inner.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inner.getView(position, convertView, parent);
    }
}
