/*
 * Offers six fixed message types in a full-width drop-down and reports the tapped one to a
 * listener. The constructor configures the window, inflates popuwin_curriculum2 and attaches
 * TypeAdapter, which renders the types array. A row is highlighted when its label equals the
 * anchor TextView's text. A tap sends a 1-based id with the label and leaves the popup open.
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
 *筛选器-》信息类型选择
 */

public class TypeFilterPopup extends PopupWindow {

    ListView listView;
    /**
     * Array order defines the ids sent to the listener (position + 1): "全部类型" is "1" and "直播" is
     * "6".
     */
    String[] types = new String[]{"全部类型","作业","考试","任务","消息","直播"};
    View contentView;
    OnTypeSelectedListener listener;
    TextView anchorText;
    TypeAdapter adapter;
    Context context;
    /**
     * context is assigned before setupList attaches the adapter, since getView inflates rows with
     * it.
     */
    public TypeFilterPopup(Context context, OnTypeSelectedListener listener,TextView textView) {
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
     * Attaches the adapter. Rows come from the fixed types array, so nothing is loaded.
     */
    public void setupList(){
        try {
            listView = (ListView) contentView.findViewById(R.id.list_view);
            adapter = new TypeAdapter();
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public class TypeAdapter extends BaseAdapter{

        /**
         * Holds the label of the row last tapped through this adapter.
         */
        String selectedType;

        @Override
        public int getCount() {
            return types.length;
        }

        @Override
        public Object getItem(int position) {
            return types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                TypeViewHolder viewHolder;
                // View recycling: inflate and tag a new holder, or reuse the one stored on the
                // recycled view.
                if (convertView == null) {
                    viewHolder = new TypeViewHolder();
                    convertView = View.inflate(context, R.layout.adapter_curriculum_popuwin2, null);
                    viewHolder.bindViews(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TypeViewHolder) convertView.getTag();
                }
                // The selection comes from the anchor's current text on each bind, so the check
                // mark follows whatever the caller last wrote into that TextView.
                if (anchorText.getText().toString().equals(types[position])) {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.c_title_bar_bg_color));
                    viewHolder.checkIcon.setImageResource(R.drawable.list_img_s);
                } else {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.recite_mode_text));
                    // Resource id 0 clears the check icon on rows that were previously checked.
                    viewHolder.checkIcon.setImageResource(0);
                }
                viewHolder.titleView.setText(types[position]);
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedType = types[position];
                        // The int sum is computed before string conversion, so position 2 ("考试")
                        // sends "3". The popup stays open.
                        listener.onTypeSelected(position + 1 + "", types[position]);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class TypeViewHolder{
        TextView titleView;
        ImageView checkIcon;
        LinearLayout container;

        /**
         * Finds the three row views by id in the adapter_curriculum_popuwin2 row layout.
         */
        public void bindViews(View viewRoot){
            titleView = (TextView)viewRoot.findViewById(R.id.popup_course_choose_title);
            container = (LinearLayout)viewRoot.findViewById(R.id.popup_xml_container);
            checkIcon = (ImageView)viewRoot.findViewById(R.id.popup_choose_img);
        }

    }

    /**
     * id is the 1-based position as a string; type is the displayed label.
     */
    public interface OnTypeSelectedListener{
        void onTypeSelected(String id, String type);
    }
}
