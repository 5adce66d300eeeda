@file:JvmName("SplitStateUtils")

package com.ss.android.topbuzz.tools.dynamic.base.utils.split.state

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/**
 * True once the session can change no more: installed (5), failed (6) or canceled (7).
 */
fun SplitInstallSessionState.isFinished(): Boolean {
    val status = status()
    return status == 5 || status == 6 || status == 7
}

/**
 * True while the session waits for the user to confirm the download (8).
 */
fun SplitInstallSessionState.isRetryState(): Boolean = status() == 8
