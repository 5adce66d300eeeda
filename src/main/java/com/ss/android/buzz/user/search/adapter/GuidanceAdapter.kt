/*
 * Binds the placeholder row shown for an empty search result. It reports the bind through the
 * injected callback, then loads the holder's default avatar URL into the guidance image over a
 * colour placeholder, and gives the guidance button the holder's profile-opening listener.
 */
package com.ss.android.buzz.user.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.user.search.adapter.SearchUserItem.EmptyItem
import com.ss.android.uilib.base.SSImageView
import me.drakeet.multitype.ItemViewBinder

public class GuidanceAdapter(
    private val onBindView: (View, String?, String?) -> Unit
) : ItemViewBinder<EmptyItem, UserSearchViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): UserSearchViewHolder {
        return UserSearchViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: UserSearchViewHolder, item: EmptyItem) {
        // The callback receives "success" and an empty string even though this row stands for no
        // result.
        onBindView(holder.itemView, "success", "")

        holder.itemView.findViewById<SSImageView>(R.id.guidanceImage)!!
            .placeholderRes(R.color.f2)
            .load(holder.defaultAvatarUrl)

        holder.itemView.findViewById<TextView>(R.id.guidanceButton)!!
            .setOnClickListener(UserSearchViewHolder.OpenProfileClickListener(holder))

    }
}
