package com.ss.android.utils.queue

/**
 * One entry of a PreloadQueue. The queue moves it between states with onStateChange, starts it
 * with preLoad and stops it with stop; bindInfo gives the key the queue indexes it by.
 */
interface PreloadItem {
    val currentState: PreloadState
    var previousState: PreloadState

    fun bindInfo(info: String)

    fun preLoad()

    fun stop()

    fun onStateChange(state: PreloadState)
}
