/*
 * Retimes and restarts the marquee when speed changes: a new positive speed recomputes the
 * duration on a measured view, and crossing to or from a non-positive speed restarts or stops it.
 */
package com.ss.android.uilib.textview

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SpeedObservable(val initial: Int, init: Int, val view: SimpleMarqueeTextView) : ObservableProperty<Int>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (newValue > 0 && oldValue != newValue) {
            if (view.measuredWidth > 0) {
                // view.speed already holds the new value here, so 300 px of width at 60 px/s gives
                // 5000 ms.
                view.animator.duration = view.measuredWidth * 1000L / view.speed
            }
        }
        // The product is zero or negative when either value is zero or their signs differ, such as
        // 0 to 60 or 60 to -1, the cases where the show condition can flip.
        if (oldValue * newValue <= 0) {
            SimpleMarqueeTextView.restartMarquee(view)
        }
    }
}
