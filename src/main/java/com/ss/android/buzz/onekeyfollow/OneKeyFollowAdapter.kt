/*
 * Binds each recommended user into one row of a follow list. Each row shows a checkbox for the
 * follow choice, the user's name, a description line and an avatar. Every bind reports a show
 * event through sendEvent and builds fresh click listeners for the bound user. Row and checkbox
 * clicks write the choice into the user's mIsFollowed as 1 or 0 and then call checkFollowButton,
 * so the host can react to the new choices. Avatar clicks open the user's profile with the shared
 * event params.
 */
package com.ss.android.buzz.onekeyfollow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class OneKeyFollowAdapter(private val helper: EventParams, private val checkFollowButton: () -> Unit, private val sendEvent: (id: Long, type: String?) -> Unit) : ItemViewBinder<BuzzUser, OneKeyFollowViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OneKeyFollowViewHolder {
        return OneKeyFollowViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: OneKeyFollowViewHolder, item: BuzzUser) {
        // This runs on every bind, so a recycled row scrolled back into view reports the same user
        // again.
        sendEvent(item.id, BuzzStatEvents.RecommendCardShowEvent.typeLabel(item.descType))
        val cbIfFollow = viewHolder.itemView.findViewById<CheckBox>(R.id.cb_if_follow)!!
        viewHolder.containerView?.context?.let { context ->
            val drawable = context.resources?.getDrawable(R.drawable.a3t)
            // setCompoundDrawables needs bounds to be set first; both sides are 18 dp converted to
            // pixels, and the drawable sits at the checkbox's right.
            drawable?.setBounds(0, 0, ScreenUtils.dpToPx(context, 18).toInt(), ScreenUtils.dpToPx(context, 18).toInt())
            cbIfFollow.setCompoundDrawables(null, null, drawable, null)
        }
        cbIfFollow.isChecked = item.isFollowed()
        viewHolder.itemView.findViewById<SSTextView>(R.id.buzz_influencer_name)!!.text = item.name
        // descType 2 formats the name into a string resource, 3 uses a fixed string, and any other
        // value falls back to the author info, which leaves the line empty when it is null.
        viewHolder.itemView.findViewById<SSTextView>(R.id.buzz_influencer_info)!!.text = when (item.descType) {
            2 -> viewHolder.itemView.context.getString(R.string.mt, item.name)
            3 -> viewHolder.itemView.context.getString(R.string.lp)
            else -> item.getAuthorInfo()?.authorInfo
        }
        val avatar = viewHolder.itemView.findViewById<AvatarView>(R.id.buzz_influencer_avatar)!!
        avatar.loadLevelIcon(item.getAuthorInfo()?.authType, null)
        avatar.getAvatarIcon().placeholderRes(R.drawable.zx).loadImage(item.avatar)
        viewHolder.itemView.setOnClickListener(ItemClickListener(cbIfFollow, item))
        cbIfFollow.setOnClickListener(CheckBoxClickListener(item, cbIfFollow))
        avatar.setOnClickListener(AvatarClickListener(item))
    }

    inner class ItemClickListener(private val box: CheckBox, private val user: BuzzUser) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Taps on the row don't toggle the checkbox, so the state is flipped by hand before it
            // is copied into the user.
            box.isChecked = !box.isChecked
            user.mIsFollowed = if (box.isChecked) 1 else 0
            checkFollowButton()
        }
    }

    inner class CheckBoxClickListener(private val user: BuzzUser, private val box: CheckBox) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new value here.
            user.mIsFollowed = if (box.isChecked) 1 else 0
            checkFollowButton()
        }
    }

    inner class AvatarClickListener(private val user: BuzzUser) : View.OnClickListener {
        override fun onClick(v: View?) {
            openUserProfile(user, helper)
        }
    }
}
