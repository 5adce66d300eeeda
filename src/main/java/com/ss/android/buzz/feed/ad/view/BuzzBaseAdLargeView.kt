/*
 * Abstract base for large feed ad views that puts an id-keyed cache over findViewById. The map is
 * made on the first lookup, and each missed id is found once and kept for later calls.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ss.android.buzz.feed.ad.AdContract

abstract class BuzzBaseAdLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BuzzDspAdView(context, attrs, defStyle), AdContract.FeedAdView {
  private var mViewCache: HashMap<Int, View>? = null

  override fun findCachedView(id: Int): View? {
    mViewCache ?: hashMapOf<Int, View>().let { mViewCache = it }
    var view = mViewCache?.get(id)
    if (view == null) {
      view = findViewById(id)
      mViewCache?.put(id, view)
    }
    return view
  }
}
