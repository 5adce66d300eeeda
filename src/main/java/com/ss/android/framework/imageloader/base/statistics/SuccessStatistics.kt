/*
 * Bundles a successful request's data successes, data failures, resource result, load source and
 * request context into one record.
 */
package com.ss.android.framework.imageloader.base.statistics

import com.ss.android.framework.imageloader.base.request.RequestModel

class SuccessStatistics(
    val dataSuccessInfos: List<DataSuccessInfo>,
    val dataFailInfos: List<DataFailInfo>,
    val resourceSuccessInfo: ResourceSuccessInfo,
    val loadFrom: LoadFrom,
    val requestContext: RequestModel.RequestContext
) : StatisticsRecord() {

    /**
     * Omits requestContext; each part starts on a new line.
     */
    override fun toString(): String {
        return "\n$dataSuccessInfos\n$dataFailInfos\n$resourceSuccessInfo\n$loadFrom"
    }
}
