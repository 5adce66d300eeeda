package com.ss.android.uilib.recyclerview

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider line under each row of a vertical list (the account list's rows).
 */
class ListItemDecoration(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL)
