/*
 * Relative endpoint paths that HttpManager appends after its baseUrl, grouped by URL segment:
 * notices under mobile/gaiban/notice, live under mobile/gaiban/live, lesson preparation under
 * mobile/gaiban/prepareLesson, homework under mobile/qzexam/homework. The fields are public static
 * and not final, so any code can reassign a path at runtime. Some values start with "/" and some
 * do not; getWithParams and postForm strip one leading slash, so both forms give the same URL
 * there, while getWithUrlKey appends its path as given.
 */
package com.obdera.yuanjian.net;

public class ApiPaths {
    /**
     * 通知
     */
    public static String noticeCourseAndClassPath = "/mobile/gaiban/notice/getCourseAndClass.shtm";
    /**
     * Like the rest of this notice block, this path starts with "/", which getWithParams and
     * postForm drop before joining it to baseUrl and a slash.
     */
    public static String saveEditNoticeMsgPath = "/mobile/gaiban/notice/saveEditNoticeMsg.shtm";

    public static String noticeListPath = "/mobile/gaiban/notice/getNotice.shtm";
    public static String noticeDetailPath = "/mobile/gaiban/notice/getNoticeDetail.shtm";
    public static String againSendNoticePath = "/mobile/gaiban/notice/againSendNoticeNew.shtm";

    /**
     * 直播
     */
    public static String liveListPath = "mobile/gaiban/live/getLiveList.shtm";
    public static String liveDetailPath = "mobile/gaiban/live/getLiveDetail.shtm";
    /**
     * This path sits under mobile/selectCourses, not the gaiban segment of its neighbours.
     */
    public static String saveMySelCoursesPath = "mobile/selectCourses/saveMySelCourses.shtm";

    public static String userBackWareListPath = "mobile/gaiban/live/getUserBackWareList.shtm";

    public static String attendLivePath = "mobile/gaiban/live/attendLive.shtm";
    public static String liveRoomInfoPath = "mobile/gaiban/live/getLiveRoomInfo.shtm";
    public static String liveReplayInfoPath = "mobile/gaiban/live/getLiveReplayInfo.shtm";
    public static String liveCourseDetailPath = "mobile/gaiban/live/getLiveCourseDetail.shtm";


    /**
     * The following paths mix segments: pendItems and prepareLesson sit under mobile/gaiban, while
     * dailyTask, task and the school advert path sit directly under mobile.
     */
    public static String pendFaqInfoPath = "mobile/gaiban/pendItems/getPendFaqInfo.shtm";
    public static String pendDailyTaskInfoPath = "mobile/gaiban/pendItems/getPendDailyTaskInfo.shtm";
    public static String resTaskConCntPath = "mobile/dailyTask/getResTaskConCnt.shtm";
    public static String giveShakeCoinPath = "mobile/task/giveShakeCoin.shtm";
    public static String schoolAdvertPath = "mobile/prepareLesson/getSchoolAdvert.shtm";
    public static String userWareGBPath = "mobile/gaiban/course/getUserWareGB.shtm";
    public static String addPrepareLessonItemPath = "mobile/gaiban/prepareLesson/addPrepareLessonItem.shtm";
    public static String prepareDetailTeaPath = "mobile/gaiban/prepareLesson/getPrepareDetailTea.shtm";
    public static String prepareDetailStuPath = "mobile/gaiban/prepareLesson/getPrepareDetailStu.shtm";
    public static String delPrepareLessonItemPath = "mobile/gaiban/prepareLesson/delPrepareLessonItem.shtm";
    public static String updPrepareTitlePath = "mobile/gaiban/prepareLesson/updPrepareTitle.shtm";
    public static String classScheduleListPath = "mobile/gaiban/classSchedule/getClassScheduleList.shtm";
    /**
     * Though listed with the schedule paths, this one uses the version23 teacher homework prefix,
     * the same as saveHomeWorkPath.
     */
    public static String chapterPointPath = "mobile/qzexam/homework/version23/teacher/getChapterPoint.shtm";

    public static String pendItemsTeaPath = "mobile/gaiban/pendItems/getPendItemslTea.shtm";
    public static String pendItemsStuPath = "mobile/gaiban/pendItems/getPendItemslStu.shtm";

    /**
     * 获取课程与班级
     */
    public static String classScheduleCourseAndClassPath = "/mobile/classSchedule/getCourseAndClass.shtm";
    /*
     * 删除任务接口
     */
    public static String delDailyTaskPath = "/mobile/dailyTask/delDailyTask.shtm";

    /**
     * Unlike chapterPointPath this homework path has a leading slash; HttpManager's stripping puts
     * both under the same prefix.
     */
    public static String saveHomeWorkPath = "/mobile/qzexam/homework/version23/teacher/saveHomeWork.shtm";

    /*
     * 获取课程老师路径
     */
    public static String courseTeachInfoPath = "mobile/gaiban/BonusPoints/getCourseTeachInfo.shtm";
    /**
     * 获取我的错题本接口
     */
    public static String userErrorQuestionGBPath = "mobile/qzexam/error/getUserErrorQuestionGB.shtm";
    /** wrong questions of one knowledge point / chapter (ExamCacheHelper) */
    public static String userErrorQuestionByPointPath = "mobile/qzexam/error/getUserErrorQuestionByPoint.shtm";

    public static String tokenPath = "mobile/api/getToken.shtm";
    /**
     * 功能指引
     */
    public static String saveFunctionReadPath = "mobile/functionRead/saveFunctionRead.shtm";

    /**
     * 获取老师班级列表
     */
    public static String courseClassInfoTeaPath = "mobile/gaiban/course/getCourseClassInfoTea.shtm";
    /**
     * 发币详情
     */
    public static String coinDetailsPath = "mobile/gaiban/coinProcess/coinDetails.shtm";
    public static String coinCourseInfoPath = "/mobile/gaiban/coinProcess/getCourseInfo.shtm";
    /** review data of one course ware (CourseReviewRequest) */
    public static String courseReviewPath = "mobile/gaiban/course/getCourseReview.shtm";

    /**
     * These teacher notice paths start with "/" and share the mobile/gaiban/notice prefix of the
     * first notice block.
     */
    public static String teacherNoticeListPath = "/mobile/gaiban/notice/getTeacherNoticeList.shtm";
    public static String teacherNoticeDetailPath = "/mobile/gaiban/notice/getTeacherNoticeDetail.shtm";
    public static String saveNoticeMsgPath = "/mobile/gaiban/notice/saveNoticeMsg.shtm";
    public static String deleteNoticePath = "/mobile/gaiban/notice/deleteNotice.shtm";


}
