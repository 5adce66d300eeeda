/*
 * Binds each BuzzUser to a BuzzMentionUserView row with the avatar image and placeholder, the auth
 * type, the name, an optional description, and a click listener for that user. Every view lookup
 * is forced non-null, so the row layout must contain all four ids.
 */
package com.ss.android.buzz.repost.metion.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadModel
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionPresenter
import me.drakeet.multitype.ItemViewBinder

class MentionUserBinder(val context: Context, val presenter: MentionPresenter) :
    ItemViewBinder<BuzzUser, MentionUserHolder>() {
    override fun onCreateViewHolder(infater: LayoutInflater, parent: ViewGroup): MentionUserHolder {
        // The row is built from the binder's stored context, the inflater goes unused, and the
        // view sets its own size.
        return MentionUserHolder(BuzzMentionUserView(context))
    }

    override fun onBindViewHolder(holder: MentionUserHolder, user: BuzzUser) {
        val userView = holder.rootView
        userView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.setPlaceholder(context.getDrawable(R.drawable.so)).loadModel(user.avatar)
        }
        userView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!
            .setAvatar(user.getAuthorInfo()?.authType)
        // The followers view is always hidden in mention rows.
        userView.findViewById<TextView>(R.id.followers)!!.visibility = View.GONE
        userView.findViewById<TextView>(R.id.name)!!.text = user.name
        // Both branches set visibility, so a recycled row hides an old description when this
        // user's is null or empty.
        if (!TextUtils.isEmpty(user.description)) {
            userView.findViewById<TextView>(R.id.description)!!.visibility = View.VISIBLE
            userView.findViewById<TextView>(R.id.description)!!.text = user.description
        } else {
            userView.findViewById<TextView>(R.id.description)!!.visibility = View.GONE
        }

        holder.rootView.setOnClickListener(
            BuzzMentionUserClickListener(presenter, user)
        )
    }
}
