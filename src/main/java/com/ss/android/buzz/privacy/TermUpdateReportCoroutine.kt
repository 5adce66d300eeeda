package com.ss.android.buzz.privacy

import android.util.Pair
import com.ss.android.buzz.helolayer.HeloLayerNetwork
import org.json.JSONObject

/**
 * Tells the layer manager that the terms update notice of a layer was confirmed: its layer,
 * scene, layer and show versions and the time. A "success" answer calls successCallback; a
 * failed request or any other answer calls errorCallback.
 */
fun TermUpdateReportCoroutine(
    layerId: Int,
    sceneId: Int,
    layerVersion: Int,
    showVersion: Int,
    timeStampMillis: Long,
    successCallback: () -> Unit,
    errorCallback: () -> Unit
) {
    val settings = HeloLayerNetwork.settings
    try {
        val response = HeloLayerNetwork.networkClient.postPairs(
            "${settings.host}/api/${settings.apiVersion}/layer_manager/report",
            listOf(
                Pair("layer_id", layerId.toString()), Pair("scene_id", sceneId.toString()),
                Pair("layer_version", layerVersion.toString()), Pair("show_version", showVersion.toString()),
                Pair("timestamp", timeStampMillis.toString())
            ), null, null
        )
        if ("success" == JSONObject(response).optString("message")) successCallback() else errorCallback()
    } catch (e: Exception) {
        errorCallback()
    }
}
