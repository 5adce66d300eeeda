package com.ss.android.buzz

/**
 * The name much of the code uses for the buzz preference store; it is BuzzModelConfig itself.
 */
typealias BuzzSPModel = BuzzModelConfig
