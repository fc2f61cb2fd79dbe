/*
 * Drop-down that lists four fixed push-status filters and reports a tapped row through a listener.
 * Each constructor inflates the list layout, attaches one adapter and sizes the window to wrap its
 * content. The adapter maps row positions to status codes and colours the row whose code equals
 * the selected status green, every other row grey. onItemClick maps the same positions to one
 * listener callback each. setSelectedStatus only stores the code, so the highlight appears on rows
 * drawn after it is set.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.yuanjian.R;

public class StatusPopupwindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private StatusAdapter adapter;
    /**
     * Starts empty, which equals the 全部 row's empty status code, so that row is highlighted until
     * another status is set.
     */
    private String selectedStatus = "";
    private StatusListener listener;

    public StatusPopupwindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StatusPopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StatusPopupwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View inflate = View.inflate(context, R.layout.title_popup_status, null);
        listView = (ListView) inflate.findViewById(R.id.status_list);
        // The window handles row taps itself, so every click is routed through onItemClick.
        listView.setOnItemClickListener(this);
        bindAdapter();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both dimensions wrap content, so the window sizes itself to the inflated list.
        setContentView(inflate);

    }

    private void bindAdapter() {
        // Reuses an existing adapter; only the first call creates one.
        if (adapter == null) {
            adapter = new StatusAdapter();
        }
        listView.setAdapter(adapter);
    }

    private void applyStatusColor(String status, TextView statByTV) {
        // Exact string match: with selectedStatus "0" only row 2 (已推送) turns green and the other
        // three rows turn grey.
        if (status.equals(selectedStatus)) {
            statByTV.setTextColor(0xFF6ECA40);
        } else {
            statByTV.setTextColor(0xFF666666);
        }
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public void setSelectedStatus(String status) {
        // Stored only; it is compared when rows are drawn. Codes in use are "" for all, "1" not
        // pushed, "0" pushed and "2" in progress.
        this.selectedStatus = status;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow getView's row order: 0 all, 1 not pushed, 2 pushed, 3 in progress; a
        // tap is dropped when no listener is set.
        switch (position) {
            case 0:
                if (listener != null) {
                    listener.onAll();
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onNotPushed();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onPushed();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onInProgress();
                }
                break;
            default:
                break;
        }
    }

    class StatusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at four rows, matching the four cases handled in getView and onItemClick.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every call inflates a new row rather than reusing convertView, so a separator hidden
            // on the last row is never carried into another row.
            View convertView1 = View.inflate(context, R.layout.list_item_poup_status, null);
            TextView statByTV = (TextView) convertView1.findViewById(R.id.stat_by_tv);
            View seprator = convertView1.findViewById(R.id.seprator);

            String status = "";
            String text = "";

            // The codes do not follow row order: not pushed is "1" while pushed is "0".
            switch (position) {
                case 0:
                    text = "全部";
                    break;
                case 1:
                    status = "1";
                    text = "未推送";
                    break;
                case 2:
                    status = "0";
                    text = "已推送";
                    break;
                case 3:
                    status = "2";
                    text = "正在进行";
                    // Only the last row hides its separator, so no divider trails the list.
                    seprator.setVisibility(View.GONE);
                    break;
            }
            applyStatusColor(status, statByTV);
            statByTV.setText(text);

            return convertView1;
        }
    }

    public interface StatusListener {
        /**
         * One callback per row; which one fires depends only on the tapped position.
         */
        void onInProgress();

        void onNotPushed();

        void onAll();

        void onPushed();
    }

}
