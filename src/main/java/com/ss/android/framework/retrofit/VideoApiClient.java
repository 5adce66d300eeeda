package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.ttnet_wrapper.ApiClientProvider;
import com.bytedance.ttnet_wrapper.apiclient.service.JsonApiClient;
import com.bytedance.ttnet_wrapper.apiclient.frame.HttpRequestApi;
import com.ss.android.application.app.network.ApiResponse;
import com.ss.android.application.article.share.media.MediaUtils;
import com.ss.android.application.article.video.VideoApi;
import com.ss.android.application.article.video.VideoUrlResponse;
import com.ss.android.utils.GsonProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each call checks isTtNetEnabled() at call time, so consecutive calls on one instance may take
 * different routes; both services are kept for that.
 */
public final class VideoApiClient extends BaseApiClient implements NetClient {

    public SubscriptionRetrofitApi apiService;

    public IArticleApiServiceForTTNet articleApiService;

    public VideoApiClient() {
        this.apiService =  VideoUrlResponse.build().create(SubscriptionRetrofitApi.class);
        // apiClientHelper is declared further down, but Java runs field initializers before the
        // constructor body, so it is already set here.
        articleApiService = apiClientHelper.createService(BaseUrls.appBaseUrl, IArticleApiServiceForTTNet.class);
    }

    public static String minCursorKey = "min_cursor";
    @Override
    public String fetchSubscribeList() throws Exception {
        if (isTtNetEnabled()) {
            return articleApiService.getSubscribeList(BaseUrls.apiVersion).a().b;
        }
        return executeCall(apiService.getSubscribedList(BaseUrls.apiVersion), null);
    }


    public static String maxCursorKey = "max_cursor";


    @Override
    public String fetchVideoUrlByVideoId(String param) throws Exception {
        // Built before the branch so both routes send the same map.
        final Map<String, Object> params = ServiceRegistry.getFirst(VideoApi.class).buildParams(param, true);
        if (isTtNetEnabled()) {
            return articleApiService.getVideoURLByVideoID(BaseUrls.apiVersion, params).a().b;
        }
        return executeCall(apiService.getVideoByVideoId(BaseUrls.apiVersion, params), null);
    }

    @Override
    public String deleteArticle(String data) throws Exception {
        if (isTtNetEnabled()) {
            // The TTNet route sends data parsed by parseJsonObject; the other route sends the
            // string as is.
            return articleApiService.deleteArticle(BaseUrls.apiVersion, parseJsonObject(data)).a().b;
        }
        return executeCall(apiService.deleteArticle(BaseUrls.apiVersion, data), null);
    }

    @Override
    public String createShortUrl(String data) throws Exception {
        // No version is passed here; the short URL path has none.
        if (isTtNetEnabled()) {
            return articleApiService.getShortUrl(parseJsonObject(data)).a().b;
        }
        return executeCall(apiService.createShortUrl(data), null);
    }

    @Override
    public String fetchVideoUrl(String param) throws Exception {
        Map<String, Object> params = ServiceRegistry.getFirst(VideoApi.class).buildParams(param, true);
        String response = null;
        if (isTtNetEnabled()) {
            response = articleApiService.getPGCVideoLink(BaseUrls.apiVersion, params).a().b;
        } else {
            response = executeCall(apiService.getVideoUrl(BaseUrls.apiVersion, params), null);
        }
        // Both routes yield the body string and are parsed the same way; null comes back unless
        // isSuccess() holds and data is non-null.
        final ApiResponse<VideoUrlResponse> result = GsonProvider.getGson().fromJson( response,
                                                                               new com.google.gson.reflect.TypeToken<ApiResponse<VideoUrlResponse>>(){}.getType());
        if (result.isSuccess() && result.data != null) {
            return result.data.mVideoUrl;
        }
        return null;
    }
    @Override
    public String executePost(Map<String, Object> params) throws Exception {
        if (isTtNetEnabled()) {
            // On the TTNet route this goes to the push path via getLocalPullMessage.
            return articleApiService.getLocalPullMessage(BaseUrls.apiVersion, params).a().b;
        }
        return executeCall(apiService.getPush(BaseUrls.apiVersion, params), null);
    }

    @Override
    public String fetchShareVideoDownloadUrl(String videoId, String vid, int storeType) throws Exception {
        Map<String, Object> params = MediaUtils.buildVideoParams(videoId, vid, storeType);
        String response = null;
        if (isTtNetEnabled()) {
            response = articleApiService.getShareVideoDownloadLink(BaseUrls.apiVersion, params).a().b;
        } else {
            response = executeCall(apiService.getDownloadUrl(BaseUrls.apiVersion, params), null);
        }
        final ApiResponse<MediaUtils.ShareVideoInfo> result = GsonProvider.getGson().fromJson( response,
                                                                               new com.google.gson.reflect.TypeToken<ApiResponse<MediaUtils.ShareVideoInfo>>(){}.getType());
        if (result.isSuccess() && result.data != null) {
            return result.data.mVideoUrl;
        }
        return null;
    }

    @Override
    public String executePostForDebug(String url, String param, Map<String, String> requestHeader) throws Exception {
        // Debug builds always take apiService, whatever the TTNet flag says.
        if (AppConfig.isDebugBuild) {
            return executeCall(apiService.postUrl(url, param, requestHeader), null);
        }
        if (isTtNetEnabled()) {
            return apiFrameClient.post(url, param, null, null);
        }
        return executeCall(apiService.postUrl(url, param, requestHeader), null);

    }

    @Override
    public String executeGet(String url, Map<String, Object> param, Map<String, String> requestHeader) throws Exception {
        if (AppConfig.isDebugBuild) {
            return executeCall(apiService.getUrl(url, param, requestHeader), null);
        }
        if (isTtNetEnabled()) {
            // param must not be null on this route. Values become strings: a String as is, others
            // via String.valueOf (5 becomes "5"), null stays null; LinkedHashMap keeps param's
            // iteration order.
            Map<String, String> params = new LinkedHashMap<>();
            for(String key : param.keySet()) {
                Object value = param.get(key);
                params.put(key, value instanceof String ? (String) value : (value != null ? String.valueOf(value) : null));
            }
            return apiFrameClient.get(url, params, (List) null, (List) null);
        }
        return executeCall(apiService.getUrl(url, param, requestHeader), null);
    }

    public final HttpRequestApi apiFrameClient = ApiClientProvider.INSTANCE.getFrameHttpRequestApi();
    public final JsonApiClient apiClientHelper = ApiClientProvider.INSTANCE.getJsonApiClient();
}
