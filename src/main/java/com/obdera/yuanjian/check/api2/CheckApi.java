package com.obdera.yuanjian.check.api2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface CheckApi {



    @GET("/mobile/eduActivity/activity/getMyMatters.shtm")
    Observable<ResponseBody> getMyMatters(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getEduClassList.shtm")
    Observable<ResponseBody> getEduClassList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getScoreUserList.shtm")
    Observable<ResponseBody> getScoreUserList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/homework/getWorkList.shtm")
    Observable<ResponseBody> getWorkList(@QueryMap Map<String, String> params);

    /**
     * Same path and method as getWorkList. The two calls behave the same, and changing one path
     * leaves the other unchanged.
     */
    @GET("/mobile/eduActivity/homework/getWorkList.shtm")
    Observable<ResponseBody> getWorkListAlt(@QueryMap Map<String, String> params);

    @GET("/mobile/classroom/faq/new/getTeacherFaqList.shtm")
    Observable<ResponseBody> getTeacherFaqList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/task/getEduTaskDetail.shtm")
    Observable<ResponseBody> getEduTaskDetail(@QueryMap Map<String, String> params);

    @GET("/mobile/classroom/faq/new/getStuFaqList.shtm")
    Observable<ResponseBody> getStuFaqList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/task/getEduTaskList.shtm")
    Observable<ResponseBody> getEduTaskList(@QueryMap Map<String, String> params);

    @GET("/mobile/dailySign/getDailySignRecord.shtm")
    Observable<ResponseBody> getDailySignRecord(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getActivityDetail.shtm")
    Observable<ResponseBody> getActivityDetail(@QueryMap Map<String, String> params);

    @GET("/mobile/autonomousPaper/getPaperUserRecord.shtm")
    Observable<ResponseBody> getPaperUserRecord(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getEduActTaskDetail.shtm")
    Observable<ResponseBody> getEduActTaskDetail(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/attendance/getLeaveDetail.shtm")
    Observable<ResponseBody> getLeaveDetail(@QueryMap Map<String, String> params);

    /**
     * POST, while the other leave-detail calls on this attendance path are GET.
     */
    @POST("/mobile/eduActivity/attendance/delLeave.shtm")
    Observable<ResponseBody> delLeave(@QueryMap Map<String, String> params);


    @GET("/mobile/selectCourses/mySelCourses.shtm")
    Observable<ResponseBody> getMySelCourses(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/attendance/getAttendanceList.shtm")
    Observable<ResponseBody> getAttendanceList(@QueryMap Map<String, String> params);


    @GET("/mobile/autonomousPaper/getPaperChapterPoint.shtm")
    Observable<ResponseBody> getPaperChapterPoint(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/studentmanagement/getStuManageList.shtm")
    Observable<ResponseBody> getStuManageList(@QueryMap Map<String, String> params);

    @GET("/mobile/autonomousPaper/getPaperQueType.shtm")
    Observable<ResponseBody> getPaperQueType(@QueryMap Map<String, String> params);

    /**
     * Saves the course selection through a GET request, so the chosen values appear in the URL.
     */
    @GET("/mobile/selectCourses/saveMySelCourses.shtm")
    Observable<ResponseBody> saveMySelCourses(@QueryMap Map<String, String> params);

    @GET("/mobile/shixun/getDatumList.shtm")
    Observable<ResponseBody> getDatumList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getDateTaskList.shtm")
    Observable<ResponseBody> getDateTaskList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getActivityList.shtm")
    Observable<ResponseBody> getActivityList(@QueryMap Map<String, String> params);


    @GET("/mobile/eduActivity/homework/getWorkRecordDetail.shtm")
    Observable<ResponseBody> getWorkRecordDetail(@QueryMap Map<String, String> params);


    /**
     * Payment-sign requests are GET, so their parameters travel in the URL just as the others do.
     */
    @GET("/mobile/pay/aliPay/getAliPaySign.shtm")
    Observable<ResponseBody> getAliPaySign(@QueryMap Map<String, String> params);

    @GET("/mobile/pay/wxPay/getWXPaySign.shtm")
    Observable<ResponseBody> getWXPaySign(@QueryMap Map<String, String> params);

    @GET("/mobile/sign/getSignType.shtm")
    Observable<ResponseBody> getSignType(@QueryMap Map<String, String> params);

    @GET("/mobile/gaiban/live/getCalendarLive.shtm")
    Observable<ResponseBody> getCalendarLive(@QueryMap Map<String, String> params);

    @GET("/mobile/gaiban/classSchedule/getCalendarSchedule.shtm")
    Observable<ResponseBody> getCalendarSchedule(@QueryMap Map<String, String> params);

    @POST(" /mobile/dailyTask/delDailyTask.shtm")
    Observable<ResponseBody> delDailyTask(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/delEduActTask.shtm")
    Observable<ResponseBody> delEduActTask(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/studentmanagement/setStudentGroup.shtm")
    Observable<ResponseBody> setStudentGroup(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/topEduActivity.shtm")
    Observable<ResponseBody> topEduActivity(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/startSignStatus.shtm")
    Observable<ResponseBody> startSignStatus(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/extraGroScore.shtm")
    Observable<ResponseBody> extraGroupScore(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/updPaperInfo.shtm")
    Observable<ResponseBody> updatePaperInfo(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/savePaper.shtm")
    Observable<ResponseBody> savePaper(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/saveMarkScore.shtm")
    Observable<ResponseBody> saveMarkScore(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/opAttendanceStatus.shtm")
    Observable<ResponseBody> opAttendanceStatus(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/homework/saveWorkScore.shtm")
    Observable<ResponseBody> saveWorkScore(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/allowLeave.shtm")
    Observable<ResponseBody> allowLeave(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/copyPaper.shtm")
    Observable<ResponseBody> copyPaper(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/issuePaper.shtm")
    Observable<ResponseBody> issuePaper(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/updPaper.shtm")
    Observable<ResponseBody> updatePaper(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/saveLeaveInfo.shtm")
    Observable<ResponseBody> saveLeaveInfo(@QueryMap Map<String, String> params);

    /**
     * Same path and method as getMyMatters. Keep both paths in step if the endpoint moves.
     */
    @GET("/mobile/eduActivity/activity/getMyMatters.shtm")
    Observable<ResponseBody> getMyMattersAlt(@QueryMap Map<String, String> params);

    @POST("/mobile/course/getUserLivingWare.shtm")
    Observable<ResponseBody> getUserLivingWare(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/endSignStatus.shtm")
    Observable<ResponseBody> endSignStatus(@QueryMap Map<String, String> params);

    /**
     * Same path as getLeaveDetail, but sent as POST instead of GET.
     */
    @POST("/mobile/eduActivity/attendance/getLeaveDetail.shtm")
    Observable<ResponseBody> getLeaveDetailByPost(@QueryMap Map<String, String> params);

    /**
     * 添加和修改运营活动任务
     */
    @POST("/mobile/eduActivity/activity/addEduActTask.shtm")
    Observable<ResponseBody> addEduActTask(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/updEduActTask.shtm")
    Observable<ResponseBody> updEduActTask(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/subActTaskScore.shtm")
    Observable<ResponseBody> subActTaskScore(@QueryMap Map<String, String> params);

    /**
     * 运营活动结束
     */
    @POST("/mobile/eduActivity/activity/endEduActivity.shtm")
    Observable<ResponseBody> endEduActivity(@QueryMap Map<String, String> params);

    @POST("/mobile/classroom/faq/new/insertAnswer.shtm")
    Observable<ResponseBody> insertAnswer(@QueryMap Map<String, String> params);



    /**
     * 签到方法
     */
    @POST("/mobile/eduActivity/attendance/eduSign.shtm")
    Observable<ResponseBody> eduSign(@QueryMap Map<String, String> params);

    /**
     * 获取考试列表
     */
    @GET("/mobile/autonomousPaper/getTeacherPaperList.shtm")
    Observable<ResponseBody> getTeacherPaperList(@QueryMap Map<String, String> params);

    /**
     * 发布运营活动方法
     */
    @POST("/mobile/eduActivity/activity/saveEduActivity.shtm")
    Observable<ResponseBody> saveEduActivity(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/task/saveEduTask.shtm")
    Observable<ResponseBody> saveEduTask(@QueryMap Map<String, String> params);

    /**
     * 设置签到类型
     */
    @POST("/mobile/sign/teacher/setSignType.shtm")
    Observable<ResponseBody> setSignType(@QueryMap Map<String, String> params);

    @POST("/mobile/sign/signBySignPwd.shtm")
    Observable<ResponseBody> signBySignPwd(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/task/delEduTask.shtm")
    Observable<ResponseBody> delEduTask(@QueryMap Map<String, String> params);

    @POST("/mobile/classroom/faq/new/operateCollectFaq.shtm")
    Observable<ResponseBody> operateCollectFaq(@QueryMap Map<String, String> params);

    /**
     * 每日签到
     */
    @POST("/mobile/dailySign/insertDailySign.shtm")
    Observable<ResponseBody> insertDailySign(@QueryMap Map<String, String> params);



    @POST("/mobile/dailyTask/updDailyTask.shtm")
    Observable<ResponseBody> updDailyTask(@QueryMap Map<String, String> params);
    /**
     * 删除考试
     */
    @POST("/mobile/autonomousPaper/delPaper.shtm")
    Observable<ResponseBody> delPaper(@QueryMap Map<String, String> params);

}
