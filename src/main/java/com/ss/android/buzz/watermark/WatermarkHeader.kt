package com.ss.android.buzz.watermark

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UserAuthorInfo

/**
 * Header data for a watermark; author is the only field that can be reassigned.
 */
class WatermarkHeader(
    val title: String?,
    val subtitle: String?,
    val type: Int,
    val appName: String,
    var author: UserAuthorInfo?,
    val image: BzImage?
)
