/*
 * Declares the Retrofit endpoints called on the mobile server: activities and their tasks,
 * attendance and leave, homework scoring, self-built papers, FAQ answers, sign-in, daily tasks,
 * schedules, course selection and payment signing. A Retrofit instance generates the
 * implementation. Each method returns a cold Observable that issues its request only when
 * subscribed and emits the raw ResponseBody, leaving JSON parsing to the caller. Several paths are
 * bound to more than one method, so a method name alone does not tell which endpoint a call
 * reaches; getTeacherPaperList, for one, backs both loadAnswerList and loadActConfig.
 */
package com.obdera.yuanjian.check.api2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Every method sends its arguments as a String map that Retrofit encodes into the URL query
 * string, POST methods included, so none of them sends a request body. A null key or value in the
 * map makes Retrofit throw an IllegalArgumentException when the call is built. Because each path
 * begins with a slash, Retrofit resolves it against the host of the base URL and drops any path
 * the base URL carries.
 */
public interface CheckApi {



    /**
     * The getMyMatters path is also bound to loadUserRole below; both issue the identical GET and
     * differ only in the parameters the caller puts in the map.
     */
    @GET("/mobile/eduActivity/activity/getMyMatters.shtm")
    Observable<ResponseBody> listTaskRecords(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getEduClassList.shtm")
    Observable<ResponseBody> loadActSummary(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getScoreUserList.shtm")
    Observable<ResponseBody> loadActRoleInfo(@QueryMap Map<String, String> params);

    /**
     * getWorkList is bound twice, here and in loadClassActInfo, so both methods reach the same
     * endpoint.
     */
    @GET("/mobile/eduActivity/homework/getWorkList.shtm")
    Observable<ResponseBody> loadActTaskInfo(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/homework/getWorkList.shtm")
    Observable<ResponseBody> loadClassActInfo(@QueryMap Map<String, String> params);

    @GET("/mobile/classroom/faq/new/getTeacherFaqList.shtm")
    Observable<ResponseBody> loadCwareStudents(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/task/getEduTaskDetail.shtm")
    Observable<ResponseBody> loadTaskDetail(@QueryMap Map<String, String> params);

    @GET("/mobile/classroom/faq/new/getStuFaqList.shtm")
    Observable<ResponseBody> loadFaqList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/task/getEduTaskList.shtm")
    Observable<ResponseBody> loadTaskList(@QueryMap Map<String, String> params);

    @GET("/mobile/dailySign/getDailySignRecord.shtm")
    Observable<ResponseBody> loadStatDate(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getActivityDetail.shtm")
    Observable<ResponseBody> loadActRecord(@QueryMap Map<String, String> params);

    @GET("/mobile/autonomousPaper/getPaperUserRecord.shtm")
    Observable<ResponseBody> loadPaperFlag(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getEduActTaskDetail.shtm")
    Observable<ResponseBody> loadActTaskDetail(@QueryMap Map<String, String> params);

    /**
     * getLeaveDetail is requested with GET here and with POST through loadActList; since both
     * carry their parameters in the query, the server sees the same URL under two HTTP methods.
     */
    @GET("/mobile/eduActivity/attendance/getLeaveDetail.shtm")
    Observable<ResponseBody> loadStuInfo(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/delLeave.shtm")
    Observable<ResponseBody> submitStuFlag(@QueryMap Map<String, String> params);


    /**
     * This GET reads mySelCourses. loadCourseInfo goes to saveMySelCourses, also by GET, so the
     * selection being saved travels entirely in the query string.
     */
    @GET("/mobile/selectCourses/mySelCourses.shtm")
    Observable<ResponseBody> loadUserInfo(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/attendance/getAttendanceList.shtm")
    Observable<ResponseBody> updateActTaskFlag(@QueryMap Map<String, String> params);


    @GET("/mobile/autonomousPaper/getPaperChapterPoint.shtm")
    Observable<ResponseBody> loadQuesType(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/studentmanagement/getStuManageList.shtm")
    Observable<ResponseBody> addStudentToTask(@QueryMap Map<String, String> params);

    @GET("/mobile/autonomousPaper/getPaperQueType.shtm")
    Observable<ResponseBody> loadCwareInfo(@QueryMap Map<String, String> params);

    @GET("/mobile/selectCourses/saveMySelCourses.shtm")
    Observable<ResponseBody> loadCourseInfo(@QueryMap Map<String, String> params);

    /**
     * getDatumList is shared with getExpandList, so the two methods are interchangeable at the
     * HTTP level.
     */
    @GET("/mobile/shixun/getDatumList.shtm")
    Observable<ResponseBody> loadUidInfo(@QueryMap Map<String, String> params);

    /** The extended materials of a knowledge point (ExpandDataApiImpl), on the same path. */
    @GET("/mobile/shixun/getDatumList.shtm")
    Observable<ResponseBody> getExpandList(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getDateTaskList.shtm")
    Observable<ResponseBody> loadMonthActs(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getActivityList.shtm")
    Observable<ResponseBody> listActStudents(@QueryMap Map<String, String> params);


    @GET("/mobile/eduActivity/homework/getWorkRecordDetail.shtm")
    Observable<ResponseBody> loadStuGroupInfo(@QueryMap Map<String, String> params);


    /**
     * This method and the next fetch sign values from the aliPay and wxPay paths; their bodies
     * reach the caller unparsed, like every other response.
     */
    @GET("/mobile/pay/aliPay/getAliPaySign.shtm")
    Observable<ResponseBody> loadUserRecord(@QueryMap Map<String, String> params);

    @GET("/mobile/pay/wxPay/getWXPaySign.shtm")
    Observable<ResponseBody> loadStudyRecord(@QueryMap Map<String, String> params);

    @GET("/mobile/sign/getSignType.shtm")
    Observable<ResponseBody> loadSyllabus(@QueryMap Map<String, String> params);

    /**
     * Both calendar lookups, live sessions here and class schedule next, sit under the gaiban path
     * prefix and differ only in the final segments.
     */
    @GET("/mobile/gaiban/live/getCalendarLive.shtm")
    Observable<ResponseBody> loadSchedule(@QueryMap Map<String, String> params);

    @GET("/mobile/gaiban/classSchedule/getCalendarSchedule.shtm")
    Observable<ResponseBody> loadCourseSchedule(@QueryMap Map<String, String> params);

    @POST(" /mobile/dailyTask/delDailyTask.shtm")
    Observable<ResponseBody> loadDailyTask(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/delEduActTask.shtm")
    Observable<ResponseBody> setActFlag(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/studentmanagement/setStudentGroup.shtm")
    Observable<ResponseBody> loadGroupInfo(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/topEduActivity.shtm")
    Observable<ResponseBody> setActTop(@QueryMap Map<String, String> params);

    /**
     * startSignStatus here and endSignStatus through loadTaskStatistics form a pair of POSTs on
     * the same attendance prefix, and queryStudentFlag posts opAttendanceStatus under that prefix
     * too.
     */
    @POST("/mobile/eduActivity/attendance/startSignStatus.shtm")
    Observable<ResponseBody> updateSignPassword(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/extraGroScore.shtm")
    Observable<ResponseBody> submitGroupScore(@QueryMap Map<String, String> params);

    /**
     * updPaperInfo and updPaper (behind createPaper) are separate paths, so a change routed to one
     * does not reach the other.
     */
    @POST("/mobile/autonomousPaper/updPaperInfo.shtm")
    Observable<ResponseBody> updatePaperInfo(@QueryMap Map<String, String> params);

    /** The teacher's papers by class and course, paged (TeaExamActivity reads paperList, totalCnt). */
    @GET("/mobile/autonomousPaper/getTeacherPaperList.shtm")
    Observable<ResponseBody> loadAnswerList(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/savePaper.shtm")
    Observable<ResponseBody> submitPaperScore(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/saveMarkScore.shtm")
    Observable<ResponseBody> submitQuesScore(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/opAttendanceStatus.shtm")
    Observable<ResponseBody> queryStudentFlag(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/homework/saveWorkScore.shtm")
    Observable<ResponseBody> submitWorkScore(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/allowLeave.shtm")
    Observable<ResponseBody> allowLeave(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/copyPaper.shtm")
    Observable<ResponseBody> loadPaperForClass(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/issuePaper.shtm")
    Observable<ResponseBody> createPaperTask(@QueryMap Map<String, String> params);

    @POST("/mobile/autonomousPaper/updPaper.shtm")
    Observable<ResponseBody> createPaper(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/saveLeaveInfo.shtm")
    Observable<ResponseBody> submitLeaveApply(@QueryMap Map<String, String> params);

    @GET("/mobile/eduActivity/activity/getMyMatters.shtm")
    Observable<ResponseBody> loadUserRole(@QueryMap Map<String, String> params);

    @POST("/mobile/course/getUserLivingWare.shtm")
    Observable<ResponseBody> loadVideo(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/endSignStatus.shtm")
    Observable<ResponseBody> loadTaskStatistics(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/attendance/getLeaveDetail.shtm")
    Observable<ResponseBody> loadActList(@QueryMap Map<String, String> params);

    /**
     * 添加和修改运营活动任务
     */
    @POST("/mobile/eduActivity/activity/addEduActTask.shtm")
    Observable<ResponseBody> submitTaskInfos(@QueryMap Map<String, String> params);

    /**
     * updEduActTask is distinct from the addEduActTask path of submitTaskInfos, and delEduActTask
     * is reached through setActFlag, so adding, updating and deleting a task use three paths.
     */
    @POST("/mobile/eduActivity/activity/updEduActTask.shtm")
    Observable<ResponseBody> createCycleAct(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/activity/subActTaskScore.shtm")
    Observable<ResponseBody> submitScores(@QueryMap Map<String, String> params);

    /**
     * 运营活动结束
     */
    @POST("/mobile/eduActivity/activity/endEduActivity.shtm")
    Observable<ResponseBody> loadActDetail(@QueryMap Map<String, String> params);

    @POST("/mobile/classroom/faq/new/insertAnswer.shtm")
    Observable<ResponseBody> submitFaqAnswer(@QueryMap Map<String, String> params);



    /**
     * 签到方法
     */
    @POST("/mobile/eduActivity/attendance/eduSign.shtm")
    Observable<ResponseBody> submitSignPwd(@QueryMap Map<String, String> params);

    /**
     * 获取考试列表
     */
    @GET("/mobile/autonomousPaper/getTeacherPaperList.shtm")
    Observable<ResponseBody> loadActConfig(@QueryMap Map<String, String> params);

    /**
     * 发布运营活动方法
     */
    @POST("/mobile/eduActivity/activity/saveEduActivity.shtm")
    Observable<ResponseBody> createAct(@QueryMap Map<String, String> params);

    /**
     * saveEduTask, and delEduTask through loadTaskStatus, pair with the GET endpoints
     * getEduTaskList and getEduTaskDetail under the same task prefix.
     */
    @POST("/mobile/eduActivity/task/saveEduTask.shtm")
    Observable<ResponseBody> createTask(@QueryMap Map<String, String> params);

    /**
     * 设置签到类型
     */
    @POST("/mobile/sign/teacher/setSignType.shtm")
    Observable<ResponseBody> setSignType(@QueryMap Map<String, String> params);

    /** Copies a paper (TeaExamActivity shows "复制成功" on its reply); same path as loadPaperForClass. */
    @POST("/mobile/autonomousPaper/copyPaper.shtm")
    Observable<ResponseBody> loadPaperInfo(@QueryMap Map<String, String> params);

    /**
     * signBySignPwd sits outside the eduActivity prefix, unlike eduSign in submitSignPwd, so the
     * two sign-in calls go to unrelated paths.
     */
    @POST("/mobile/sign/signBySignPwd.shtm")
    Observable<ResponseBody> submitSignIn(@QueryMap Map<String, String> params);

    @POST("/mobile/eduActivity/task/delEduTask.shtm")
    Observable<ResponseBody> loadTaskStatus(@QueryMap Map<String, String> params);

    @POST("/mobile/classroom/faq/new/operateCollectFaq.shtm")
    Observable<ResponseBody> loadFaqTopic(@QueryMap Map<String, String> params);

    /**
     * 每日签到
     */
    @POST("/mobile/dailySign/insertDailySign.shtm")
    Observable<ResponseBody> loadMyInfo(@QueryMap Map<String, String> params);



    /**
     * updDailyTask is the only daily-task write besides the delDailyTask POST in loadDailyTask.
     */
    @POST("/mobile/dailyTask/updDailyTask.shtm")
    Observable<ResponseBody> createDailyTask(@QueryMap Map<String, String> params);
    /**
     * 删除考试
     */
    @POST("/mobile/autonomousPaper/delPaper.shtm")
    Observable<ResponseBody> loadPaperDetail(@QueryMap Map<String, String> params);

}
