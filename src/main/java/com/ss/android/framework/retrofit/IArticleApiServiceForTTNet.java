package com.ss.android.framework.retrofit;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.w;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b.z;
import com.google.gson.m;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Where a path holds {api_version}, its int parameter carries the same name; keep the two equal
 * when renaming either side.
 */
public interface IArticleApiServiceForTTNet  {
    /**
     * Takes a parameter map and a body object together; the count and read calls below take only
     * the body.
     */
    @s(a = "/api/{api_version}/notification/list")
    com.bytedance.retrofit2.b_2<String> getNotificationList(@w(a = "api_version") int apiVersion,
                                                          @z Map<String, Object> params, @b m data);

    @s(a = "/api/{api_version}/notification/count")
    com.bytedance.retrofit2.b_2<String> getNotificationCount(@w(a = "api_version") int apiVersion,
                                                           @b m data);

    @s(a = "/api/{api_version}/notification/read")
    com.bytedance.retrofit2.b_2<String> postNotificationRead(@w(a = "api_version") int apiVersion,
                                                                 @b m data);

    /**
     * Same notification prefix as above, but with a parameter map and no body.
     */
    @h(a = "/api/{api_version}/notification/info")
    com.bytedance.retrofit2.b_2<String> getNotificationInfo(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    // Personalize
    @h(a = "/api/{api_version}/cold_boot")
    com.bytedance.retrofit2.b_2<String> getUserPortrait(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    @s(a = "/api/{api_version}/service/update_user_info")
    com.bytedance.retrofit2.b_2<String> postUserPortrait(@w(a = "api_version") int apiVersion, @b m data);

    /**
     * Declared with the retrofit2.http GET and Path annotations, unlike its neighbours;
     * Path("api_version") fills {api_version}, e.g. apiVersion 2 gives /api/2/interest/list.
     */
    @GET("/api/{api_version}/interest/list")
    com.bytedance.retrofit2.b_2<String> getUserAttribute(@Path("api_version") int apiVersion, @z Map<String,Object> params);

    @s(a = "/api/{api_version}/interest/update")
    com.bytedance.retrofit2.b_2<String> postUserAttribute(@w(a = "api_version") int apiVersion, @b m data);

    @h(a = "/api/{api_version}/follow_recommends")
    com.bytedance.retrofit2.b_2<String> getFollowRecommendList(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    @h(a = "/api/{api_version}/follow_recommends/supplement_cards")
    com.bytedance.retrofit2.b_2<String> getFollowRecommendSupplementItem(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * Takes only the version; no filters are sent, unlike getSubscribeMediasByCategory below.
     */
    @h(a = "/api/{api_version}/subscription/media_category")
    com.bytedance.retrofit2.b_2<String> getSubscribeCategories(
            @w(a = "api_version") int apiVersion);

    @h(a = "/api/{api_version}/subscription/media_collection")
    com.bytedance.retrofit2.b_2<String> getSubscribeMediasByCategory(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * Used by VideoApiClient.fetchSubscribeList on the TTNet route.
     */
    @h(a = "/api/{api_version}/subscription/subscribed_list")
    com.bytedance.retrofit2.b_2<String> getSubscribeList(
            @w(a = "api_version") int apiVersion);

    // BlinkFeed
    @h(a = "/api/{api_version}/stream")
    com.bytedance.retrofit2.b_2<String> getBlinkFeedTimeLine(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    // PGCArticle
    @s(a = "/api/{api_version}/article/info")
    com.bytedance.retrofit2.b_2<String> getArticleInfo(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params, @b m data);

    // Card
    @h(a = "/api/{api_version}/stream/card")
    com.bytedance.retrofit2.b_2<String> getCardItem(
            @w(a = "api_version") int apiVersion, @z Map<String, String> params);

    // Publish
    @s(a = "/api/{api_version}/article/pgc/check_title")
    com.bytedance.retrofit2.b_2<String> checkUgcUploadVideoTitle(@w(a = "api_version") int apiVersion,
                                                              @b m data);

    @s(a = "/api/{api_version}/article/pgc/publish")
    com.bytedance.retrofit2.b_2<String> publishArticle(@w(a = "api_version") int apiVersion,
                                                    @b m data);

    @s(a = "/api/{api_version}/article/pgc/delete")
    com.bytedance.retrofit2.b_2<String> deleteArticle(@w(a = "api_version") int apiVersion,
                                                       @b m data);

    @s(a = "/api/{api_version}/service/update_device_token")
    com.bytedance.retrofit2.b_2<String> postDeviceToken(@w(a = "api_version") int apiVersion, @b m data);

    // Ads
    @h(a = "/api/{api_version}/ad/get")
    com.bytedance.retrofit2.b_2<String> getApiAd(@w(a = "api_version")int apiVersion, @z Map<String, Object> params);

    /**
     * Only the version is sent; the splash path takes no parameter map.
     */
    @h(a = "/api/{api_version}/ad/splash")
    com.bytedance.retrofit2.b_2<String> getSplashAd(@w(a = "api_version") int apiVersion);

    /**
     * The version sits after a literal v under /api/ad, e.g. apiVersion 3 gives
     * /api/ad/v3/interstitial/ with the trailing slash kept.
     */
    @h(a = "/api/ad/v{api_version}/interstitial/")
    com.bytedance.retrofit2.b_2<String> getInterstitialAd(@w(a = "api_version") int apiVersion, @z Map<String, Object> map);

    /**
     * Fixed path with no version parameter; the v1 is part of the literal string.
     */
    @s(a = "/api/ad/post_patch/topbuzz/v1/")
    com.bytedance.retrofit2.b_2<String> getPostVideoAd(@z Map<String, Object> params, @b m data);

    @s(a = "/api/{api_version}/ad/dislike")
    com.bytedance.retrofit2.b_2<String> postAdDislike(@w(a = "api_version") int apiVersion, @b m data);

    // PGC Video
    @h(a = "api/{api_version}/video/get_download_url")
    com.bytedance.retrofit2.b_2<String> getShareVideoDownloadLink(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    // PGC Video Get by id request
    @h(a = "/api/{api_version}/video/get_by_video_id")
    com.bytedance.retrofit2.b_2<String> getVideoURLByVideoID(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * Returns the URL list; getPGCVideoLink below uses get_url, and VideoApiClient reads mVideoUrl
     * only from that one.
     */
    @h(a = "/api/{api_version}/video/get_url_list")
    com.bytedance.retrofit2.b_2<String> getPGCVideoBitrateLink(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);


    @h(a = "/api/{api_version}/video/get_url")
    com.bytedance.retrofit2.b_2<String> getPGCVideoLink(
            @w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * Not under /api and has no version; VideoApiClient.createShortUrl sends the parsed body here.
     */
    @s(a = "/short_url/create")
    com.bytedance.retrofit2.b_2<String> getShortUrl(@b m data);

    /**
     * Offset and limit are sent as separate values named city_list_offset and city_list_limit, not
     * in a map.
     */
    @h(a = "/api/{api_version}/service/location_list")
    com.bytedance.retrofit2.b_2<String> getCityList(
            @w(a = "api_version") int apiVersion,
            @y(a = "city_list_offset") int listOffset,
            @y(a = "city_list_limit") int listLimit);

    @s(a = "/api/{api_version}/location/search")
    com.bytedance.retrofit2.b_2<String> postCitySearch(
            @w(a = "api_version") int apiVersion,
            @b m data);

    /**
     * fake_add and fake_del below share the stream prefix and take only a body.
     */
    @s(a = "/api/{api_version}/stream/fake_add")
    com.bytedance.retrofit2.b_2<String> addToDebug(
            @w(a = "api_version") int apiVersion, @b m data);

    @s(a = "/api/{api_version}/stream/fake_del")
    com.bytedance.retrofit2.b_2<String> deleteFromDebug(
            @w(a = "api_version") int apiVersion, @b m data);

    //Interest Personalize
    @s(a = "/api/{api_version}/action/interests")
    com.bytedance.retrofit2.b_2<String> postInterestPersonalize(
            @w(a = "api_version") int apiVersion, @b m data);

    @h(a = "/api/{api_version}/community/permission/request_count")
    com.bytedance.retrofit2.b_2<String> getFollowRequestCount(
            @w(a = "api_version") int apiVersion);

    @h(a = "/api/{api_version}/user/profile/follower")
    com.bytedance.retrofit2.b_2<String> getFollowerList(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    @h(a = "/api/{api_version}/user/profile/following")
    com.bytedance.retrofit2.b_2<String> getFollowingList(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * Called by VideoApiClient.executePost on the TTNet route.
     */
    @h(a = "/api/{api_version}/push")
    com.bytedance.retrofit2.b_2<String> getLocalPullMessage(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    //Subscribed Box
    @h(a = "/api/{api_version}/subscription/subscribed_full_list")
    com.bytedance.retrofit2.b_2<String> getSubscribedSourceList(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    /**
     * A separate helo_notification prefix, distinct from notification/count above; only the
     * version is sent.
     */
    @h(a = "/api/{api_version}/helo_notification/count")
    com.bytedance.retrofit2.b_2<String> getNotificationHeloCount(@w(a = "api_version") int apiVersion);

    @h(a = "/api/{api_version}/comment/replies")
    com.bytedance.retrofit2.b_2<String> getCommentReplies(@w(a = "api_version") int apiVersion,
                                                        @z Map<String, Object> params);

    /**
     * collection_list, song_list and search_song each take only the version and a parameter map.
     */
    @h(a = "/api/{api_version}/music/collection_list")
    com.bytedance.retrofit2.b_2<String> fetchUgcBgmCollections(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    @h(a = "/api/{api_version}/music/song_list")
    com.bytedance.retrofit2.b_2<String> fetchUgcBgmListByCollection(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);

    @h(a = "/api/{api_version}/music/search_song")
    com.bytedance.retrofit2.b_2<String> searchUgcBgmList(@w(a = "api_version") int apiVersion, @z Map<String, Object> params);
}
