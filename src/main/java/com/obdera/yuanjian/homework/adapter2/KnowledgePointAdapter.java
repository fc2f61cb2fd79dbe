/*
 * Expandable list adapter in which each group is a chapter and each child is a knowledge point,
 * with checkboxes on both levels and a count editor for each point. Checking a chapter copies its
 * state to all its points and sets the chapter's selected count. Checking a point recounts every
 * chapter, setting each seleteSonNum and G_CB from its points' C_CB values. The count editor
 * writes into point.num through a TextWatcher, and the plus and minus buttons act only by changing
 * the edit text. All state lives on the Chapter and Point beans in the shared list, and each
 * change ends with notifyDataSetChanged so the rows redraw from it.
 */
package com.obdera.yuanjian.homework.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.teacher.bean.TeacherCreateKnowledgeBean;

import java.util.List;

/**
 * 选择知识点的适配器
 */
public class KnowledgePointAdapter extends BaseExpandableListAdapter {
    /**
     * Checkbox clicks and count edits write directly into these beans, so the caller sees the
     * selection through the list it passed in.
     */
    private List<TeacherCreateKnowledgeBean.Chapter> chapters;
    private Context context;

    private boolean hideCheck = false; // 为 true 时隐藏数量编辑区域

    public KnowledgePointAdapter(Context context,
                                 List<TeacherCreateKnowledgeBean.Chapter> chapters) {
        super();
        this.context = context;
        this.chapters = chapters;
    }

    /**
     * 勾选或取消章节时，同步设置其下全部知识点的选中状态及已选数量
     */
    private void setChildrenChecked(int chapter_pos, Boolean checked) {
        // A chapter with a null pointList is left as it is, including its seleteSonNum.
        if (chapters.get(chapter_pos).pointList != null) {
            if (checked) {//勾上父节点
                // All points become selected, so the count is the list size as a string, e.g. 4
                // points give "4".
                chapters.get(chapter_pos).seleteSonNum = "" + chapters.get(chapter_pos).pointList.size();

                // 然后同时选中子节点
                for (int i = 0; i < chapters.get(chapter_pos).pointList.size(); i++) {
                    chapters.get(chapter_pos).pointList.get(i).C_CB = checked; // 设置每一个孩子节点的选中状态
                }
            } else {
                // Unchecking clears the count to "0" as well as every point's C_CB.
                chapters.get(chapter_pos).seleteSonNum = "0";
                for (int i = 0; i < chapters.get(chapter_pos).pointList.size(); i++) {
                    chapters.get(chapter_pos).pointList.get(i).C_CB = checked; // 设置每一个孩子节点的选中状态
                }


            }
        }

    }

