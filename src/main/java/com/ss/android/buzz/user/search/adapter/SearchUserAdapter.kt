/*
 * Binds one user search result into a BuzzUserSearchEntryView. Each bind builds a fresh
 * EventParams chained to the injected helper and fills it with the user's media fields. When the
 * context resolves to an activity, it reports a show event through that activity's
 * BuzzSearchViewModel. It then fills the avatar, name, description, follower count and follow
 * button. The same params object goes to the row click, the avatar click and the follow card, so
 * every event from a row carries the fields collected during its bind.
 */
package com.ss.android.buzz.user.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.search.model.SearchUserItem
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.search.BaseSearchContract
import com.ss.android.buzz.user.search.view.BuzzUserSearchEntryView
import com.ss.android.buzz.UserToFollowMapper
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import com.bytedance.i18n.cache.ServiceRegistry
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one search result row. If data is null, the row still sends a show event, its name,
 * avatar and row click are cleared, and its follow button is hidden.
 */
public class SearchUserAdapter public constructor(
    private val presenter: BaseSearchContract.BaseSearchView,
    private val buzzAccount: AccountService,
    private val eventParamHelper: EventParams,
    private val onBindView: (View, String?, String?) -> Unit
) : ItemViewBinder<SearchUserItem, SearchUserViewHolder>() {
    /**
     * Each holder gets a new entry view built from the inflater's context, and parent is not used.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchUserViewHolder {
        return SearchUserViewHolder(BuzzUserSearchEntryView(inflater.context))
    }

    override fun onBindViewHolder(holder: SearchUserViewHolder, item: SearchUserItem) {
        // Called with "success" and an empty string for every item, including items whose data is
        // null.
        onBindView(holder.itemView, "success", "")

        val checker = EventParams.checker
        val params = EventParams(
            eventParamHelper,
            this.javaClass.name
        )
        // With null data, media_id is recorded as 0 and media_name as null, so the show event
        // below still has both keys.
        params.putLong("media_id", item.data?.id ?: 0L)
        params.putString("media_name", item.data?.name, false)
        item.data?.getMediaLabel()?.let {
            params.putString("media_label", it, false)
        }

        // The show event needs a host activity. If the context does not resolve to one, no event
        // is sent and trace_id is never added, so the click handlers get params without it.
        holder.entryView.context.getActivity()
            ?.let {
                val vm = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
                // A missing trace id is stored as an empty string, so the trace_id key is always
                // present once an activity is found.
                params.putString("trace_id", TraceIdManager.currentTraceId() ?: "", false)
                vm.reportEvent(BuzzStatEvents.SearchUserShowEvent(params), "user")
            }

        item.data?.let { user ->
            val entryView = holder.entryView
            // This is true only when the row is the signed-in account, and in that case the follow
            // view is hidden. Follow state for any other user comes from the follow model below.
            val followed = buzzAccount.isCurrentUser(user.id)
            // The avatar widget hands its inner ImageLoaderView to this lambda, which loads the
            // user's avatar URL into it.
            entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar { avatarView: ImageLoaderView ->
                avatarView.loadImage(user.avatar)
            }
            if (user.hasLiveRoom()) {
                ServiceRegistry.getFirst(LiveService2::class.java)
            }
            entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(user.getAuthorInfo()?.authType)
            entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
            entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.isVisible = true

            entryView.findViewById<ImageLoaderView>(R.id.avatar_pendant_bg)!!.loadImage(user.pendant)
            entryView.findViewById<TextView>(R.id.name)!!.text = user.getSpannedName()
            entryView.setDescription(user.getDisplayDescription())
            // The follower count is formatted compactly in the app's default locale and inserted
            // into the R.string.wd format.
            entryView.findViewById<TextView>(R.id.followers)!!.apply {
                text = entryView.context.getString(
                    R.string.wd,
                    CountFormatter.formatCompact(
                        entryView.context,
                        user.followersCount,
                        AppLocaleManager.getDefaultLocale()
                    )
                )
            }

            if (followed) {
                entryView.findViewById<FollowView>(R.id.follow_view)!!.isGone = true
            } else {
                entryView.findViewById<FollowView>(R.id.follow_view)!!.isVisible = true
                // The card gets the row's params, so follow events carry the same media fields. It
                // is attached (onAction), then given the user's follow model.
                ServiceRegistry.getFirst(FollowActionHandler::class.java)
                    .buildCard(
                        entryView.findViewById<FollowView>(R.id.follow_view)!!,
                        params,
                        1,
                        false,
                        null
                    )
                    .apply {
                        onAction()
                        onModelChanged(UserToFollowMapper.toFollowModel(user))
                    }
            }

            // A row click passes the user and this bind's params to the presenter.
            entryView.setOnClickListener {
                presenter.onUserSelected(user, params)
            }
        }

        // Holders are recycled, so a row without data must clear the listener, name, avatar and
        // follow view left by an earlier bind.
        if (item.data == null) {
            holder.entryView.setOnClickListener(null)
            holder.entryView.findViewById<TextView>(R.id.name)!!.text = ""
            holder.entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.isVisible = false
            holder.entryView.findViewById<FollowView>(R.id.follow_view)!!.isGone = true
        }

        // The avatar click is set for every item, null data included. It opens the profile with
        // item.data, which may be null, and with the params built in this bind.
        holder.entryView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.apply {
            setOnClickListener {
                if (item.data?.hasLiveRoom() == true) {
                    ServiceRegistry.getFirst(LiveService2::class.java)
                }
                openUserProfile(item.data, params)
            }
        }
    }
}
