/*
 * Binds the platform rows of the account list: each new holder gets its own BuzzAccountItemView,
 * and each bind sets the row title by platform, fills the detail from login state and sends clicks
 * to the presenter's onItemClick.
 */
package com.ss.android.buzz.account.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.account.BuzzAccountContracts
import com.ss.android.coremodel.SharePlatform
import me.drakeet.multitype.ItemViewBinder

class PlatformItemBinder(
    private val presenter: BuzzAccountContracts.AccountPresenter,
) : ItemViewBinder<AccountItem.PlatformItem, PlatformViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlatformViewHolder {
        // Uses only the inflater's context; parent is not used, so BuzzAccountItemView sets its
        // own layout params.
        return PlatformViewHolder(BuzzAccountItemView(inflater.context))
    }

    override fun onBindViewHolder(holder: PlatformViewHolder, item: AccountItem.PlatformItem) {
        val view = holder.view
        val title = view.findViewById<TextView>(R.id.title)!!
        // For Facebook, Twitter, Google and TikTok, bindItem fills the detail; for phone, the
        // detail is set inline with the same rule. A value that matches no branch leaves the
        // recycled row's old title and detail.
        when (item.platformItem) {
            SharePlatform.facebook -> {
                title.text = view.context.getString(R.string.h7)
                view.bindItem(item.platformItem)
            }
            SharePlatform.twitter -> {
                title.text = view.context.getString(R.string.hf)
                view.bindItem(item.platformItem)
            }
            SharePlatform.google -> {
                title.text = view.context.getString(R.string.h9)
                view.bindItem(item.platformItem)
            }
            SharePlatform.tiktok -> {
                title.text = view.context.getString(R.string.hc)
                view.bindItem(item.platformItem)
            }
            SharePlatform.phone -> {
                title.text = view.context.getString(R.string.ha)
                val detail = view.findViewById<TextView>(R.id.detail)!!
                when (item.platformItem.loggedIn) {
                    true -> detail.text = item.platformItem.nickname
                    else -> detail.text = view.context.getString(R.string.hb)
                }
            }
        }

        // Set again on every bind, so a recycled holder passes the presenter the item it now
        // shows.
        holder.itemView.setOnClickListener {
            presenter.onItemClick(item)
        }
    }
}
