/*
 * Turns AppBarLayout offset changes into three states. onStateChanged is called only when the
 * state differs from the last one, so subclasses see each transition once.
 */
package com.ss.android.uilib.appbar

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Because the start state is IDLE, a first offset between the two ends triggers no callback.
     */
    private var state = State.IDLE

    /**
     * Offset 0 means expanded. An absolute offset of at least totalScrollRange means collapsed, so
     * range 300 and offset -300 collapse. Anything between is IDLE.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        when {
            i == 0 -> {
                if (state != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                state = State.EXPANDED
            }
            Math.abs(i) >= appBarLayout.totalScrollRange -> {
                if (state != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                state = State.COLLAPSED
            }
            else -> {
                if (state != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                state = State.IDLE
            }
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
