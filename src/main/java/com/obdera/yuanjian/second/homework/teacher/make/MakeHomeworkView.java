package com.obdera.yuanjian.second.homework.teacher.make;

import com.obdera.yuanjian.second.module.KnowledgePoints;

import java.util.List;

/**
 * 布置作业界面的View接口
 */
interface MakeHomeworkView {
    /**
     * 拉取知识点后，显示到列表
     * @param data 知识点列表
     */
    void onPointsLoaded(List<KnowledgePoints.PointListBean> data);

    /**
     * 显示信息
     */
    void showMessage(String msg);

    /**
     * 生成作业成功
     */
    void onMakeSuccess(int workID,String paperID,int paperType,int createType);
}
