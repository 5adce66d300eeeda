/*
 * Runs the given click lambda at once, without suspending or using the view.
 */
package com.ss.android.buzz.ug.homebanner

import android.view.View

suspend fun View.runViewClick(click: () -> Unit) {
    click.invoke()
}
