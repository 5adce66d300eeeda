/*
 * Carries an entrance icon view with the params and action the adapter reads while binding.
 * release cancels the icon's pending tip job and hides its popup, and does nothing for other view
 * types.
 */
package com.ss.android.buzz.profile.header.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.profile.header.view.BuzzProfileEntranceIconView
import com.ss.android.framework.statistic.event2.EventParams

class ProfileIconViewHolder(
    val iconView: View,
    var statisticHelper: EventParams,
    val moreClickAction: () -> Unit
) : RecyclerView.ViewHolder(iconView) {
    fun release() {
        val profileIconView = iconView as? BuzzProfileEntranceIconView ?: return
        profileIconView.tipJob?.cancel()
        profileIconView.tipPopup?.tryHide()
    }

}
