package com.ss.android.buzz.repost.metion.model

import androidx.recyclerview.widget.RecyclerView

/**
 * Typed as BuzzMentionUserView because the binder creates rows in code instead of inflating them.
 */
class MentionUserHolder(val rootView: BuzzMentionUserView) : RecyclerView.ViewHolder(rootView)
