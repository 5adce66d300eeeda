/*
 * A BuzzContextHelper with no display text and a prepare that does nothing.
 */
package com.ss.android.buzz.hook

import android.content.Context

class BuzzNullCallback : BuzzContextHelper{
    override fun getDisplayText(context: Context): String? {
        return null
    }

    override fun prepare(context: Context) {
    }
}
