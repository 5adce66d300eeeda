/*
 * Restarts or stops the view's marquee through restartMarquee whenever the show flag actually
 * changes; setting the same value does nothing.
 */
package com.ss.android.uilib.textview

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ShowMarqueeObservable(val initial: Boolean, init: Boolean, val view: SimpleMarqueeTextView) : ObservableProperty<Boolean>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue != newValue) {
            SimpleMarqueeTextView.restartMarquee(view)
        }
    }
}
