/*
 * View holder that keeps the inflated action row as rootView.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MentionActionHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
