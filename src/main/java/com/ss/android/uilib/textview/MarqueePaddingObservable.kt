/*
 * Keeps the marquee's scroll range in step with its gap: when the gap value changes on a measured
 * view, the animator's end value is reset.
 */
package com.ss.android.uilib.textview

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MarqueePaddingObservable(val initial: Float, init: Float, val view: SimpleMarqueeTextView) : ObservableProperty<Float>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
        if (oldValue != newValue) {
            // An unmeasured view skips this, because onMeasure sets the range on the next layout
            // pass.
            if (view.measuredWidth > 0) {
                view.animator.setFloatValues(0f, view.measuredWidth + view.marqueePaddingInDp)
            }
        }
    }
}
