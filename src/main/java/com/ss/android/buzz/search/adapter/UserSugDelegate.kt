/*
 * Binds user suggestions into search rows. Each bind first hands the row to onBindView, builds a
 * fresh set of event parameters and reports a show event. It then fills in the avatar, name,
 * description and follower count. The same parameters go into one throttled click listener set on
 * both the avatar and the whole row, so the later click event carries the same fields as the show
 * event.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.app.CountFormatter
import me.drakeet.multitype.ItemViewBinder

class UserSugDelegate(
    private val eventParamHelper: EventParams,
    private val userSelect: (String) -> Unit,
    private val onBindView: (View) -> Unit
) : ItemViewBinder<UserSuggestion, UserSugViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserSugViewHolder {
        return UserSugViewHolder(inflater.inflate(R.layout.io, parent, false))
    }

    override fun onBindViewHolder(holder: UserSugViewHolder, item: UserSuggestion) {
        onBindView(holder.rootView)
        // Each bind makes a new EventParams under the delegate's parameters, named after the view
        // holder class.
        val mob = EventParams(this.eventParamHelper, UserSugViewHolder::class.java.name).apply {
            putString("enter_profile_click_by", BuzzStatEvents.EnterHomepageEvent.sSource, false)
            putString("topic_click_position", "sug", false)
            // Missing ids are sent as 0 instead of being left out; null strings are passed as they
            // are.
            putLong("word_id", item.id ?: 0L)
            putString("raw_query", item.text, false)
            putString("enter_profile_position", "search_page", false)
            putLong("media_id", item.data?.id ?: 0L)
            putString("media_name", item.data?.name, false)
            // media_label is only added when the data yields a label.
            item.data?.getMediaLabel()?.let { label ->
                putString("media_label", label, false)
            }
        }
        EventReporter.report(BuzzStatEvents.SugShowEvent(mob))

        // Only the first avatar URL is loaded, with R.drawable.so as the placeholder; without one,
        // no image is bound here.
        item.data?.avatar?.urlList?.firstOrNull()?.let { info ->
            holder.rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
                it.placeholderRes(R.drawable.so)
                    .loadModel(info.url)
            }
        }

        if (item.data?.hasLiveRoom() == true) {
            // The live service is only looked up here; the result is not used.
            ServiceRegistry.getFirst(LiveService2::class.java)
        }
        holder.rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(item.data?.getAuthorInfo()?.authType)
        holder.rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
        item.data?.name?.let {
            holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_name)!!.text = it
        }
        // There are two layouts. With no recommend reason, the description gets one line and the
        // follower count is shown. With a reason, the reason gets up to two lines and the follower
        // view is hidden.
        if (item.data?.recommendReason.isNullOrEmpty()) {
            holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_description)!!.let { tv ->
                tv.maxLines = 1
                holder.setDescription(item.data?.getDisplayDescription())
                holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_followers)!!.let { view ->
                    view.visibility = View.VISIBLE
                    // The follower text, formatted by CountFormatter plus " followers", is only
                    // set when data is present.
                    item.data?.let { data ->
                        holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_followers)!!.text =
                            CountFormatter.formatCompact(holder.rootView.context, data.followersCount) + " followers"
                    }
                }
            }
        } else {
            holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_description)!!.let { tv ->
                tv.maxLines = 2
                holder.rootView.findViewById<SSTextView>(R.id.search_user_sug_followers)!!.let { view ->
                    view.visibility = View.GONE
                }
                holder.setDescription(item.data?.recommendReason)
            }
        }
        // mob is the same object reported in the show event above; 1000L is the interval given to
        // ThrottledClickListener.
        val clickListener = UserSugViewHolder.UserSugClickListener(
            holder,
            item,
            eventParamHelper,
            userSelect,
            mob,
            1000L
        )
        holder.rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setOnClickListener(
            clickListener
        )
        holder.rootView.setOnClickListener(clickListener)
    }
}
