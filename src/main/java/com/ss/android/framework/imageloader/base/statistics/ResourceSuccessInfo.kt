/*
 * Records a successful resource load: its model string, optional view context and response size.
 */
package com.ss.android.framework.imageloader.base.statistics

import com.ss.android.framework.imageloader.base.ImageLoaderView

data class ResourceSuccessInfo(
    val model: String,
    val viewContext: ImageLoaderView.ViewContext?,
    val responseSize: Long
)
