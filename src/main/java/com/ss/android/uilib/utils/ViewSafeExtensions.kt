package com.ss.android.uilib.utils

import android.view.View
import android.widget.TextView

/** Sets the visibility of a view that a layout may lack; a missing view is skipped. */
fun View?.safeSetVisibility(visibility: Int) {
    this?.visibility = visibility
}

/** Sets the text of a view that a layout may lack; a missing view is skipped. */
fun TextView?.safeSetText(text: CharSequence?) {
    this?.text = text
}
