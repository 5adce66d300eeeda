/*
 * Declares the Retrofit endpoint contract that VideoApiClient fetches from the ttnet JSON client
 * against BaseUrls.appBaseUrl and uses whenever ttnet routing is on. Each method returns
 * Call<String>, so replies reach the caller as raw text and any parsing happens there. Most paths
 * carry an {api_version} segment filled from the int argument. @QueryMap entries become query
 * parameters, and @Body JsonObject arguments are serialized as the request body by the client's
 * converter. A few paths have no version segment and take only a map and/or a body.
 */
package com.ss.android.framework.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds a proxy from these annotations; a returned Call sends nothing until it is
 * executed, which VideoApiClient does synchronously with execute().
 */
public interface IArticleApiServiceForTTNet  {
    /**
     * A POST that carries both query parameters from params and a JSON body.
     */
    @POST("/api/{api_version}/notification/list")
    Call<String> getNotificationList(@Path("api_version") int apiVersion,
                                                          @QueryMap Map<String, Object> params, @Body JsonObject data);

    @POST("/api/{api_version}/notification/count")
    Call<String> getNotificationCount(@Path("api_version") int apiVersion,
                                                           @Body JsonObject data);

    @POST("/api/{api_version}/notification/read")
    Call<String> postNotificationRead(@Path("api_version") int apiVersion,
                                                                 @Body JsonObject data);

