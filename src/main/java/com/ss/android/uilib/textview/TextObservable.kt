/*
 * Re-measures and requests layout when the text changes, so onMeasure resizes the view and resets
 * the scroll range for the new text.
 */
package com.ss.android.uilib.textview

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TextObservable(val initial: String, init: String, val view: SimpleMarqueeTextView) : ObservableProperty<String>(init) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        if (oldValue != newValue) {
            // view.text already returns the new value, since afterChange runs after the value is
            // stored.
            view.measureText(view.text)
            view.requestLayout()
        }
    }
}
