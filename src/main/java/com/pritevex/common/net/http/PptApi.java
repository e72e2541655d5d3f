package com.pritevex.common.net.http;

import com.pritevex.common.bean.PPT_Detail_bean;
import com.pritevex.common.bean.PPT_Rmjc_bean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The lesson API (HttpFactory.getAPI_IP_PPT). */
public interface PptApi {

    /** The lessons of a course. */
    @GET("list")
    Observable<PPT_Rmjc_bean> getPPt_Ru_Men_Jiao_Cheng(@Query("id") String id);

    /** The video URL of a lesson. */
    @GET("detail")
    Observable<PPT_Detail_bean> getPPt_Details_Jiao_Cheng(@Query("vid") String vid);
}
