/*
 * Binds the mention list's action item to a row inflated from layout fz; binding leaves the view
 * untouched and asks the presenter to load following users.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionPresenter
import me.drakeet.multitype.ItemViewBinder

class MentionActionBinder(val presenter: MentionPresenter): ItemViewBinder<MentionItem.MentionActionData, MentionActionHolder>() {
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): MentionActionHolder {
        val view = layoutInflater.inflate(R.layout.fz, parent, false)
        return MentionActionHolder(view)
    }

    override fun onBindViewHolder(holder: MentionActionHolder, data: MentionItem.MentionActionData) {
        // This runs on every bind, so rebinding or recycling the row requests another load.
        presenter.loadFollowingUsers()
    }
}