    /**
     * Selection state after the swap comes only from the beans in the new list.
     */
    public void setChapters(List<TeacherCreateKnowledgeBean.Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    /**
     * Hides or shows each child's count editor on the next redraw; the checkboxes stay visible
     * either way.
     */
    public void setHideCheck(boolean hideCheck) {
        this.hideCheck = hideCheck;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).pointList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) { // 子条目
        final KnowledgeViewHolder viewHolder;
        // Child rows look up their views once and keep the holder in the tag for recycling.
        if (convertView == null) {
            viewHolder = new KnowledgeViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_expandable_item_child, null);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.lv_child_tv);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.lv_child_cb);
            viewHolder.container = convertView.findViewById(R.id.listview_child_layout);
            viewHolder.plusButton = convertView.findViewById(R.id.listview_child_btn_plus);
            viewHolder.minusButton = convertView.findViewById(R.id.listview_child_btn_minus);
            viewHolder.countEdit = convertView.findViewById(R.id.listview_child_edit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KnowledgeViewHolder) convertView.getTag();
        }

        // The listeners below capture this point, so each click and edit on the row acts on the
        // point bound now, not on one the recycled row showed before.
        final TeacherCreateKnowledgeBean.Chapter.Point point = chapters.get(groupPosition).pointList.get(childPosition);

        // Only the count editor area is toggled; the title and checkbox always show.
        if (hideCheck) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
        }


        // The row's previous watcher is kept in the edit's tag. It must be removed before setText,
        // or the new text for this point would be parsed into the point the recycled row showed
        // before.
        Object textWatcherTag = viewHolder.countEdit.getTag();
        if (textWatcherTag instanceof TextWatcher) {
            viewHolder.countEdit.removeTextChangedListener((TextWatcher) textWatcherTag);
        }
        // Shows the stored count while no watcher is attached, so this does not write back into
        // point.
        viewHolder.countEdit.setText("" + point.num);
        // Plus only changes the text, and the watcher below parses it into point.num, e.g. num 2
        // becomes "3" and then 3.
        viewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.countEdit.setText("" + (point.num + 1));
            }
        });
        viewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At zero or below, the count is pinned to 0 instead of going negative.
                if (point.num <= 0) {
                    point.num = 0;
                    viewHolder.countEdit.setText("0");
                    return;
                }
                viewHolder.countEdit.setText("" + (point.num - 1));
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field counts as 0, not as a parse failure.
                if (s == null || s.length() == 0) {
                    point.num = 0;
                    return;
                }
                try {
                    point.num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Text that does not parse keeps the previous count.
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Attached after setText so that only typing and the buttons reach point.num. It is stored
        // in the tag so the next bind of this row can remove it.
        viewHolder.countEdit.addTextChangedListener(watcher);
        viewHolder.countEdit.setTag(watcher);

        // isSel "1" gives the title the checked colour; any other value, including null, gives
        // black.
        if ("1".equals(point.isSel)) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.homework_knowledge_point_checked));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }
        viewHolder.titleView.setText(point.pointName);
        // Sets the box from C_CB. setChecked does not fire the OnClickListener, so binding never
        // triggers a recount.
        viewHolder.checkBox.setChecked(point.C_CB);

        // 交互作用
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so this is the new state of the point.
                Boolean childCheckdState = viewHolder.checkBox.isChecked();
                point.C_CB = childCheckdState;

                // Recounts every chapter, not only the one this point belongs to, from the points'
                // C_CB flags.
                int chapter_size = chapters.size();
                for (int i = 0; i < chapter_size; i++) {
                    int current_point_selected_size = 0;
                    int current_point_size = chapters.get(i).pointList.size();
                    for (int j = 0; j < current_point_size; j++) {
                        if (chapters.get(i).pointList.get(j).C_CB) {
                            current_point_selected_size++;
                        }
                    }
                    chapters.get(i).seleteSonNum = "" + current_point_selected_size;
                    // A chapter is checked only when all its points are, e.g. 3 of 4 gives
                    // seleteSonNum "3" and G_CB false. A chapter with no points has 0 of 0 and is
                    // marked checked.
                    if (current_point_selected_size == chapters.get(i).pointList.size()) {
                        chapters.get(i).G_CB = true;
                    } else {
                        chapters.get(i).G_CB = false;
                    }


                }

                // Redraws so the group counts and checkboxes show the recount.
                KnowledgePointAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).pointList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) { // 父条目
        // Group rows keep no holder, so each bind looks up its views again.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_expandable_item_group, null);
        }

        TextView grpTitle = (TextView) convertView
                .findViewById(R.id.lv_parent_tv_title);
        TextView grpNumCount = (TextView) convertView
                .findViewById(R.id.listview_parent_numcount);

        final CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.lv_parent_cb);
        RelativeLayout numCountLayout = (RelativeLayout) convertView
                .findViewById(R.id.listview_parent_numcount_layout);
        View line = convertView.findViewById(R.id.knowledge_line);
        numCountLayout.setEnabled(false);

        grpTitle.setText(chapters.get(groupPosition).chapterName);
        // Example: seleteSonNum "3" gives 已选（3）. The span from index 2 colours the full-width
        // brackets and the number, and 已选 keeps the default colour.
        String keyStr = "已选（" + chapters.get(groupPosition).seleteSonNum
                + "）";

        SpannableStringBuilder builder = new SpannableStringBuilder(keyStr);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.rgb(
                0x21, 0xC4, 0xCE));
        builder.setSpan(grayColorSpan, 2, keyStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        grpNumCount.setText(builder);

        ImageView cpaperImg = (ImageView) convertView
                .findViewById(R.id.listview_parent_imgcpaper);
        // Expanded groups show the selected count and the divider line; collapsed groups hide
        // both.
        if (isExpanded) { // 展开
            cpaperImg
                    .setImageResource(R.mipmap.icon_knowledge_close);

            numCountLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else { // 收起
            cpaperImg.setImageResource(R.mipmap.icon_knowledge_open);
            numCountLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // As with children, setChecked here does not fire the click listener set below.
        checkBox.setChecked(chapters.get(groupPosition).G_CB);

        // 交互
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(">] 设置知识点 PointExpandAdapter");
                // The box has already toggled, so its state is the new chapter state, which
                // setChildrenChecked copies to every point.
                Boolean grpChecdedState = checkBox.isChecked();
                chapters.get(groupPosition).G_CB = grpChecdedState; // 同时设置组选中状态
                // 父条目设置
                KnowledgePointAdapter.this.setChildrenChecked(groupPosition, grpChecdedState);
                KnowledgePointAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions that move when the lists change, so they are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class KnowledgeViewHolder {
        TextView titleView;
        CheckBox checkBox;
        LinearLayout container;
        ImageView plusButton; // 加按钮
        ImageView minusButton; // 减按钮
        EditText countEdit;
    }

}
