package com.pritevex.common.net.http;

import android.content.Context;

import com.pritevex.config_xn.net_xn.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The lesson and home-list services, built on the current Constant.host.
 */
public class HttpFactory {

    /** The lesson API at host + "lesson/". */
    public static PptApi getAPI_IP_PPT(Context context) {
        return create(Constant.getHost() + "lesson/").create(PptApi.class);
    }

    /** The home-list API at host + "home/". */
    public static HomeApi API_IP_1pwang(Context context) {
        return create(Constant.getHost() + "home/").create(HomeApi.class);
    }

    private static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
