/*
 * A full-width popup holding a ListView whose ArrayAdapter shows each chapter's name and passes
 * taps straight to the given listener.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.yuanjian.faq.entity.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/** The chapters to choose from, listed by name; the list's items are the ChapterInfo rows. */
public class ChapterPopup extends PopupWindow {

    public ChapterPopup(Context context, final List<ChapterInfo> chapters, AdapterView.OnItemClickListener listener) {
        super(context);
        // A null list becomes empty; otherwise the adapter works on the caller's list itself, not
        // a copy.
        final List<ChapterInfo> items = chapters == null ? new ArrayList<>() : chapters;
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<ChapterInfo>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                // simple_list_item_1 is a bare TextView, so the cast holds; the name replaces the
                // toString text the superclass set.
                android.widget.TextView v = (android.widget.TextView) super.getView(position, convertView, parent);
                v.setText(items.get(position).getChapterName());
                return v;
            }
        });
        // The listener gets the row position, and the parent's getItemAtPosition returns that
        // ChapterInfo.
        list.setOnItemClickListener(listener);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
