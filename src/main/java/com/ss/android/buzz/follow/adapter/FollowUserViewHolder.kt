/*
 * Looks up the avatar, name, confirm button and delete area of a follow row once per inflated
 * view, so FollowUserAdapter can fill them; each lookup throws if its id is missing from the
 * layout.
 */
package com.ss.android.buzz.follow.adapter

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView

class FollowUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatar: AvatarView = view.findViewById(R.id.user_portrait)!!
    val nameText: SSTextView = view.findViewById(R.id.user_name)!!
    val confirmButton: Button = view.findViewById(R.id.confirm)!!
    val deleteLayout: View = view.findViewById(R.id.delete_layout)!!
}
