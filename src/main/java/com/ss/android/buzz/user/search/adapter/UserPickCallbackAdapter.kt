/*
 * Binds a recommended-user row in the pick list. The onBindView callback runs first for every
 * item, and a suggestion without user data stops there, leaving the view as an earlier bind left
 * it. Otherwise the tracked flag chooses the reporting path. Untracked rows are handed to
 * presenter.showResult and may show the recommendation text in place of description and followers.
 * Tracked rows report a show event through BuzzSearchViewModel and always show description and
 * followers. Row and avatar clicks both send the suggestion and the bind's params to
 * presenter.updateResult.
 */
package com.ss.android.buzz.user.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.user.search.UserSearchContract
import com.ss.android.buzz.user.search.adapter.SearchUserItem.RecommendUserItem
import com.ss.android.buzz.user.search.view.BuzzUserPickEntryView
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

public class UserPickCallbackAdapter public constructor(
    private val presenter: UserSearchContract.UserSearchView,
    private val eventParamHelper: EventParams,
    private val onBindView: (View) -> Unit
) : ItemViewBinder<RecommendUserItem, UserPickViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserPickViewHolder {
        return UserPickViewHolder(BuzzUserPickEntryView(inflater.context))
    }

    override fun onBindViewHolder(holder: UserPickViewHolder, item: RecommendUserItem) {

        // Runs before the null check, so it also fires for rows that return early.
        onBindView(holder.entryView)

        val userData = item.user.data ?: return
        val checker = EventParams.checker
        val params = EventParams(
            eventParamHelper,
            this.javaClass.name
        )
        params.putLong("media_id", userData.id)
        params.putString("media_name", userData.name, false)
        userData.getMediaLabel()?.let {
            params.putString("media_label", it, false)
        }

        // Untracked items go through the presenter, tracked ones report through the search view model.
        if (!item.tracked) {
            // showResult gets the params without trace_id, because that key is added below only
            // for tracked rows.
            presenter.showResult(item.user, params)
        }

        // Only tracked rows with a host activity get trace_id and a show event; untracked rows
        // leave this block at once.
        holder.entryView.context.getActivity()?.let {
            if (!item.tracked) {
                return@let
            }

            val vm = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
            params.putString("trace_id", TraceIdManager.currentTraceId() ?: "", false)
            vm.reportEvent(BuzzStatEvents.SearchUserShowEvent(params), "user")
        }

        holder.entryView.apply {
            userData.let { user ->
                setAvatar(user)
                findViewById<TextView>(R.id.name)!!.text = user.getSpannedName()

                val recTypeContent = item.user.recTypeContent
                // Take an untracked row with non-empty recTypeContent: that text becomes the
                // description and the followers label is hidden. If the text is null or empty, or
                // the row is tracked, the user's own description and follower count are shown.
                if (recTypeContent?.isNotEmpty() == true && !item.tracked) {
                    setDescription(recTypeContent)
                    findViewById<TextView>(R.id.followers)!!.isVisible = false
                } else {
                    setDescription(user.getDisplayDescription())
                    setFollowers(user)
                }

                // The check icon mirrors item.checked; a click only notifies the presenter, so the
                // icon changes when an updated item is bound.
                findViewById<AppCompatImageView>(R.id.user_checked)!!.isVisible = item.checked
            }

            // The avatar container gets the same updateResult call as the row, with the same
            // suggestion and params.
            findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setOnClickListener {
                presenter.updateResult(item.user, params)
            }

            setOnClickListener {
                presenter.updateResult(item.user, params)
            }
        }
    }

}
