/*
 * Keeps a profile and its statistics and passes scroll offsets and profile renders on to a title
 * view. titleView, statistics and profile are set from outside. onOffsetChanged and renderProfile
 * do nothing until titleView is set, and renderProfile also does nothing while profile is null.
 */
package com.ss.android.buzz.profile.title

import androidx.lifecycle.LifecycleOwner
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzActionListener
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.event2.EventParams

class BuzzProfileTitlePresenter(
    val lifecycleOwner: LifecycleOwner,
    val isCompact: Boolean,
    extra: Boolean = false,
    val onActionCallback: (() -> Unit)?
) : BuzzActionListener {
    var isBound = false
    var titleView: BuzzNativeProfileTitleView? = null
    var statistics: EventParams? = null
    var profile: BuzzProfile? = null
    override fun onAction() {
    }

    fun onOffsetChanged(offset: Float, totalRange: Int) {
        titleView?.onScroll(offset, totalRange)
    }

    /**
     * The profile is stored before rendering so that later renderProfile calls can bind it again.
     */
    fun updateProfile(profile: BuzzProfile, isTabTabVertical: Boolean) {
        this.profile = profile
        renderProfile(isTabTabVertical)
    }
    
    fun renderProfile(isTabTabVertical: Boolean) {
        profile?.let { profile ->
            titleView?.bindProfile(profile, statistics, onActionCallback, isTabTabVertical)
        }
    }

    val detailActionService =  ServiceRegistry.getFirst(ActionHelper::class.java)
}
