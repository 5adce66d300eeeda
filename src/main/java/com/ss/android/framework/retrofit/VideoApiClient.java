/*
 * Implements NetClient by sending each request down one of two stacks: a Retrofit
 * SubscriptionRetrofitApi built in the constructor or, when isTtNetEnabled() is true, the ttnet
 * clients IArticleApiServiceForTTNet and HttpRequestApi, which are fetched on first use. Each
 * method checks the switch on every call, so the route can change between requests. Requests run
 * synchronously on the calling thread and return the raw body string. The two video-URL methods
 * are the exception: they parse the JSON into BaseResp and return only the URL. In debug builds
 * the generic get and post methods always take the Retrofit path.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.ttnet_wrapper.ApiClientProvider;
import com.bytedance.ttnet_wrapper.apiclient.frame.HttpRequestApi;
import com.ss.android.application.article.share.media.MediaUtils;
import com.ss.android.application.article.video.VideoApi;
import com.ss.android.application.article.video.VideoUrlResponse;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.network.BaseResp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoApiClient extends BaseApiClient implements NetClient {

    /**
     * Built once in the constructor from the inherited retrofitDefault builder. It serves every
     * non-ttnet branch and the generic requests in debug builds.
     */
    public SubscriptionRetrofitApi apiService;

    /**
     * Stays null until articleApiService() fills it, and the methods here read it only through
     * that accessor.
     */
    public IArticleApiServiceForTTNet articleApiService;

    public VideoApiClient() {
        this.apiService =  retrofitDefault.build().create(SubscriptionRetrofitApi.class);
    }

    /**
     * The ttnet services are looked up on first use: only the ttnet branches need them, and their
     * provider is set up by the network initializer.
     */
    private IArticleApiServiceForTTNet articleApiService() {
        if (articleApiService == null) {
            articleApiService = ApiClientProvider.INSTANCE.getJsonApiClient()
                    .getApiService(BaseUrls.appBaseUrl, IArticleApiServiceForTTNet.class);
        }
        return articleApiService;
    }

    /**
     * Follows the same lazy pattern as articleApiService(), but for the frame client, which takes
     * full URLs rather than declared endpoints; only executeGet and executePostForDebug use it.
     */
    private HttpRequestApi apiFrameClient() {
        if (apiFrameClient == null) {
            apiFrameClient = ApiClientProvider.INSTANCE.getFrameHttpRequestApi();
        }
        return apiFrameClient;
    }

    public static String minCursorKey = "min_cursor";
    @Override
    public String fetchSubscribeList() throws Exception {
        if (isTtNetEnabled()) {
            // execute() blocks until the reply arrives, and body() is null when Retrofit sees a
            // non-2xx status, so this can return null.
            return articleApiService().getSubscribeList(BaseUrls.apiVersion).execute().body();
        }
        return executeCall(apiService.getSubscribedList(BaseUrls.apiVersion), null);
    }


    public static String maxCursorKey = "max_cursor";


    @Override
    public String fetchVideoUrlByVideoId(String param) throws Exception {
        final Map<String, Object> params = ServiceRegistry.getFirst(VideoApi.class).buildParams(param, true);
        if (isTtNetEnabled()) {
            return articleApiService().getVideoURLByVideoID(BaseUrls.apiVersion, params).execute().body();
        }
        return executeCall(apiService.getVideoByVideoId(BaseUrls.apiVersion, params), null);
    }

    @Override
    public String deleteArticle(String data) throws Exception {
        if (isTtNetEnabled()) {
            // The ttnet interface wants a JsonObject body, so the string is parsed first by
            // parseJsonObject, while the Retrofit branch passes data unchanged.
            return articleApiService().deleteArticle(BaseUrls.apiVersion, parseJsonObject(data)).execute().body();
        }
        return executeCall(apiService.deleteArticle(BaseUrls.apiVersion, data), null);
    }

    @Override
    public String createShortUrl(String data) throws Exception {
        if (isTtNetEnabled()) {
            return articleApiService().getShortUrl(parseJsonObject(data)).execute().body();
        }
        return executeCall(apiService.createShortUrl(data), null);
    }

    @Override
    public String fetchVideoUrl(String param) throws Exception {
        Map<String, Object> params = ServiceRegistry.getFirst(VideoApi.class).buildParams(param, true);
        String response = null;
        if (isTtNetEnabled()) {
            response = articleApiService().getPGCVideoLink(BaseUrls.apiVersion, params).execute().body();
        } else {
            response = executeCall(apiService.getVideoUrl(BaseUrls.apiVersion, params), null);
        }
        // The anonymous TypeToken subclass keeps the generic type BaseResp<VideoUrlResponse> so
        // Gson can fill the nested data. If response is null, Gson returns null and the method
        // ends with null.
        final BaseResp<VideoUrlResponse> result = GsonProvider.getGson().fromJson( response,
                                                                               new com.google.gson.reflect.TypeToken<BaseResp<VideoUrlResponse>>(){}.getType());
        // The method returns null for a null parse result, a response whose isSuccess() is false,
        // or one without data.
        if (result != null && result.isSuccess() && result.getData() != null) {
            return result.getData().mVideoUrl;
        }
        return null;
    }
    @Override
    public String executePost(Map<String, Object> params) throws Exception {
        if (isTtNetEnabled()) {
            // On ttnet the map becomes the query string of a GET to /api/{version}/push.
            return articleApiService().getLocalPullMessage(BaseUrls.apiVersion, params).execute().body();
        }
        return executeCall(apiService.getPush(BaseUrls.apiVersion, params), null);
    }

    @Override
    public String fetchShareVideoDownloadUrl(String videoId, String vid, int storeType) throws Exception {
        // MediaUtils builds the query from the three ids. The parsing below mirrors fetchVideoUrl
        // but uses ShareVideoInfo as the data type.
        Map<String, Object> params = MediaUtils.buildVideoParams(videoId, vid, storeType);
        String response = null;
        if (isTtNetEnabled()) {
            response = articleApiService().getShareVideoDownloadLink(BaseUrls.apiVersion, params).execute().body();
        } else {
            response = executeCall(apiService.getDownloadUrl(BaseUrls.apiVersion, params), null);
        }
        final BaseResp<MediaUtils.ShareVideoInfo> result = GsonProvider.getGson().fromJson( response,
                                                                               new com.google.gson.reflect.TypeToken<BaseResp<MediaUtils.ShareVideoInfo>>(){}.getType());
        if (result != null && result.isSuccess() && result.getData() != null) {
            return result.getData().mVideoUrl;
        }
        return null;
    }

    @Override
    public String executePostForDebug(String url, String param, Map<String, String> requestHeader) throws Exception {
        // Debug builds skip the ttnet check and always post through Retrofit with the caller's
        // headers.
        if (AppConfig.isDebugBuild) {
            return executeCall(apiService.postUrl(url, param, requestHeader), null);
        }
        if (isTtNetEnabled()) {
            // The frame client gets url and param here, and its two trailing arguments are null.
            return apiFrameClient().post(url, param, null, null);
        }
        return executeCall(apiService.postUrl(url, param, requestHeader), null);

    }

    @Override
    public String executeGet(String url, Map<String, Object> param, Map<String, String> requestHeader) throws Exception {
        if (AppConfig.isDebugBuild) {
            return executeCall(apiService.getUrl(url, param, requestHeader), null);
        }
        if (isTtNetEnabled()) {
            Map<String, String> params = new LinkedHashMap<>();
            // param must be non-null here because its keys are iterated. A String value is kept,
            // null stays null, and any other value goes through String.valueOf. For example, {"n":
            // 5, "q": "x"} becomes {"n": "5", "q": "x"}, and the LinkedHashMap keeps param's
            // iteration order.
            for(String key : param.keySet()) {
                Object value = param.get(key);
                params.put(key, value instanceof String ? (String) value : (value != null ? String.valueOf(value) : null));
            }
            return apiFrameClient().get(url, params, (List) null, (List) null);
        }
        return executeCall(apiService.getUrl(url, param, requestHeader), null);
    }

    /**
     * Filled only by apiFrameClient(), so it stays null until the first ttnet get or post.
     */
    private HttpRequestApi apiFrameClient;
}
