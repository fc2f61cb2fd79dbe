/*
 * Retrofit interface for the homework screens. It covers teacher calls to list, fetch, build,
 * save, issue, copy and delete homework, and student calls for homework lists and records. Every
 * call passes its parameters as a query map and returns an RxJava Observable. The POST calls send
 * those parameters in the URL, not in a body.
 */
package com.obdera.yuanjian.second.api.apis;

import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ClassListForCopyBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;
import com.obdera.yuanjian.second.module.KnowledgePoints;
import com.obdera.yuanjian.second.module.MakeHomeworkResultBean;
import com.obdera.yuanjian.second.module.StudentHomeworkListBean;
import com.obdera.yuanjian.second.module.StudentHomeworkRecordBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface HomeworkApis {
    /**
     * Returns the raw ResponseBody, so the caller reads and parses the response itself instead of
     * receiving a bean.
     */
    @GET("/mobile/classSchedule/getCourseAndClass.shtm")
    Observable<ResponseBody> getCourseAndClassByString(@QueryMap Map<String,String> map);

    @GET("/mobile/qzexam/homework/version23/teacher/getHomeWorkListGB.shtm")
    Observable<TeacherHomeworkBean> getHomeWorkListGB(@QueryMap Map<String,String> map);

    /** The course's homework of one class, grouped by chapter (TeacherHomeworkAct). */
    @GET("/mobile/qzexam/homework/version23/teacher/getHomeWorkList.shtm")
    Observable<TeacherHomeworkListBean> getHomeWorkList(@QueryMap Map<String,String> map);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than from its host.
     */
    @GET("mobile/qzexam/homework/version23/teacher/getHwQuestions.shtm")
    Observable<HomeworkQuestionsBean> getHomeworkQuestions(@QueryMap Map<String,String> map);

    @GET("/mobile/qzexam/homework/version23/teacher/getHwCopyClass.shtm")
    Observable<ClassListForCopyBean> getCanCopyClassList(@QueryMap Map<String,String> map);


    @GET("/mobile/qzexam/homework/version23/teacher/getChapterPoint.shtm")
    Observable<KnowledgePoints> getKnowledgePointList(@QueryMap Map<String,String> map);

    /**
     * Returns the same ChangeQuestionResultBean as ExamMakeApi.changeQuestion, but uses the
     * homework path.
     */
    @GET("/mobile/qzexam/homework/version23/teacher/changeQues.shtm")
    Observable<ChangeQuestionResultBean> changeQuestion(@QueryMap Map<String,String> map);

    /** The student's homework of a course, grouped by chapter (StudentHomeworkAct). */
    @GET("/mobile/qzexam/homework/version23/getHomeWorkList.shtm")
    Observable<StudentHomeworkListBean> getStudentHomeworkList(@QueryMap Map<String,String> map);

    @GET("/mobile/qzexam/homework/version23/getUserWorkRecordDetails.shtm")
    Observable<StudentHomeworkRecordBean> getStudentHomeworkRecord(@QueryMap Map<String,String> map);

    /**
     * The only write here that returns its own result bean. The other POST calls return BaseBean.
     */
    @POST("/mobile/qzexam/homework/version23/teacher/saveHomeWork.shtm")
    Observable<MakeHomeworkResultBean> makeHomework(@QueryMap Map<String,String> map);

    @POST("/mobile/qzexam/homework/version23/teacher/saveHwQues.shtm")
    Observable<BaseBean> saveHomework(@QueryMap Map<String,String> map);

    @POST("/mobile/qzexam/homework/version23/teacher/issueHomeWorkGB.shtm")
    Observable<BaseBean> sendHomework(@QueryMap Map<String,String> map);

    @POST(" /mobile/qzexam/homework/version23/teacher/updHwTime.shtm")
    Observable<BaseBean> sendHomework2(@QueryMap Map<String,String> map);

    /**
     * Returns BaseBean. The class list returned by getCanCopyClassList is a separate GET.
     */
    @POST("/mobile/qzexam/homework/version23/teacher/copyHomeWork.shtm")
    Observable<BaseBean> copyHomework(@QueryMap Map<String,String> map);

    @POST("/mobile/qzexam/homework/version23/teacher/delHomeWork.shtm")
    Observable<BaseBean> deleteHomework(@QueryMap Map<String, String> map);
}
