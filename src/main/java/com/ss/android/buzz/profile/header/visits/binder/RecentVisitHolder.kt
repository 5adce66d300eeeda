/*
 * Keeps the entry view typed so binders can call its setters without casting.
 */
package com.ss.android.buzz.profile.header.visits.binder

import androidx.recyclerview.widget.RecyclerView

class RecentVisitHolder(val view: BuzzRecentVisitEntryView) : RecyclerView.ViewHolder(view)
