/*
 * Binds the order's courses to list rows showing the course title and a "¥"-prefixed price. A
 * ViewHolder kept in each row's tag lets recycled rows skip the view lookups.
 */
package com.obdera.yuanjian.pay.wechat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.pay.bean.OrderInfo;

import java.util.List;

public class OrderInfoAdapter extends BaseAdapter {

    private List<OrderInfo.OrderInfoBean> orderInfos;
    private Context context;
    private LayoutInflater inflater;

    public OrderInfoAdapter(Context context, List<OrderInfo.OrderInfoBean> courseList) {
        this.orderInfos = courseList;
        this.context = context;
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the ListView never calls getView or getItem
        // for it.
        if (orderInfos != null && !orderInfos.isEmpty()) {
            return orderInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here; it relies on the ListView only asking for
        // positions below getCount.
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderInfo.OrderInfoBean entity = orderInfos.get(position);
        // A null entry is left unbound and whatever convertView was passed is returned, which may
        // itself be null.
        if(entity == null){
            return convertView;
        }

        ViewHolder holder;
        // A new row is inflated and its holder cached once. A recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_info, null);
            holder.courseTitleView = convertView.findViewById(R.id.tv_item_course_title);
            holder.priceView = convertView.findViewById(R.id.tv_item_course_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.courseTitleView.setText(entity.getCourseTitle());
        holder.priceView.setText("¥" + entity.getPrice());
        return convertView;
    }

    class ViewHolder {
        private TextView courseTitleView;
        private TextView priceView;
    }
}
