/*
 * Backs an ExpandableListView of student groups, where each group's student list supplies its
 * children. Group rows show the group name and wire the expand, edit and delete icons to optional
 * listeners. The check icon shows the group's expanded state and is found by group position in
 * checkIcons. Child rows show the student's portrait, name, class and leader badge. The child's
 * more icon opens a popup through ChildMoreClickListener and ChildMenuCallback, which reach back
 * into this adapter's context and childActionListener and report add or remove choices with both
 * positions.
 */
package com.obdera.yuanjian.education.adapter;

import com.obdera.yuanjian.R;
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
import com.obdera.yuanjian.common.listener.GroupExpandListener;
import com.obdera.yuanjian.education.bean.AddGroupTempInfo;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AddGroupManagerAdapter extends BaseExpandableListAdapter {

    /**
     * Package-private so ChildMoreClickListener can build its popup from this context.
     */
    Context context;
    private List<AddGroupTempInfo.GroupListInfo> groups;
    private GroupExpandListener expandListener;
    /**
     * Maps a group position to that row's check icon, filled in getGroupView; updateCheckIcon
     * reads it with no null check, so the position's group view must have been built first.
     */
    private SparseArray<ImageView> checkIcons;

    /**
     * Package-private because ChildMenuCallback calls it directly when a popup choice is made.
     */
    OnChildActionListener childActionListener;
    private OnGroupMoreClickListener groupMoreListener;
    private OnGroupClickListener groupClickListener;
    private OnGroupEditListener groupEditListener;

    public AddGroupManagerAdapter(Context context, List<AddGroupTempInfo.GroupListInfo> groups) {
        this.context = context;
        this.groups = groups;
        checkIcons = new SparseArray<>();
    }

    //根据展开状态更新分组的指示图标
    public void updateCheckIcon(int position, boolean isExpand) {
        // An expanded group shows the list_btn_shouqi_n icon and a collapsed one shows
        // list_btn_zhankai_n.
        if (isExpand) {
            checkIcons.get(position).setImageResource(R.drawable.list_btn_shouqi_n);
        } else {
            checkIcons.get(position).setImageResource(R.drawable.list_btn_zhankai_n);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getStudentList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group, which hasStableIds reports as stable.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // New rows are inflated with their holder stored as the tag, and recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_add_group_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A portrait loads only when the student has a non-empty image URL. Otherwise the default
        // icon is set directly, which also clears a recycled row's previous picture. Picasso uses
        // the same icon as placeholder and as error image.
        if (StringUtil.isNotEmptyOrNull(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg())) {
            Picasso.with(context).load(groups.get(groupPosition).getStudentList().get(childPosition).getStuImg()).fit().placeholder(R.mipmap.portrait_study_icon).error(R.mipmap.portrait_study_icon).into(holder.portraitIconIv);
        } else {
            holder.portraitIconIv.setImageResource(R.mipmap.portrait_study_icon);
        }
        holder.nameShowTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getFullname());
        // The leader badge shows only when getIsGrouper is exactly 1 and is hidden otherwise,
        // because the row may be recycled.
        if (1 == groups.get(groupPosition).getStudentList().get(childPosition).getIsGrouper()) {
            holder.classLeaderTv.setVisibility(View.VISIBLE);
        } else {
            holder.classLeaderTv.setVisibility(View.GONE);
        }

        holder.classNameTv.setText(groups.get(groupPosition).getStudentList().get(childPosition).getClassName());


        // A new listener is attached on each bind, capturing the current positions and holder, so
        // a recycled row's popup acts on the student it now shows.
        holder.studentMoreIv.setOnClickListener(new ChildMoreClickListener(this, groupPosition, childPosition, holder));
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        if (expandListener != null) {
            expandListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty student list counts as zero children, so getChild and getChildView are
        // never asked for that group.
        if (groups.get(groupPosition).getStudentList() == null || groups.get(groupPosition).getStudentList().size() == 0) {
            return 0;
        } else {
            return groups.get(groupPosition).getStudentList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as empty.
        if (groups == null || groups.size() == 0) {
            return 0;
        } else {
            return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_add_group_farther, parent, false);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            // Group views are looked up once per inflated row and kept in the tag, unlike child
            // rows, which use ButterKnife.
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);
            holder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_icon);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        AddGroupTempInfo.GroupListInfo listInfo = groups.get(position);
        holder.groupNameTv.setText(listInfo.getGroupName());
        // Each listener captures this bind's final position and is replaced on every rebind, so a
        // recycled row reports its current group.
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddGroupManagerAdapter.this.groupClickListener != null) {
                    groupClickListener.onGroupClick(position);
                }
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddGroupManagerAdapter.this.groupEditListener != null) {
                    // The group name is read when the tap happens, so the edit callback gets the
                    // current name.
                    groupEditListener.onGroupEdit(groups.get(position).getGroupName(), position);
                }
            }
        });
        // The delete icon reports through OnGroupMoreClickListener, with only the group position.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddGroupManagerAdapter.this.groupMoreListener != null) {
                    groupMoreListener.onGroupMoreClick(position);
                }
            }
        });

        // The icon must be stored before updateCheckIcon runs, because that method fetches it from
        // checkIcons by the same position.
        checkIcons.put(position, holder.checkIcon);
        updateCheckIcon(position, isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list's own child-click handling can fire for these rows.
        return true;
    }


    public interface OnGroupMoreClickListener {
        void onGroupMoreClick(int position);
    }

    public void setGroupMoreListener(OnGroupMoreClickListener groupMoreListener) {
        this.groupMoreListener = groupMoreListener;
    }

    public interface OnGroupClickListener {
        void onGroupClick(int position);
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public interface OnGroupEditListener {
        void onGroupEdit(String groupName, int position);
    }

    public void setGroupEditListener(OnGroupEditListener groupEditListener) {
        this.groupEditListener = groupEditListener;
    }

    public void setExpandListener(GroupExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setChildActionListener(OnChildActionListener childActionListener) {
        this.childActionListener = childActionListener;
    }

    /**
     * Receives the popup's first and second choices for a student, identified by group and child
     * position.
     */
    public interface OnChildActionListener {
        void onChildAdd(int groupPosition, int childPosition);

        void onChildRemove(int groupPosition, int childPosition);
    }

    private static class GroupViewHolder {
        ImageView expandIcon, editIcon, deleteIcon, checkIcon;
        TextView groupNameTv;
    }

    static class ChildViewHolder {
        @BindView(R.id.portrait_icon_iv)
        CircleImageView portraitIconIv;
        @BindView(R.id.name_show_tv)
        TextView nameShowTv;
        @BindView(R.id.class_name_tv2)
        TextView classNameTv;
        @BindView(R.id.class_leader_tv)
        TextView classLeaderTv;
        @BindView(R.id.student_more_iv)
        ImageView studentMoreIv;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
