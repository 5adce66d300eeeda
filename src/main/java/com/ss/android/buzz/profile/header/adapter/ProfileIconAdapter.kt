/*
 * Binds profile-header entrance icons in a multitype list, building each row in code as a
 * BuzzProfileEntranceIconView and filling it from a BuzzProfileIconModel. The statistics params
 * and more-click action pass from the adapter into each holder, then into the view and its click
 * listener. Binding hides any tip popup, cancels any pending tip job and hides both badges before
 * applying the current model's tip, because recycled views keep state from earlier items.
 */
package com.ss.android.buzz.profile.header.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.profile.BuzzProfileIconModel
import com.ss.android.buzz.profile.header.view.BuzzProfileEntranceIconView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * Holders copy statisticHelper when they are created, so reassigning it reaches only holders
 * created afterwards.
 */
class ProfileIconAdapter(var statisticHelper: EventParams, val moreClickAction: () -> Unit) :
    ItemViewBinder<BuzzProfileIconModel, ProfileIconViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProfileIconViewHolder {
        val context = parent.context
        val iconView = BuzzProfileEntranceIconView(context)

        return ProfileIconViewHolder(iconView, statisticHelper, moreClickAction)
    }

    override fun onBindViewHolder(viewHolder: ProfileIconViewHolder, data: BuzzProfileIconModel) {
        val iconModel = data
        // Binding stops here if the holder's view is not a BuzzProfileEntranceIconView.
        val iconView = viewHolder.iconView as? BuzzProfileEntranceIconView ?: return
        val helper = viewHolder.statisticHelper
        val moreClickAction = viewHolder.moreClickAction

        iconView.iconModel = iconModel
        iconView.statisticsTracker = helper
        iconView.tipShown = false

        // A positive resource id takes priority; a zero or negative id falls back to loading
        // iconImage.
        if (iconModel.iconResId > 0) {
            iconView.findViewById<SSImageView>(R.id.icon)!!.loadResource(iconModel.iconResId)
        } else {
            iconView.findViewById<SSImageView>(R.id.icon)!!.load(iconModel.iconImage)
        }
        iconView.findViewById<SSTextView>(R.id.text)!!.apply {
            text = iconModel.iconText
        }

        // This event fires on every bind, so rebinding a recycled row reports the show again.
        sendEvent(BuzzStatEvents.HomepagePortalShow(iconModel.iconType))

        iconView.tipPopup?.tryHide()
        iconView.tipJob?.cancel()
        iconView.findViewById<SSTextView>(R.id.badge)?.visibility = View.GONE
        iconView.findViewById<SSTextView>(R.id.badge_with_text)?.visibility = View.GONE

        // tipType 1 shows the plain badge when tipText is null or empty, and otherwise shows the
        // text badge with tipText. tipType 2 leaves the badges hidden and calls the view's
        // refresh. Any other type, or a null tipInfo, leaves both badges hidden.
        if (iconModel.isShow) {
            when (iconModel.tipInfo?.tipType) {
                1 -> {
                    sendEvent(BuzzStatEvents.HomepageReddotShow(iconModel.iconType))
                    // show reddot
                    if (iconModel.tipInfo?.tipText.isNullOrEmpty()) {
                        iconView.findViewById<SSTextView>(R.id.badge)?.visibility = View.VISIBLE
                    } else {
                        iconView.findViewById<SSTextView>(R.id.badge_with_text)?.visibility =
                            View.VISIBLE
                        iconView.findViewById<SSTextView>(R.id.badge_with_text)?.text =
                            iconModel.tipInfo?.tipText
                    }
                }
                2 -> {
                    iconView.refresh()
                }
            }
        }
        // throttled click handler
        val clickInterval = ThrottledClickListener.DOUBLE_TAP_TIMEOUT
        // The double-tap timeout is passed as both throttle intervals.
        iconView.setOnClickListener(
            BuzzProfileEntranceIconView.ClickListener(clickInterval, clickInterval, iconView, iconModel, moreClickAction)
        )
    }
}
