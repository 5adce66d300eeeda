/*
 * Holds a user suggestion row and handles its description and taps. setDescription hides or fills
 * the description view depending on whether text is present. UserSugClickListener, made by the
 * delegate on each bind, calls the selection callback, reports a click event and opens the user
 * profile route with the row's event parameters.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSTextView

class UserSugViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView){

    /**
     * Null and empty text both hide the view, so callers can pass optional text straight through.
     */
    fun setDescription(description: String?) {
        if (description.isNullOrEmpty()) {
            rootView.findViewById<SSTextView>(R.id.search_user_sug_description)!!.visibility = View.GONE
        } else {
            rootView.findViewById<SSTextView>(R.id.search_user_sug_description)!!.visibility = View.VISIBLE
            rootView.findViewById<SSTextView>(R.id.search_user_sug_description)!!.text = description
        }
    }

    class UserSugClickListener(
        private val holder: UserSugViewHolder,
        private val userSuggestion: UserSuggestion,
        private val helper: EventParams,
        private val userSugSelectAction: (String) -> Unit,
        private val params: EventParams,
        interval: Long
    ) : ThrottledClickListener(interval) {
        override fun onThrottledClick(view: View?) {
            // The live-service lookup runs only for avatar taps on users with a live room; row
            // taps go straight to selection.
            if (view is HeloLiveAvatarView) {
                val data = userSuggestion.data

                if (data != null && data.hasLiveRoom()) {
                    // The live service is only looked up here; the result is not used.
                    ServiceRegistry.getFirst(LiveService2::class.java)
                }
            }
            // A missing name becomes an empty string, so the callback never gets null.
            userSugSelectAction(userSuggestion.data?.name ?: "")
            EventReporter.report(BuzzStatEvents.SugClickEvent(params))
            // Falls back to the application object when the row's context is null; user_id may be
            // null when the suggestion has no data.
            SmartRouter.buildRoute(holder.rootView.context
                ?: FrameworkGlobals.application, "//buzz/user_profile_v2")
                .withEventHelper(params)
                .withParam("user_id", userSuggestion.data?.id).open()
        }
    }
}
