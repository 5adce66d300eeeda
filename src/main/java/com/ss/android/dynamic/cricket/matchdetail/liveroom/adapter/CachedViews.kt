package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.view.View
import androidx.annotation.IdRes

/**
 * The row views' lookup by id that the binders of this package call (the rows keep no cache of
 * their own): the view with that id under this row, or null.
 */
fun View.findCachedView(@IdRes id: Int): View? = findViewById(id)
