/*
 * A visibility callback that ignores its argument and does nothing.
 */
package com.ss.android.buzz.photoviewer

object PageVisibilityLambda: (Boolean) -> Unit {
    override fun invoke(visible: Boolean) = Unit
}
