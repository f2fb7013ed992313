/*
 * Retrofit service declaring eight endpoints, each returning an unexecuted Call that holds the raw
 * ResponseBody, so the caller does the parsing. The two GETs send a map as query parameters. The
 * six POSTs are form-encoded and carry one field, envkeydata, and four of them also send a token
 * header.
 */
package com.plugin.sdk.commons;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RequestAPI {
    /**
     * Paths that begin with a slash resolve against the host of the Retrofit base URL, so any path
     * segment in the base URL is dropped.
     */
    @GET("/packages/inited")
    Call<ResponseBody> getPrivacyUrl(@QueryMap HashMap<String, Object> data);

    @FormUrlEncoded
    @POST("/users/channelLogin/{url}")
    Call<ResponseBody> getChannelLogin(@Path("url") String url, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/orders/createChannelOrder")
    Call<ResponseBody> getChannelCreateOrder(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/notifys/channel/{url}")
    Call<ResponseBody> getChannelOrderNotify(@Header("token") String token, @Path("url") String url, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/rapid")
    Call<ResponseBody> getPhoneNumberOperatorLogin(@Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/retrybind")
    Call<ResponseBody> getChangePhone(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @FormUrlEncoded
    @POST("/users/cancel")
    Call<ResponseBody> getAccountCancellation(@Header("token") String token, @Field("envkeydata") String envkeydata);

    @GET("/comapi")
    Call<ResponseBody> getReport(@QueryMap HashMap<String, Object> data);
}
