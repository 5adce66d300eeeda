/*
 * Holds the load-more footer; the secondary constructor inflates its layout against parent without
 * attaching it, leaving RecyclerView to add the view.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class LoadMoreViewHolder(itemView: View) : MyTeamBaseViewHolder(itemView) {
    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : this(inflater.inflate(R.layout.f7, parent, false))
}
