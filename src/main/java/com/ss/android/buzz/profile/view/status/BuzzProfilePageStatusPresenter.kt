/*
 * Links a profile status view to the page: it holds the view, exposes it as the extensions
 * container, passes state changes on, and keeps the retry callback the view invokes.
 */
package com.ss.android.buzz.profile.view.status

import android.view.View

import com.ss.android.buzz.profile.data.BuzzProfile

import kotlinx.android.extensions.LayoutContainer

class BuzzProfilePageStatusPresenter : LayoutContainer {

    var statusView: BuzzProfilePageStatusView? = null

    override val containerView: View?
        get() = statusView

    var onRetryClick: (() -> Unit)? = null

    fun updateStatus(targetState: BuzzProfilePageStatusView.Status, profile: BuzzProfile?) {
        // Does nothing while statusView is null.
        statusView?.setCurrentStatus(targetState)
    }
}