    /**
     * A GET takes no body, so every argument ends up in the path or the query string; Retrofit
     * rejects a QueryMap holding a null value.
     */
    @GET("/api/{api_version}/notification/info")
    Call<String> getNotificationInfo(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    // Personalize
    @GET("/api/{api_version}/cold_boot")
    Call<String> getUserPortrait(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * The body is a JsonObject that the caller builds, and the path holds only the version.
     */
    @POST("/api/{api_version}/service/update_user_info")
    Call<String> postUserPortrait(@Path("api_version") int apiVersion, @Body JsonObject data);

    /**
     * Path("api_version") fills {api_version}, e.g. apiVersion 2 gives /api/2/interest/list.
     */
    @GET("/api/{api_version}/interest/list")
    Call<String> getUserAttribute(@Path("api_version") int apiVersion, @QueryMap Map<String,Object> params);

    @POST("/api/{api_version}/interest/update")
    Call<String> postUserAttribute(@Path("api_version") int apiVersion, @Body JsonObject data);

    @GET("/api/{api_version}/follow_recommends")
    Call<String> getFollowRecommendList(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * Uses the same version segment as follow_recommends, plus a further supplement_cards path
     * part.
     */
    @GET("/api/{api_version}/follow_recommends/supplement_cards")
    Call<String> getFollowRecommendSupplementItem(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * Only the version is sent, with no query parameters.
     */
    @GET("/api/{api_version}/subscription/media_category")
    Call<String> getSubscribeCategories(
            @Path("api_version") int apiVersion);

    @GET("/api/{api_version}/subscription/media_collection")
    Call<String> getSubscribeMediasByCategory(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * VideoApiClient.fetchSubscribeList calls this on its ttnet branch and returns the body text
     * unchanged.
     */
    @GET("/api/{api_version}/subscription/subscribed_list")
    Call<String> getSubscribeList(
            @Path("api_version") int apiVersion);

    // BlinkFeed
    @GET("/api/{api_version}/stream")
    Call<String> getBlinkFeedTimeLine(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    // PGCArticle
    @POST("/api/{api_version}/article/info")
    Call<String> getArticleInfo(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params, @Body JsonObject data);

    // Card
    @GET("/api/{api_version}/stream/card")
    Call<String> getCardItem(
            @Path("api_version") int apiVersion, @QueryMap Map<String, String> params);

    // Publish
    @POST("/api/{api_version}/article/pgc/check_title")
    Call<String> checkUgcUploadVideoTitle(@Path("api_version") int apiVersion,
                                                              @Body JsonObject data);

    @POST("/api/{api_version}/article/pgc/publish")
    Call<String> publishArticle(@Path("api_version") int apiVersion,
                                                    @Body JsonObject data);

    /**
     * VideoApiClient.deleteArticle calls this after parsing its string argument into the
     * JsonObject body.
     */
    @POST("/api/{api_version}/article/pgc/delete")
    Call<String> deleteArticle(@Path("api_version") int apiVersion,
                                                       @Body JsonObject data);

    @POST("/api/{api_version}/service/update_device_token")
    Call<String> postDeviceToken(@Path("api_version") int apiVersion, @Body JsonObject data);

    // Ads
    @GET("/api/{api_version}/ad/get")
    Call<String> getApiAd(@Path("api_version")int apiVersion, @QueryMap Map<String, Object> params);

    @GET("/api/{api_version}/ad/splash")
    Call<String> getSplashAd(@Path("api_version") int apiVersion);

    /**
     * Here the version sits inside a segment: apiVersion 3 gives /api/ad/v3/interstitial/, and the
     * path keeps its trailing slash.
     */
    @GET("/api/ad/v{api_version}/interstitial/")
    Call<String> getInterstitialAd(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> map);

    /**
     * There is no version placeholder, so the path is fixed and only params and data vary.
     */
    @POST("/api/ad/post_patch/topbuzz/v1/")
    Call<String> getPostVideoAd(@QueryMap Map<String, Object> params, @Body JsonObject data);

    @POST("/api/{api_version}/ad/dislike")
    Call<String> postAdDislike(@Path("api_version") int apiVersion, @Body JsonObject data);

    // PGC Video
    @GET("api/{api_version}/video/get_download_url")
    Call<String> getShareVideoDownloadLink(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    // PGC Video Get by id request
    @GET("/api/{api_version}/video/get_by_video_id")
    Call<String> getVideoURLByVideoID(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * Shares its query map shape with get_url below but asks for the url_list path.
     */
    @GET("/api/{api_version}/video/get_url_list")
    Call<String> getPGCVideoBitrateLink(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);


    /**
     * VideoApiClient.fetchVideoUrl sends the map from VideoApi.buildParams here and reads
     * mVideoUrl from the parsed reply.
     */
    @GET("/api/{api_version}/video/get_url")
    Call<String> getPGCVideoLink(
            @Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * VideoApiClient.createShortUrl calls this with the parsed data; the path has no version
     * segment.
     */
    @POST("/short_url/create")
    Call<String> getShortUrl(@Body JsonObject data);

    /**
     * Offset and limit go out as named query parameters: apiVersion 2, offset 0 and limit 20 give
     * /api/2/service/location_list?city_list_offset=0&city_list_limit=20.
     */
    @GET("/api/{api_version}/service/location_list")
    Call<String> getCityList(
            @Path("api_version") int apiVersion,
            @Query("city_list_offset") int listOffset,
            @Query("city_list_limit") int listLimit);

    @POST("/api/{api_version}/location/search")
    Call<String> postCitySearch(
            @Path("api_version") int apiVersion,
            @Body JsonObject data);

    /**
     * These stream fake_add and fake_del endpoints both take only a version and a JSON body.
     */
    @POST("/api/{api_version}/stream/fake_add")
    Call<String> addToDebug(
            @Path("api_version") int apiVersion, @Body JsonObject data);

    @POST("/api/{api_version}/stream/fake_del")
    Call<String> deleteFromDebug(
            @Path("api_version") int apiVersion, @Body JsonObject data);

    //Interest Personalize
    @POST("/api/{api_version}/action/interests")
    Call<String> postInterestPersonalize(
            @Path("api_version") int apiVersion, @Body JsonObject data);

    @GET("/api/{api_version}/community/permission/request_count")
    Call<String> getFollowRequestCount(
            @Path("api_version") int apiVersion);

    @GET("/api/{api_version}/user/profile/follower")
    Call<String> getFollowerList(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    @GET("/api/{api_version}/user/profile/following")
    Call<String> getFollowingList(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    /**
     * VideoApiClient.executePost sends its map here, so the entries become the query string of
     * this GET.
     */
    @GET("/api/{api_version}/push")
    Call<String> getLocalPullMessage(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    //Subscribed Box
    @GET("/api/{api_version}/subscription/subscribed_full_list")
    Call<String> getSubscribedSourceList(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    @GET("/api/{api_version}/helo_notification/count")
    Call<String> getNotificationHeloCount(@Path("api_version") int apiVersion);

    @GET("/api/{api_version}/comment/replies")
    Call<String> getCommentReplies(@Path("api_version") int apiVersion,
                                                        @QueryMap Map<String, Object> params);

    /**
     * The three music endpoints differ only in path, and each passes its map as query parameters.
     */
    @GET("/api/{api_version}/music/collection_list")
    Call<String> fetchUgcBgmCollections(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    @GET("/api/{api_version}/music/song_list")
    Call<String> fetchUgcBgmListByCollection(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);

    @GET("/api/{api_version}/music/search_song")
    Call<String> searchUgcBgmList(@Path("api_version") int apiVersion, @QueryMap Map<String, Object> params);
}
