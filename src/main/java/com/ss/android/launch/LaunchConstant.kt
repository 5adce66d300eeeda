package com.ss.android.launch

/**
 * Launch timing constants.
 */
object LaunchConstant {
    /**
     * Milliseconds the main page waits after launch before it runs the deferred launch work
     * (preloading, init preparation), so the first frames are not slowed down.
     */
    const val DelayTime = 3000L
}
