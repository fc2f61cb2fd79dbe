package com.obdera.yuanjian.second.api.apis;

import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;

import e.a.MessagePresenter;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Retrofit endpoints for building an exam paper. Every call, including the POSTs, sends its
 * parameters as query map entries.
 */
public interface ExamMakeApi {

    @GET("/mobile/autonomousPaper/getPaperQuestion.shtm")
    MessagePresenter<ExamQuestionsBean> getExamQuestions(@QueryMap Map<String,String> map);

    @GET("/mobile/autonomousPaper/changeQues.shtm")
    MessagePresenter<ChangeQuestionResultBean> changeQuestion(@QueryMap Map<String,String> map);

    /**
     * This POST carries its fields in the query string, not in a body.
     */
    @POST("/mobile/autonomousPaper/savePaperQues.shtm")
    MessagePresenter<BaseBean> saveExam(@QueryMap Map<String,String> map);

    @POST(" mobile/autonomousPaper/newAddScore.shtm")
    MessagePresenter<ChangeQuestionResultBean> modifyScore(@QueryMap Map<String,String> map);
}
