package com.ss.android.uilib.cropiwa.util

import android.content.res.Resources

/** This many dp in pixels, at the screen's density (48.toDp() is 144 at density 3). */
fun Int.toDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
