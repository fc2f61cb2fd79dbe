/*
 * Offers three fixed date ranges in a full-width drop-down and reports the tapped one to a
 * listener. The constructor configures the window, inflates popuwin_curriculum2 and attaches
 * DateAdapter, which renders dateOptions. A row is highlighted when its label equals the anchor
 * TextView's text. A tap reports a 1-based id with the label and leaves the popup open.
 */
package com.obdera.yuanjian.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.webcast.R;

/**
 * 日期筛选，弹出布局中的选择器
 */

public class DateFilterPopup extends PopupWindow{

    ListView listView;
    /**
     * Array order defines the ids sent to the listener (position + 1): "全部" is "1", "本周" is "2"
     * and "本月" is "3".
     */
    String[] dateOptions = new String[]{"全部","本周","本月"};
    View contentView;
    OnDateSelectedListener listener;
    TextView anchorText;//锚点:主界面textview上的文本
    DateAdapter adapter;
    Context context;
    /**
     * context is assigned before setupList attaches the adapter, because getView inflates every
     * row with it.
     */
    public DateFilterPopup(Context context, OnDateSelectedListener listener, TextView textView) {
        super(context);
        try {
            this.anchorText = textView;
            this.listener = listener;
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_bg)));
            setFocusable(true);
            setOutsideTouchable(true);
            contentView = View.inflate(context, R.layout.popuwin_curriculum2, null);
            setContentView(contentView);
            this.context = context;
            setupList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the adapter. Rows come from the fixed array, so nothing is loaded.
     */
    public void setupList(){
        try {
            listView = (ListView) contentView.findViewById(R.id.list_view);
            adapter = new DateAdapter();
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public class DateAdapter extends BaseAdapter{

        /**
         * Holds the label of the row last tapped through this adapter.
         */
        String selectedDate;

        @Override
        public int getCount() {
            return dateOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return dateOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                DateViewHolder viewHolder;
                // View recycling: inflate and tag a new holder, or reuse the one stored on the
                // recycled view.
                if (convertView == null) {
                    viewHolder = new DateViewHolder();
                    convertView = View.inflate(context, R.layout.adapter_curriculum_popuwin2, null);
                    viewHolder.bindViews(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (DateViewHolder) convertView.getTag();
                }
                // The selection comes from the anchor's current text on each bind, so after the
                // caller changes that TextView, the check mark moves to the matching row when the
                // list redraws.
                if (anchorText.getText().toString().equals(dateOptions[position])) {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.c_title_bar_bg_color));
                    viewHolder.checkIcon.setImageResource(R.drawable.list_img_s);
                } else {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.recite_mode_text));
                    // Resource id 0 clears the check icon on rows that were previously checked.
                    viewHolder.checkIcon.setImageResource(0);
                }
                viewHolder.titleView.setText(dateOptions[position]);
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so each row's click handler keeps its own index.
                        selectedDate = dateOptions[position];
                        // The id is built left to right: the int sum comes first and is then
                        // turned into a string, so position 1 gives "2". The popup is not
                        // dismissed here.
                        listener.onDateSelected(position + 1 + "", dateOptions[position]);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class DateViewHolder{
        TextView titleView;
        LinearLayout container;
        ImageView checkIcon;

        /**
         * Finds the three row views by id in the adapter_curriculum_popuwin2 row layout.
         */
        public void bindViews(View v){
            titleView = (TextView)v.findViewById(R.id.popup_course_choose_title);
            container = (LinearLayout)v.findViewById(R.id.popup_xml_container);
            checkIcon = (ImageView)v.findViewById(R.id.popup_choose_img);
        }

    }

    /**
     * id is the 1-based position as a string; dateType is the displayed label.
     */
    public interface OnDateSelectedListener{
        void onDateSelected(String id, String dateType);
    }
}
