/*
 * Turns the first visible feed item into a single true value on readyData; later items are ignored
 * once launched is set.
 */
package com.bytedance.i18n.business.service.feed.launch

import android.view.View
import androidx.lifecycle.MutableLiveData

class LaunchReadyNotifier : FeedItemVisibilityListener {
    var launched = false
    val readyData = MutableLiveData<Boolean>()

    override fun onItemVisible(itemView: View) {
        if (!launched) {
            launched = true
            readyData.setValue(true)
        }
    }
}
