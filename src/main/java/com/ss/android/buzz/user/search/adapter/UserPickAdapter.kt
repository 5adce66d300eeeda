/*
 * Binds a user row in the pick list. Each bind creates new EventParams chained to the injected
 * helper and fills them with the user's media fields. With an activity available, it adds trace_id
 * and a search_tab of "ugc_user" and reports a show event through BuzzSearchViewModel. It then
 * fills avatar, name, description and followers, and shows the check mark from item.selected. A
 * click hands the user and these params to the presenter, and the adapter itself never changes the
 * selection.
 */
package com.ss.android.buzz.user.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.search.UserSearchContract
import com.ss.android.buzz.user.search.adapter.SearchUserItem.UserItem
import com.ss.android.buzz.user.search.view.BuzzUserPickEntryView
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

public class UserPickAdapter public constructor(
    private val presenter: UserSearchContract.UserSearchView,
    private val eventParamHelper: EventParams
) : ItemViewBinder<UserItem, UserPickViewHolder>() {
    /**
     * Each holder gets a new pick entry view built from the inflater's context, and parent is not
     * used.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserPickViewHolder {
        return UserPickViewHolder(BuzzUserPickEntryView(inflater.context))
    }

    override fun onBindViewHolder(holder: UserPickViewHolder, item: UserItem) {
        val checker = EventParams.checker
        val params = EventParams(
            eventParamHelper,
            this.javaClass.name
        )
        // The user is non-null here, so media_id is always the real id, with no 0 fallback.
        params.putLong("media_id", item.user.id)
        params.putString("media_name", item.user.name, false)
        item.user.getMediaLabel()?.let {
            params.putString("media_label", it, false)
        }
        // Without an activity no show event is sent, and neither trace_id nor search_tab reaches
        // the params given to the click handler.
        holder.entryView.context.getActivity()
            ?.let {
                val vm = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
                params.putString("trace_id", TraceIdManager.currentTraceId() ?: "", false)
                params.putString("search_tab", "ugc_user", false)
                vm.reportEvent(BuzzStatEvents.SearchUserShowEvent(params), "user")
            }

        holder.entryView.apply {
            setAvatar(item.user)
            findViewById<TextView>(R.id.name)!!.text = item.user.getSpannedName()
            setDescription(item.user.getDisplayDescription())
            setFollowers(item.user)
            // selected is a val, so the check icon changes only when a new UserItem with a
            // different flag is bound.
            findViewById<AppCompatImageView>(R.id.user_checked)!!.isVisible = item.selected
            setOnClickListener {
                presenter.onUserSelected(item.user, params)
            }
        }
    }

}
