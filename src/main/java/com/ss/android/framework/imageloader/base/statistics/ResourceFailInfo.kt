/*
 * Records a failed resource load: its model string, optional view context and error.
 */
package com.ss.android.framework.imageloader.base.statistics

import com.ss.android.framework.imageloader.base.ImageLoaderView

data class ResourceFailInfo(
    val model: String,
    val viewContext: ImageLoaderView.ViewContext?,
    val throwable: Throwable?
)
