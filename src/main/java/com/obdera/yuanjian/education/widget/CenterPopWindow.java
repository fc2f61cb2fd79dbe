/*
 * Shows a short list of text entries in a popup placed beside an anchor view, with the popup sized
 * to about a third of the screen. The constructor inflates the list layout and binds an adapter
 * over the given items first, then sizes and configures the window. That order matters because
 * initPop installs contentView, which initView creates. Item taps go to a listener passed to
 * setOnItemClick, and showPopupWindow switches the popup between shown and dismissed.
 */
package com.obdera.yuanjian.education.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.education.R;
import com.obdera.yuanjian.education.bean.PopWindowInfo;

import java.util.List;

public class CenterPopWindow extends PopupWindow {

    private View contentView;
    private ListView listLv;

    public CenterPopWindow(Activity context,List<PopWindowInfo> dateList) {

        initView(context,dateList);
        initPop(context);

    }

    /**
     * 初始化popwindow
     *
     * @param context
     */
    private void initPop(Activity context) {
        /* 获取屏幕的宽 */
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // 设置弹出窗体的大小
        setContentView(contentView);
        // The width is a third of the screen width minus 30 pixels, e.g. a 1080-pixel screen gives
        // 1080 / 3 - 30 = 330.
        setWidth(screenWidth / 3 - 30);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // With focus, outside touch and a background drawable all set, a touch outside the popup
        // closes it.
        setOutsideTouchable(true);
        update();
        // 0x33000000 is black with alpha 0x33, a light translucent dim.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }

    /**
     * 初始化View
     * @param context
     * @param dateList
     */
    private void initView(Activity context, List<PopWindowInfo> dateList) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_item, null);
        listLv = (ListView) contentView.findViewById(R.id.listlv);
        listLv.setAdapter(new MyAdapter(context, dateList));
    }

    // 外部调用监听器设置点击事件
    public void setOnItemClick(AdapterView.OnItemClickListener itemClickListener) {
        listLv.setOnItemClickListener(itemClickListener);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset puts the popup left of the anchor's left edge by the anchor's width
            // plus 40, e.g. a 100-pixel anchor gives -140. A call made while the popup is showing
            // dismisses it instead.
            this.showAsDropDown(parent, -parent.getWidth() - 40, 0);
        } else {
            this.dismiss();
        }
    }

    // listview的适配器
    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PopWindowInfo> list;

        public MyAdapter(Context context, List<PopWindowInfo> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Rows are recycled. A row is inflated and its TextView cached in a Holder tag only
            // when no old row is passed in; otherwise the cached TextView is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.popwindow_listview_item, null);
                holder = new Holder();
                holder.tvItem = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.tvItem.setText(list.get(position).getText());
            return convertView;
        }

        class Holder {
            TextView tvItem;
        }
    }
}
