/*
 * Pairs a nullable isStrangerTip flag with a list of BzImage values named uidImages.
 */
package com.ss.android.buzz.im

import com.ss.android.buzz.BzImage

data class IMTipImageModel(
    val isStrangerTip: Boolean?,
    val uidImages: List<BzImage>
)
