/*
 * Declares two Retrofit GET endpoints and exposes each as a static method returning an RxJava
 * Observable of the unwrapped payload. Each call builds the service through RxHttpClient and
 * applies the I/O-to-main scheduler transformer. It then applies
 * RxSchedulersHelper.handleResponse, which turns the CoreResponse<T> stream into a stream of T.
 */
package com.core.api;

import com.core.bean.MaterialBean;
import com.core.http.RxHttpClient;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxSchedulersHelper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public final class CoreApi {



    interface ICoreApi {
        /**
         * The leading slash makes Retrofit resolve this path from the host root of the base URL,
         * dropping any path the base URL has.
         */
        @GET("/api/gam/community/v1/aliyun/getAliyunApiAuthByGet")
        Observable<CoreResponse<Map<String, String>>> getAliyunOfficeAuth(@QueryMap Map<String, String> params);

        /**
         * 素材列表
         */
        @GET("/api/gam/community/v1/material/getmateriallist")
        Observable<CoreResponse<List<MaterialBean>>> getMaterialList(@Query("id") String id,
                                                                     @Query("length") int length,
                                                                     @Query("placeType") int placeType);
    }


    public static Observable<Map<String, String>> getAliyunOfficeAuth2(Map<String, String> params) {
        // A new service proxy is built on every call, and the request is sent only when the
        // returned Observable is subscribed.
        return RxHttpClient.createService(ICoreApi.class)
                .getAliyunOfficeAuth(params)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }



    public static Observable<List<MaterialBean>> getMaterialList2(String id, int length, int placeType) {
        return RxHttpClient.createService(ICoreApi.class)
                .getMaterialList(id, length, placeType)
                .compose(RxSchedulersHelper.ioToMainTransformer())
                .compose(RxSchedulersHelper.handleResponse());
    }


}
