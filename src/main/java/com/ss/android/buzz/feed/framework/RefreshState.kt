/*
 * Guards a pull-to-refresh state machine: transitionTo changes state only along allowed moves and
 * reports whether it did, checking and writing under a lock on this object.
 */
package com.ss.android.buzz.feed.framework

class RefreshState {
    var state: State = State.normal

    companion object {
        val TAG: String = RefreshState::class.java.toString()
    }

    fun transitionTo(newState: State?): Boolean {
        var retValue = false

        synchronized(this) {
            // A null target returns false and leaves state as it was.
            if (newState != null) {
                // Allowed moves: anything to normal, normal or loading to pulling, and only normal
                // to loading; for example loading to pulling returns true, while pulling to
                // loading returns false.
                retValue = when (newState) {
                    State.normal -> when (state) {
                        State.normal -> {
                            true
                        }

                        State.pulling -> {
                            true
                        }

                        State.loading -> {
                            true
                        }
                    }

                    State.pulling -> when (state) {
                        State.normal -> {
                            true
                        }

                        State.loading -> {
                            true
                        }

                        else -> {
                            false
                        }
                    }

                    State.loading -> when (state) {
                        State.normal -> {
                            true
                        }

                        else -> {
                            false
                        }
                    }
                }

                // State is written only after the table approves the move.
                if (retValue) {
                    state = newState
                }
            }
        }

        return retValue
    }

    enum class State {
        // 平时都是在这个状态下
        normal,

        // 手指在屏幕上下拉，没有放手时
        pulling,

        // 放手之后，等待服务端数据到来或是超时未到来，都算加载状态
        loading
    }
}
