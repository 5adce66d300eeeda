/*
 * Bundles a failed request's data failures, resource failure and request context into one record.
 */
package com.ss.android.framework.imageloader.base.statistics

import com.ss.android.framework.imageloader.base.request.RequestModel

class FailStatistics(
    val dataFailInfos: List<DataFailInfo>,
    val resourceFailInfo: ResourceFailInfo,
    val requestContext: RequestModel.RequestContext
) : StatisticsRecord() {

    /**
     * Omits requestContext; each part starts on a new line.
     */
    override fun toString(): String {
        return "\n$dataFailInfos\n$resourceFailInfo"
    }

}
