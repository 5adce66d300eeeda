/*
 * Common RecyclerView holder type that the list's holders extend.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
