/*
 * Feeds a ListView with live-broadcast rows. Each row shows a title, teacher, time, cover image
 * and a status label. The list comes from the constructor or from setLives, which swaps it and
 * refreshes the view. Each row view keeps a ViewHolder in its tag, so a recycled row skips the
 * child lookups.
 */
package com.obdera.yuanjian.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class WebCastListAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null constructor argument becomes an empty list. setLives stores whatever it is given and
     * then calls notifyDataSetChanged.
     */
    List<WebCastListBean.Live> lives;

    public WebCastListAdapter(Context context, List<WebCastListBean.Live> lives) {
        this.context = context;
        this.lives = lives;
        if (this.lives == null) {
            this.lives = new ArrayList<>();
        }
    }

    public void setLives(List<WebCastListBean.Live> lives) {
        this.lives = lives;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int i) {
        return lives.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so row 5 has id 5.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // The first bind of a row inflates item_webcast_list and caches its five child views.
        // Later binds of the same view read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_webcast_list, null);
            holder.imageView = (ImageView) view.findViewById(R.id.img);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.statusView = (TextView) view.findViewById(R.id.live_status);
            holder.teacherView = (TextView) view.findViewById(R.id.teacher);
            holder.timeView = (TextView) view.findViewById(R.id.live_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        WebCastListBean.Live live = lives.get(i);
        holder.titleView.setText(live.liveName);
        holder.teacherView.setText(live.teacherName);
        holder.timeView.setText(live.liveTime);
        // Glide shows the placeholder drawable until the cover loads. skipMemoryCache makes each
        // bind fetch the image again instead of taking it from memory.
        Glide.with(context).load(live.imgUrl).placeholder(R.drawable.yuanjian).skipMemoryCache(true).into(holder.imageView);
        // The switch maps the four codes 0 to 3 onto fixed labels and has no default branch. Any
        // other code leaves statusView's text untouched.
        switch (live.liveStatus) {
            case 2:
                //预告
                holder.statusView.setText("预告");
                break;
            case 3:
                //直播中
                holder.statusView.setText("直播中");
                break;
            case 1:
                //回放
                holder.statusView.setText("回放");
                break;
            case 0:
                //已结束
                holder.statusView.setText("已结束");
                break;
        }
        return view;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView statusView;
        private TextView teacherView;
        private TextView timeView;
    }
}
