/*
 * Binds a group row through the parent's bindData, showing the score only when ActivityStateUtil
 * treats the status as three and markScore is zero or more; a negative markScore hides it, and the
 * last argument is passed as null.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;

import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.golessons.entity.GroupTaskBean;

/**
 * 课后任务中的小组行：组名、人数，任务结束（状态 3）后显示小组得分。
 */
public class TaskGroupTaskItemView extends GroupTaskItemView {

    public TaskGroupTaskItemView(Context context) {
        super(context);
    }

    public void bindGroupTask(GroupTaskBean groupTaskBean, int status, int markScore) {
        bindData(groupTaskBean, status, ActivityStateUtil.isStatusThree(status) && markScore >= 0, null);
    }
}
