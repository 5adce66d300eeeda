/*
 * Callback pair for foreground and background changes, each given a Context, and the nested
 * implementation ignores both.
 */
package com.bytedance.i18n.business.topbuzzBase.service

import android.content.Context

interface LifecycleListener {

    fun onForeground(context: Context)
    fun onBackground(context: Context)

    class NoOpLifecycleListener : LifecycleListener {
        override fun onForeground(context: Context) {
        }

        override fun onBackground(context: Context) {
        }
    }
}
