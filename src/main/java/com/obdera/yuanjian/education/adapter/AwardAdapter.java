/*
 * Expandable list adapter for groups of students, each with a score to award. Each group header
 * shows the group name, a score box and an expand/collapse arrow. Each child row shows one
 * student's portrait, name, class and a leader label. Group headers are inflated anew on every
 * call. Each header registers its arrow in indicatorViews under its group position, which
 * setIndicatorState then reads. Edits in a header's score box are reported to scoreListener with
 * that group's position. Expansion is forwarded to expandListener.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.education.bean.StudentManagerInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AwardAdapter extends BaseExpandableListAdapter {
    /**
     * 分组数据
     */
    private List<StudentManagerInfo.GroupListInfo> groups;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 每个分组的indicator视图
     */
    private SparseArray<ImageView> indicatorViews;
    /**
     * 分数变化监听
     */
    private ScoreChangeListener scoreListener;
    /**
     * 分组展开监听
     */
    private GroupExpandListener expandListener;

    /**
     * AwardAdapter.java的构造方法
     *
     * @param context 上下文
     * @param groups 分组数据
     */
    public AwardAdapter(Context context, List<StudentManagerInfo.GroupListInfo> groups) {
        this.context = context;
        this.groups = groups;

        // Maps group position to the arrow ImageView of the most recently drawn header for that
        // group; getGroupView fills it.
        indicatorViews = new SparseArray<>();
    }

    /**
     * 设置分数变化监听
     */
    public void setScoreListener(ScoreChangeListener scoreListener){
        this.scoreListener = scoreListener;
    }

    public void setExpandListener(GroupExpandListener expandListener){
        this.expandListener = expandListener;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expansion is forwarded only when a listener has been set; collapse below is not
        // reported.
        if (expandListener != null) {
            expandListener.onGroupExpanded(groupPosition);
        }
    }
    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    /**
     * 设置每个分组的indicator状态
     */
    public void setIndicatorState(final int groupPosition, boolean isExpanded){
        // indicatorViews has no entry for a group whose header has not been drawn yet, so get
        // returns null there; call this only after getGroupView has run for that position.
        if (isExpanded) {
            indicatorViews.get(groupPosition).setImageResource(R.drawable.s4_food_btn_up);
        } else {
            indicatorViews.get(groupPosition).setImageResource(R.drawable.s4_food_btn_down);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions in the current lists.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 when groups is null or empty.
        return groups != null && groups.size() != 0 ? groups.size() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null or empty student list; groups itself must be non-null here because
        // groups.get is called directly.
        return groups.get(groupPosition).getStudentList() != null && groups.get(groupPosition).getStudentList().size() != 0
                ? groups.get(groupPosition).getStudentList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getStudentList().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a new header, so listeners added below
        // sit on a fresh view and never stack.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_award_item, parent,
                false);
        TextView groupNameTv = (TextView) convertView.findViewById(R.id.tv_group_name);
        TextView hintTv = (TextView) convertView.findViewById(R.id.tv_hint);
        TextView unitTv = (TextView) convertView.findViewById(R.id.tv_unit);
        EditText scoreEt = (EditText) convertView.findViewById(R.id.et_score);

        // indicatorIv是每个分组条目右边的三角形
        ImageView indicatorIv = (ImageView) convertView.findViewById(R.id.iv_indicator);

        //组名
        if (- 1 == groups.get(groupPosition).getGroupNo()){
            groupNameTv.setText("未分组");
            hintTv.setVisibility(View.GONE);
            scoreEt.setVisibility(View.GONE);
            unitTv.setVisibility(View.GONE);
        }else {
            groupNameTv.setText(groups.get(groupPosition).getGroupName());
        }

        //阻止事件向外扩散
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);

                ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return false;
            }
        });

        //明确指定触摸到EditText
        scoreEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);

                ((ViewGroup)view.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });
        scoreEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added before the box is filled below, so this also fires while
                // the header is drawn, reporting the stored score, the tempScore or an empty
                // string for this group.
                if (scoreListener != null) {
                    //groupPosition 分组下标
                    scoreListener.onScoreChanged(s.toString().trim(), groupPosition);
                }
            }
        });

        // A non-empty saved score is shown read-only; otherwise the box stays editable and shows
        // tempScore if set, else empty. Example: score empty and tempScore "5" gives an editable
        // box showing "5".
        if (StringUtil.isNotEmptyOrNull(groups.get(groupPosition).getScore())){
            scoreEt.setText(groups.get(groupPosition).getScore());
            scoreEt.setEnabled(false);
        }else {
            scoreEt.setEnabled(true);
            if (StringUtil.isNotEmptyOrNull(groups.get(groupPosition).getTempScore())){
                scoreEt.setText(groups.get(groupPosition).getTempScore());
            }else {
                scoreEt.setText("");
            }

        }
        // 显示组指标
        indicatorViews.put(groupPosition, indicatorIv);
        setIndicatorState(groupPosition, isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        // Child rows are recycled: a new row gets its holder stored as the tag, and a reused row
        // reads the holder back from it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_award_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // With an image URL, Picasso fits it into the view and shows the default portrait while
        // loading or on error; without one, the default is set directly so a recycled row drops
        // the previous student's picture.
        if (StringUtil.isNotEmptyOrNull(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg())){
            Picasso.with(context).load(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg())
                    .fit().placeholder(R.mipmap.portrait_study_icon)
                    .error(R.mipmap.portrait_study_icon).into(holder.portraitIconIv);
        }else {
            holder.portraitIconIv.setImageResource(R.mipmap.portrait_study_icon);
        }
        holder.nameShowTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getFullname());
        // An isGrouper value of 1 shows the leader label; any other value hides it, which also
        // resets recycled rows.
        if (1 == groups.get(groupPosition).getStudentList().get(childPosition).getIsGrouper()){
            holder.classLeaderTv.setVisibility(View.VISIBLE);
        }else {
            holder.classLeaderTv.setVisibility(View.GONE);
        }
        // The "more" arrow from the shared row layout is hidden in this list.
        holder.studentMoreIv.setVisibility(View.GONE);
        holder.classNameTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getClassName());
        return convertView;
    }

    /**
     * Holder for one child row's views, filled by the ViewBinding class through ButterKnife.bind.
     */
    static class ChildViewHolder {
        @BindView(R.id.iv_portrait_icon)
        CircleImageView portraitIconIv;
        @BindView(R.id.tv_name_show)
        TextView nameShowTv;
        @BindView(R.id.tv_class_name)
        TextView classNameTv;
        @BindView(R.id.tv_class_leader)
        TextView classLeaderTv;
        @BindView(R.id.iv_student_more)
        ImageView studentMoreIv;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //设置分数监听
    public interface ScoreChangeListener{
        /**
         * score is the trimmed text of the box; position is the group position, not a child index.
         */
        void onScoreChanged(String score, int position);
    }
}
