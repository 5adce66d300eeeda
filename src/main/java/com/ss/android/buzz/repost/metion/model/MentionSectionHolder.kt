/*
 * View holder that keeps the inflated section row as rootView.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MentionSectionHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
