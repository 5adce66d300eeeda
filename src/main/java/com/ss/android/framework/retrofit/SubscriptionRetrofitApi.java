/*
 * Retrofit endpoints for article, video, push, subscription and short-URL calls. Most use fixed
 * paths relative to the Retrofit base URL with an integer api_version path segment. Two free-form
 * methods, postUrl and getUrl, take a full URL instead.
 */
package com.ss.android.framework.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SubscriptionRetrofitApi {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * while a path starting with / replaces that path. With a base path of /v/ and apiVersion 2,
     * this call goes to /v/api/2/article/pgc/delete, but get_url goes to /api/2/video/get_url.
     */
    @POST("api/{api_version}/article/pgc/delete")
    Call<String> deleteArticle(@Path("api_version")
                                            int apiVersion, @Body String body);

    /**
     * The QueryMap values are Objects, and Retrofit sends the toString of each one as the query
     * value.
     */
    @GET("/api/{api_version}/video/get_url")
    Call<String> getVideoUrl(@Path("api_version")

                                          int apiVersion, @QueryMap

                                          Map<String, Object> params);

    @POST("/short_url/create")
    Call<String> createShortUrl( @Body
                                              String requestBody);

    @POST
    Call<String> postUrl(@Url
                                      String url, @Body
                                      String requestBody, @HeaderMap
                                      Map<String, String> headers);

    @GET
    Call<String> getUrl(@Url
                                     String url, @QueryMap
                                     Map<String, Object> params, @HeaderMap
                                     Map<String, String> headers);

    @GET("/api/{api_version}/subscription/subscribed_list")
    Call<String> getSubscribedList(@Path("api_version")
                                                int apiVersion);

    @GET("/api/{api_version}/video/get_by_video_id")
    Call<String> getVideoByVideoId(@Path("api_version") int v,
                                                @QueryMap Map<String, Object> params);

    @GET("api/{api_version}/push")
    Call<String> getPush(@Path("api_version")
                                      int apiVersion, @QueryMap
                                      Map<String, Object> params);

    @GET("api/{api_version}/video/get_download_url")
    Call<String> getDownloadUrl(@Path("api_version")
                                             int apiVersion, @QueryMap
                                             Map<String, Object> params);
}
