/*
 * Retrofit interface for building an exam paper: loading its questions, swapping a question,
 * saving the paper and changing a score. Every call passes its parameters through a query map,
 * including the POST calls, and returns an RxJava Observable of the parsed result bean.
 */
package com.obdera.yuanjian.second.api.apis;

import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ExamMakeApi {

    @GET("/mobile/autonomousPaper/getPaperQuestion.shtm")
    Observable<ExamQuestionsBean> getExamQuestions(@QueryMap Map<String,String> map);

    @GET("/mobile/autonomousPaper/changeQues.shtm")
    Observable<ChangeQuestionResultBean> changeQuestion(@QueryMap Map<String,String> map);

    @POST("/mobile/autonomousPaper/savePaperQues.shtm")
    Observable<BaseBean> saveExam(@QueryMap Map<String,String> map);

    /**
     * Returns the same bean type as changeQuestion.
     */
    @POST(" mobile/autonomousPaper/newAddScore.shtm")
    Observable<ChangeQuestionResultBean> modifyScore(@QueryMap Map<String,String> map);
}
