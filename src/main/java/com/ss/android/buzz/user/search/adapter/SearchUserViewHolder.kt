/*
 * RecyclerView holder that keeps a typed reference to its BuzzUserSearchEntryView, so binders can
 * call its setters directly.
 */
package com.ss.android.buzz.user.search.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.user.search.view.BuzzUserSearchEntryView

public class SearchUserViewHolder(
    public val entryView: BuzzUserSearchEntryView
) : RecyclerView.ViewHolder(entryView)
