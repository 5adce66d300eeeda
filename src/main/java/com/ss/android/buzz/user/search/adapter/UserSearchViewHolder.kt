/*
 * Inflates the user search row layout into a RecyclerView holder and keeps the row's context. Its
 * nested click listener opens a profile through the first registered ProfileFragmentService.
 */
package com.ss.android.buzz.user.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.profile.fragment.ProfileFragmentService

class UserSearchViewHolder(inflater: LayoutInflater, val parentView: ViewGroup) :
  RecyclerView.ViewHolder(inflater.inflate(R.layout.u_, parentView, false)) {

  val defaultAvatarUrl = "http://cdn.example/origin/005cee00973940110a88.webp"
  val context: Context = itemView.context

  class OpenProfileClickListener(
    val holder: UserSearchViewHolder
  ) : View.OnClickListener {
    override fun onClick(v: View?) {
      // The clicked view is ignored; only the holder's context is passed, so every row opens a
      // profile the same way.
      ServiceRegistry.getFirst(ProfileFragmentService::class.java).openProfile(holder.context)
    }
  }
}
