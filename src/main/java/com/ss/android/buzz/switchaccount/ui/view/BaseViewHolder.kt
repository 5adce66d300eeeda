/*
 * Shared RecyclerView.ViewHolder base for the account list's row holders.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
