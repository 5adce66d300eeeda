package com.ss.android.buzz.feed.biz

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The feed lists' layout manager: a vertical list.
 */
open class BuzzLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
