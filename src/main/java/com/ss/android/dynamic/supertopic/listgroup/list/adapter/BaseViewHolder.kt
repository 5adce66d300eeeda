/*
 * Abstract RecyclerView view holder base extended by this list's row holders.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
