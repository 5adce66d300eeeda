/*
 * Finds the AppCompatActivity behind a context by following baseContext links, and returns null
 * when the chain ends without one.
 */
package com.ss.android.buzz

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity

fun Context.getActivity(): AppCompatActivity? {
    var t: Context = this
    while (t is ContextWrapper) {
        if (t is AppCompatActivity)
            return t
        t = t.baseContext
    }
    return null
}
