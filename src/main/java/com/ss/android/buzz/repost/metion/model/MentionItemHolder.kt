/*
 * View holder that keeps the header row view as root for click binding.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MentionItemHolder(val root: View) : RecyclerView.ViewHolder(root)
