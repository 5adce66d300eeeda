/*
 * Fetches community banner data and a recommended-user alert list over HTTP, building each URL
 * from the host and API version in the registered config. Both requests follow one path: GET the
 * body, parse it with Gson into a BaseResp through a TypeToken subclass, turn a 403 permission
 * status or an unsuccessful response into an exception, and return the data. getFollowItem blocks
 * its caller and on any failure reports a BannerResultErrorEvent and returns an empty
 * BannerResult. fetchFollowList runs in GlobalScope and folds failures into the UserSearchResult
 * it returns.
 */
package com.ss.android.buzz.onekeyfollow

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.buzz.BannerResult
import com.ss.android.buzz.search.entity.UserSearchResult
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class OneKeyFollowRepositoryImpl : OneKeyFollowRepository {
    /**
     * The config is looked up once, when the repository is constructed, before any request is
     * made.
     */
    private val hostConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()

    override fun getFollowItem(bannerType: Int): BannerResult {
        val urlBuilder = UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/community/banner")
        urlBuilder.addParam("type", bannerType)
        val result = try {
            val resp = networkClient.get(urlBuilder.toString())
            val baseResp = GsonProvider.getGson()
                .fromJson<BaseResp<BannerResult>>(resp, BannerType().type)
            // The 403 check comes before isSuccess, so a forbidden response raises
            // ForbiddenException rather than ServerRespException; both are caught below.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (!baseResp.isSuccess()) {
                throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(resp))
            }
            // A successful response with null data throws here and is caught like any other
            // failure.
            baseResp.data!!
        } catch (e: Exception) {
            // Reports the exception's message, its simple class name and the requested banner
            // type, then falls back to an empty BannerResult.
            EventReporter.report(BannerResultErrorEvent(e.message, e.javaClass.simpleName, bannerType))
            BannerResult()
        }
        return result
    }

    override fun fetchFollowList(
            sourceUid: Long,
            mobileId: Long
    ): Deferred<UserSearchResult> = GlobalScope.async {
        val urlBuilder = UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/recommend_user/alert").apply {
            // The alert, inviter and mobile parameters are sent only when both ids are positive;
            // for example, a sourceUid of 0 requests the bare URL.
            if (sourceUid > 0 && mobileId > 0) {
                // alert_type是一个固定值
                addParam("alert_type", 1)
                addParam("inviter_user_id", sourceUid)
                addParam("mobile_id", mobileId)
            }
        }
        val result = try {
            val resp = networkClient.get(urlBuilder.toString())
            val baseResp = GsonProvider.getGson()
                .fromJson<BaseResp<UserSearchResult>>(resp, RecommendAlertType().type)
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (!baseResp.isSuccess()) {
                throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(resp))
            }
            baseResp.data!!
        } catch (e: Exception) {
            // No event is reported here; the exception is returned inside the result for the
            // caller to inspect.
            UserSearchResult(exception = e)
        }
        result
    }
}
