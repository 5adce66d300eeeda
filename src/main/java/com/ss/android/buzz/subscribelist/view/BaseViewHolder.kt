/*
 * Abstract base RecyclerView holder that CountViewHolder extends.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
