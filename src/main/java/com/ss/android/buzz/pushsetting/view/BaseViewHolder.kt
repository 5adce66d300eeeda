/*
 * Base type for every view holder on the push settings list, so each row type shares one
 * RecyclerView.ViewHolder parent.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

public abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
