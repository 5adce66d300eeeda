/*
 * Base list row for a location entry: a ConstraintLayout whose concrete subclasses fill themselves
 * from a PoiItem through bindPoiItem.
 */
package com.ss.android.buzz.location

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.PoiItem

abstract class LocationItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    abstract fun bindPoiItem(item: PoiItem)
}
