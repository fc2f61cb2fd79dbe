/*
 * Retrofit interface for the classroom FAQ screens. Reads use GET, while saving and deleting use
 * POST. The POST calls still send their fields as URL query parameters, not as a request body.
 * Paths start with a slash, so Retrofit resolves them from the host of its base URL.
 */
package com.obdera.yuanjian.second.api.apis;

import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.module.BoardListBean;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqListItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;
import com.obdera.yuanjian.second.module.PointListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Retrofit endpoints for chapter points, FAQ lists and details, boards and questions. All
 * parameters go in a query map, and each result is a Observable of the named bean.
 */
public interface FaqApis {

    /**
     * Lives under the sceneteach path, unlike the other calls here, which all sit under the faq
     * path.
     */
    @GET("/mobile/classroom/qz/sceneteach/getChapterPoint.shtm")
    Observable<PointListBean> getChapterAndPoint(@QueryMap Map<String,String> map);

    @GET("/mobile/classroom/faq/new/getStuFaqList.shtm")
    Observable<FaqListItemBean> getFaqList(@QueryMap Map<String,String> map);

    @GET("/mobile/classroom/faq/new/getFaqDetail.shtm")
    Observable<FaqItemBean> getFaqItems(@QueryMap Map<String,String> map);

    /**
     * Writes return BaseBean rather than a specific result bean.
     */
    @POST("/mobile/classroom/faq/saveFaq.shtm")
    Observable<BaseBean> postFaqWithPoint(@QueryMap Map<String,String> map);

    @GET("/mobile/classroom/faq/new/getStuBoardList.shtm")
    Observable<BoardListBean> getBoardList(@QueryMap Map<String,String> map);

    /**
     * Returns BaseBean, like postFaqWithPoint.
     */
    @POST("/mobile/classroom/faq/new/delNoAnswerFaq.shtm")
    Observable<BaseBean> deleteFaq(@QueryMap Map<String,String> map);

    /**
     * Uses the older faq path, without the new segment that most of the reads here use.
     */
    @GET("/mobile/classroom/faq/getQuestionDetail.shtm")
    Observable<FaqQuestionBean> getFaqQuestion(@QueryMap Map<String,String> map);
}
