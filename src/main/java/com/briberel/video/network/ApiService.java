/*
 * Declares the Retrofit endpoints for the user, login, art, aliOSS and comment paths. Every method
 * POSTs a RequestBody built by the caller and returns an RxJava Observable of ResultBean<String>,
 * so callers decode the string payload themselves. No request runs until the returned Observable
 * is subscribed.
 */
package com.briberel.video.network;

import com.common.baselib.bean.ResultBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * the host root.
 */
public interface ApiService {

    @POST("user/logsOff")
    Observable<ResultBean<String>> logsOff(@Body RequestBody body);

    @POST("user/getUserInfo")
    Observable<ResultBean<String>> getUserInfo(@Body RequestBody body);

    @POST("user/otherUserInfo")
    Observable<ResultBean<String>> otherUserInfo(@Body RequestBody body);

    @POST("user/attention")
    Observable<ResultBean<String>> attention(@Body RequestBody body);

    @POST("user/getUserFans")
    Observable<ResultBean<String>> getUserFans(@Body RequestBody body);

    @POST("user/getUserAttentions")
    Observable<ResultBean<String>> getUserAttentions(@Body RequestBody body);

    @POST("login/loginBySms")
    Observable<ResultBean<String>> loginBySms(@Body RequestBody body);

    @POST("login/loginByWechat")
    Observable<ResultBean<String>> loginByWechat(@Body RequestBody body);

    @POST("login/fix/loginByMiaoYan")
    Observable<ResultBean<String>> loginByMiaoYan(@Body RequestBody body);

    @POST("art/artListByPage")
    Observable<ResultBean<String>> getArtList(@Body RequestBody body);

    @POST("art/addArt")
    Observable<ResultBean<String>> addArt(@Body RequestBody body);

    @POST("art/userArtList")
    Observable<ResultBean<String>> userArtList(@Body RequestBody body);

    @POST("art/myArtList")
    Observable<ResultBean<String>> myArtList(@Body RequestBody body);


    @POST("art/zanArt")
    Observable<ResultBean<String>> zanArt(@Body RequestBody body);

    @POST("aliOSS/sts")
    Observable<ResultBean<String>> sts(@Body RequestBody body);

    @POST("art/beginVideo")
    Observable<ResultBean<String>> beginVideo(@Body RequestBody body);

    @POST("comment/getCommentList")
    Observable<ResultBean<String>> getCommentList(@Body RequestBody body);

    @POST("comment/addComment")
    Observable<ResultBean<String>> addComment(@Body RequestBody body);


}
