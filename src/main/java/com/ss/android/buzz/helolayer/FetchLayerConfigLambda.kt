/*
 * Fetches the layer manager configuration from the host and API version in
 * HeloLayerNetwork.settings, then decodes the JSON envelope into a HeloLayerConfigResp.
 */
package com.ss.android.buzz.helolayer

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.helolayer.config.model.HeloLayerConfigResp
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

suspend fun fetchLayerConfig(): HeloLayerConfigResp {
    val urlBuilder = UrlBuilder(
        "${HeloLayerNetwork.settings.host}/api/${HeloLayerNetwork.settings.apiVersion}/layer_manager/layers"
    )
    // Any failure, including network errors, bad JSON, 403, an unsuccessful response or null data,
    // is caught and becomes an empty HeloLayerConfigResp. Callers never see an exception.
    return try {
        val result: String = HeloLayerNetwork.networkClient.get(urlBuilder.build())
        val baseResp: BaseResp<HeloLayerConfigResp> =
            GsonProvider.getGson().fromJson(result, object : TypeToken<BaseResp<HeloLayerConfigResp>>() {}.type)

        // The 403 permission status is checked before the success flag, so it throws
        // ForbiddenException even when the response reports success.
        if (baseResp.permissionStatus == 403) {
            throw ForbiddenException(baseResp.permissionStatus)
        }
        if (!baseResp.isSuccess()) {
            // The raw text is parsed again only to attach it to the exception, which the catch
            // below discards.
            throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(result))
        }
        baseResp.data!!
    } catch (e: Exception) {
        HeloLayerConfigResp()
    }
}
