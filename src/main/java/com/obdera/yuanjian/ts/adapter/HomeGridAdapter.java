package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;

import java.util.List;

/**
 * Home grid while it is being rearranged: every entry with a module tag can be dragged; entries
 * without one (placeholders) stay where they are.
 */
public class HomeGridAdapter extends HandyGridAdapter {

    public HomeGridAdapter(Context context, List<TSEditHomeGrideViewBean> items) {
        super(context, items);
    }

    public boolean isFixed(int position) {
        return TextUtils.isEmpty(items.get(position).tag);
    }

    @Override
    public boolean canMove(int position) {
        return !isFixed(position);
    }
}
