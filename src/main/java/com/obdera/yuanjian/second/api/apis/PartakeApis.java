/*
 * Retrofit interface that fetches the students taking part in several activities: homework, exams,
 * in-class tests, daily tasks, questionnaires and brainstorms. All calls are GET requests with a
 * query map. Each returns an RxJava Observable of a bean specific to that activity.
 */
package com.obdera.yuanjian.second.api.apis;

import com.obdera.yuanjian.golessons.entity.gson.GsonBrainJoinScoreStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonLessonTestPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskPartakeStudentList;
import com.obdera.yuanjian.prepare.entity.gson.GsonTaskStudentInfoList;
import com.obdera.yuanjian.second.module.HomeworkAndExamPartakeBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface PartakeApis {
    /**
     * Homework and exam participation share one bean type, HomeworkAndExamPartakeBean, even though
     * they call different paths.
     */
    @GET("/mobile/qzexam/homework/version23/teacher/getHwStudentInfo.shtm")
    Observable<HomeworkAndExamPartakeBean> getHomeworkPartake(@QueryMap Map<String, String> map);

    @GET("/mobile/autonomousPaper/getPaperStudentInfo.shtm")
    Observable<HomeworkAndExamPartakeBean> getExamPartake(@QueryMap Map<String, String> map);

    /**
     * Uses the same sceneteach path prefix as FaqApis.getChapterAndPoint.
     */
    @GET("/mobile/classroom/qz/sceneteach/getStudentInfo.shtm")
    Observable<GsonLessonTestPartakeStudent> getLessonTestPartake(@QueryMap Map<String, String> map);

    @GET("/mobile/dailyTask/getDailyTaskStudent.shtm")
    Observable<GsonTaskStudentInfoList> getTaskPartake(@QueryMap Map<String, String> map);

    @GET("/mobile/questionnaire/getQuenaireStudent.shtm")
    Observable<GsonVoteAskPartakeStudentList> getVoteAskPartake(@QueryMap Map<String, String> map);

    @GET("/mobile/brainstorm/getStudentInfo.shtm")
    Observable<GsonBrainStormPartakeStudent> getBrainStormPartake(@QueryMap Map<String, String> map);

    /**
     * A second brainstorm call, with its own path and its own bean, GsonBrainJoinScoreStudent.
     */
    @GET("/mobile/brainstorm/getMarkStudentInfo.shtm")
    Observable<GsonBrainJoinScoreStudent> getBrainStormJoinScore(@QueryMap Map<String, String> map);



}
