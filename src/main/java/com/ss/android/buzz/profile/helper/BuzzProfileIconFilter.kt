/*
 * Prepares profile icon models for display by giving each item a drawable chosen by its iconId,
 * then keeping only items that have an image or a drawable and a non-empty url. Items with iconId
 * 1 are never added to the result.
 */
package com.ss.android.buzz.profile.helper

import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.profile.BuzzProfileIconModel

fun List<BuzzProfileIconModel>.filterIcon(): List<BuzzProfileIconModel> {
    val result = mutableListOf<BuzzProfileIconModel>()

    this.forEach { item ->


        when (item.iconId) {
            2 -> {
                item.iconResId = R.drawable.y1
            }
            3 -> {
                item.iconResId = R.drawable.y5
            }

            1 -> {
                item.iconResId = R.drawable.y6
            }
        }


        // iconId 2 and 3 get a drawable just above, so they pass with no iconImage as long as url
        // is set.
        val isValid = (!item.iconImage.isNullOrEmpty() || item.iconResId > 0) && !item.url.isNullOrEmpty()

        if (isValid) {

            //如果是直播
            if (item.iconId == 1) {
                val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
            } else {
                result.add(item)
            }
        }

    }
    return result
}
