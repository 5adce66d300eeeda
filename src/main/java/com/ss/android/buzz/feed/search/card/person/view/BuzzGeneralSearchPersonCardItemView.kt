/*
 * One slot of the person search card, inflated from a layout, which redraws itself for a given
 * PersonCardState. In the user state it shows the name, avatar, auth type and pendant, and builds
 * event parameters for that user. A click then opens the user's profile, and a show event is
 * reported through the search result view model when one exists for the host activity. In the
 * "more" state it shows an arrow icon in the avatar's place and runs the given callback on click.
 * In the hidden state the slot keeps its space but is blanked and loses its click listener.
 */
package com.ss.android.buzz.feed.search.card.person.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadImage
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.HiddenState
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.MoreState
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.UserState
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class BuzzGeneralSearchPersonCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.ef, this)
    }

    /**
     * The same view is rebound with different states over time, so each branch sets the slot's own
     * visibility and its click listener again.
     */
    fun bindData(item: PersonCardState, eventParamHelper: EventParams, onMoreClick: () -> Unit) {
        when (item) {
            is UserState -> {
                visibility = View.VISIBLE
                // INVISIBLE rather than GONE, so the constraint layout keeps the icon's space.
                findViewById<IconFontImageView>(R.id.more)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.name)!!.text = item.user.name
                findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
                    it.setIntegerOption(R.drawable.so).enableAutoRelease().loadImage(item.user.avatar)
                }

                if (item.user.hasLiveRoom()) {
                    // the service is only looked up here, its result is not used
                    ServiceRegistry.getFirst(LiveService2::class.java)
                }
                // When the user has no author info, null is passed, the same value the "more"
                // state passes.
                findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(item.user.getAuthorInfo()?.authType)
                findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(
                    false)
                findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.findViewById<SSImageView>(R.id.avatar_pendant_bg)!!
                    .loadImage(item.user.pendant)

                // Builds a child EventParams from the passed one, named after this class, carrying
                // the user's id and name, plus the label when present. Both the profile click and
                // the show report below use this object.
                val params = EventParams(eventParamHelper, javaClass.name).apply {
                    putLong("media_id", item.user.id)
                    putString("media_name", item.user.name, false)
                    item.user.mMediaLabel?.let {
                        putString("media_label", it, false)
                    }
                }
                // The click goes through ThrottledClickListener with DOUBLE_TAP_TIMEOUT, and a
                // null view is ignored.
                setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {
                        v?: return
                        if (item.user.hasLiveRoom()) {
                            ServiceRegistry.getFirst(LiveService2::class.java)
                        }
                        openUserProfile(item.user, params)
                    }
                })

                // The show event is reported on every bind of a user slot, but only when the
                // context resolves to an activity and the factory yields a result view model.
                // trace_id is put into params here, so it is also present when the profile is
                // opened on a later click.
                context.getActivity()?.let {
                    ServiceRegistry.getFirst(SearchViewModelFactory::class.java)
                        .getResultViewModel(it)?.let { searchViewModel ->
                            params.putString("trace_id", TraceIdManager.currentTraceId(), false)
                            searchViewModel.reportEvent(BuzzStatEvents.SearchUserShowEvent(params), "all")
                        }
                }
            }
            is HiddenState -> {
                // INVISIBLE keeps the slot's place in the row. Clearing the listener keeps a
                // hidden slot from reacting to a listener set by an earlier bind.
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
            is MoreState -> {
                visibility = View.VISIBLE
                findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.visibility = View.INVISIBLE
                findViewById<IconFontImageView>(R.id.more)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.name)!!.text = context.getString(R.string.rm)
                // Builds the arrow icon from the style resource and shows it through bindAvatar in
                // place of a user avatar. setAvatar then receives null as the auth type.
                IconDrawableBuilder.fromResourceWithSize(context, R.style.m3, 5, 10).let { arrow ->
                    findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
                        it.setImageDrawable(arrow)
                    }
                    findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(null)
                }

                // The click runs the holder's callback, which opens the full user results page.
                setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {
                        v?: return
                        onMoreClick()
                    }
                })
            }
        }
    }
}
