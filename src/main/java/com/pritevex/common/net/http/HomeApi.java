package com.pritevex.common.net.http;

import com.pritevex.common.data.PptHomeDetailBean;
import com.pritevex.common.data.PptHomeListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The home-list API (HttpFactory.API_IP_1pwang). */
public interface HomeApi {

    /** One page of the articles of a term. */
    @GET("list")
    Observable<PptHomeListBean> getApp_home_list(@Query("page") String page,
                                                 @Query("limit") String limit,
                                                 @Query("termId") String termId);

    /** One article by id. */
    @GET("detail")
    Observable<PptHomeDetailBean> getApp_home_detail(@Query("id") String id);
}
