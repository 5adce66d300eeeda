/*
 * RecyclerView holder keeping a typed BuzzUserPickEntryView, used by both pick-list binders.
 */
package com.ss.android.buzz.user.search.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.user.search.view.BuzzUserPickEntryView

public class UserPickViewHolder public constructor(
    public val entryView: BuzzUserPickEntryView
) : RecyclerView.ViewHolder(entryView)
