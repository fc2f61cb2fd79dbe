/*
 * Row view for one group in a group task, showing the name, the head count in parentheses, and a
 * score line that depends on the task status. bindData fills the row. With showScore set, the
 * status-two case shows the integer that TimeUtils.getActionValue returns for this teacher,
 * lesson, task and group, or a "去评分" prompt when there is none. The status-three case shows the
 * group's marked score and any gold beans.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * 小组条目
 * 1.第一行显示小组名称、人数
 * 2.根据状态显示 状态2显示“去评分”或已打的分数，状态3显示评价得分及金豆。
 */

public class GroupTaskItemView extends LinearLayout {
    private TextView groupNameView;
    private TextView studentCountView;
    private TextView scoreView;

    public GroupTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupTaskItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_group_task_item, this);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        studentCountView = (TextView) findViewById(R.id.tv_student_count);
        scoreView = (TextView) findViewById(R.id.tv_score);
    }

    public void bindData(GroupTaskBean groupTaskBean, int status, boolean showScore, String taskId) {
        groupNameView.setText(groupTaskBean.getGroupName());
        studentCountView.setText("(" + groupTaskBean.getGroupStudentNumber() + "人)");
        // When showScore is false, or neither status case matches, scoreView is left as the layout
        // or an earlier bind set it.
        if (showScore) {
            if (ActivityStateUtil.isStatusTwo(status)) {
                scoreView.setVisibility(VISIBLE);
                //判断时候打分
                String teacherId = PageExtra.getUid();
                String lessonId = PageExtra.getCurrentLessonPrepareID();
                String groupTaskId = taskId;
                String groupId = groupTaskBean.getGroupId();
                String value = TimeUtils.getActionValue(teacherId, lessonId, groupTaskId, groupId);
                int scoreNumber;
                try {
                    // Any value that is not an integer, null included, falls back to -1. So a
                    // missing value shows "去评分", while "85" shows "85分".
                    scoreNumber = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    scoreNumber = -1;
                }
                if (scoreNumber == -1) {
                    scoreView.setText("去评分");
                } else {
                    scoreView.setText(scoreNumber + "分");
                }

            } else if (ActivityStateUtil.isStatusThree(status)) {
                scoreView.setVisibility(VISIBLE);
                // Coins are shown only when the field is non-empty and not the text "null", giving
                // e.g. "90分, 5金豆"; otherwise the line is just "90分".
                if(EmptyChecker.isNotEmpty(groupTaskBean.getGetCoins())&& !"null".equals(groupTaskBean.getGetCoins())){
                    scoreView.setText(groupTaskBean.getMarkScore() + "分, " + groupTaskBean.getGetCoins() + "金豆");
                }else {
                    scoreView.setText(groupTaskBean.getMarkScore() + "分");
                }
            }
        }
    }
}
