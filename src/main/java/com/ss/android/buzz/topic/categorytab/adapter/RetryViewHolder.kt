/*
 * Wraps a row's root view; SpacingViewBinder also uses it for blank spacers.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RetryViewHolder (val rootView: View) : RecyclerView.ViewHolder(rootView)
