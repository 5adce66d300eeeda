/*
 * Keeps splash-screen flags and mode as process-wide mutable values in a companion object;
 * initialMode copies mode's starting value of 1.
 */
package com.ss.android.application.app.splash

class SplashState {
    companion object {
        const val SPLASH_VERSION = 2
        var shownOnce = false
        var enabled = true
        var needAutoRefresh = true

        var mode = 1
        // mode 的初始值
        var initialMode = mode
    }
}
