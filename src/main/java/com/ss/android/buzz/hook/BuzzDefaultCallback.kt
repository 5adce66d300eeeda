/*
 * A BuzzContextHelper that does nothing: it returns no display text and prepare does no work.
 */
package com.ss.android.buzz.hook

import android.content.Context

class BuzzDefaultCallback : BuzzContextHelper {
    override fun getDisplayText(context: Context): String? {
        return null
    }

    override fun prepare(context: Context) {
    }
}
