/*
 * Backs an ExpandableListView of student groups. Group rows show a name and an arrow; child rows
 * show a student's avatar, name, leader tag and class. The groups list is held by reference, and
 * every getter reads it when called. getGroupView records each group's arrow ImageView in
 * indicatorViews under its group position, and updateIndicator swaps that arrow's image.
 * updateIndicator therefore works only for a group whose row has already been bound. Group
 * expansions are passed on to an optional GroupExpandListener.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.education.bean.StudentManagerInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentManagerAdapter extends BaseExpandableListAdapter {

    /**
     * Entries are replaced whenever a group row is bound, so each one points at the arrow view
     * most recently used for that position.
     */
    private SparseArray<ImageView> indicatorViews;
    private Context context;
    private List<StudentManagerInfo.GroupListInfo> groups;
    private GroupExpandListener expandListener;

    public StudentManagerAdapter(final Context context,
                                 List<StudentManagerInfo.GroupListInfo> groups) {
        this.context = context;
        this.groups = groups;
        indicatorViews = new SparseArray<>();
    }

    /**
     * Expanded shows arrow_down_big and collapsed shows arrow_up_big. The position must already be
     * registered by getGroupView.
     */
    public void updateIndicator(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            indicatorViews.get(groupPosition).setImageResource(R.drawable.arrow_down_big);
        } else {
            indicatorViews.get(groupPosition).setImageResource(R.drawable.arrow_up_big);
        }
    }

    public void setExpandListener(GroupExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getStudentList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent, which is what ExpandableListView expects.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_manage_layout, parent, false);
            // The holder's fields are filled by ButterKnife inside its constructor; recycled rows
            // get the holder back from the tag.
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        //头像
        if (StringUtil.isNotEmptyOrNull(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg())) {
            Picasso.with(context).load(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg()).fit().placeholder(
                    R.mipmap.portrait_study_icon).error(R.mipmap.portrait_study_icon).into(childViewHolder.portraitIconIv);
        } else {
            // With no image URL the default portrait is set directly, so a recycled row never
            // keeps another student's picture. Picasso uses the same portrait as placeholder and
            // on error.
            childViewHolder.portraitIconIv.setImageResource(R.mipmap.portrait_study_icon);
        }
        //姓名
        childViewHolder.nameShowTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getFullname());
        //组长
        if (1 == groups.get(groupPosition).getStudentList().get(childPosition).getIsGrouper()) {
            // isGrouper 1 shows the group-leader tag. Any other value hides it with GONE, so it
            // takes no space.
            childViewHolder.classLeaderTv.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.classLeaderTv.setVisibility(View.GONE);
        }
        //班级
        childViewHolder.classClassTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getClassName());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty student list counts as no children.
        if (groups.get(groupPosition).getStudentList() == null || groups.get(groupPosition).getStudentList().size() == 0) {
            return 0;
        }
        return groups.get(groupPosition).getStudentList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty group list gives 0 groups.
        if (groups == null || groups.size() == 0) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_manage_group_layout, parent, false);

            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleTv = (TextView) view.findViewById(R.id.item_set_name_tv);
            groupViewHolder.indicatorIv = (ImageView) view.findViewById(R.id.livery_office_indicator_iv);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        // groupNo -1 marks ungrouped students and shows 未分组 (ungrouped) in place of a group name.
        if (-1 == groups.get(groupPosition).getGroupNo()) {
            groupViewHolder.titleTv.setText("未分组");
        } else {
            groupViewHolder.titleTv.setText(groups.get(groupPosition).getGroupName());
        }

        // The arrow must be registered before updateIndicator runs, because updateIndicator looks
        // it up by position.
        indicatorViews.put(groupPosition, groupViewHolder.indicatorIv);

        updateIndicator(groupPosition, isExpanded);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int position) {
        // Only expansions are forwarded; onGroupCollapsed is empty, so the listener never hears of
        // a collapse.
        if (expandListener != null) {
            expandListener.onGroupExpanded(position);
        }
    }

    private static class GroupViewHolder {
        TextView titleTv;
        ImageView indicatorIv;
    }


    /**
     * ButterKnife.bind fills these four fields through the matching _ViewBinding class, so the
     * annotated ids and field names must stay in step with that class.
     */
    static class ChildViewHolder {
        @BindView(R.id.portrait_icon_iv)
        CircleImageView portraitIconIv;
        @BindView(R.id.name_show_tv)
        TextView nameShowTv;
        @BindView(R.id.class_leader_tv)
        TextView classLeaderTv;
        @BindView(R.id.class_class_tv)
        TextView classClassTv;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
