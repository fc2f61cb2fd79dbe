package com.obdera.yuanjian.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdera.yuanjian.teacher.activity.TeaAddLinkCollectActivity;

import java.util.Map;

/**
 * 链接收藏的一级选择列表：listType 0 课程、1 章节、2 知识点、3 资源类型。
 * 选中项标记 "xz"="1"，并让页面进入下一步。
 */
public class TeaAddLinkCollectAdapter extends RecyclerView.Adapter<TeaAddLinkCollectAdapter.Holder> {
    private static final String[] NAME_KEYS = {"courseName", "chapterName", "pointName", "typeName"};

    private final Context context;
    private final int level;
    private final TeaAddLinkCollectActivity activity;
    private JSONArray data;
    public JSONObject selectedItem;

    public TeaAddLinkCollectAdapter(Context context, String listType, TeaAddLinkCollectActivity activity) {
        this.context = context;
        int type;
        try {
            type = Integer.parseInt(listType);
        } catch (NumberFormatException e) {
            type = 0;
        }
        this.level = Math.max(0, Math.min(3, type));
        this.activity = activity;
    }

    public void setData(JSONArray data) {
        this.data = data;
        // Rows are kept as JSONObject, so the selected row can be handed to the screen as it is.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                Object row = data.get(i);
                if (row instanceof Map && !(row instanceof JSONObject)) {
                    JSONObject copy = new JSONObject();
                    copy.putAll((Map<String, Object>) row);
                    data.set(i, copy);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final JSONObject item = (JSONObject) data.get(position);
        holder.nameView.setText(item.getString(NAME_KEYS[level]));
        boolean selected = "1".equals(item.getString("xz"));
        holder.nameView.setTextColor(selected ? Color.parseColor("#FF2A8FE8") : Color.parseColor("#FF333333"));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem != null) {
                    selectedItem.put("xz", "0");
                }
                item.put("xz", "1");
                selectedItem = item;
                notifyDataSetChanged();
                if (level < 3 && activity != null) {
                    activity.onStepDone(level);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameView;

        Holder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
