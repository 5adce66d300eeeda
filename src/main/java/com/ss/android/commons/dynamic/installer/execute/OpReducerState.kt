package com.ss.android.commons.dynamic.installer.execute

/**
 * Life of an OpReducer: created, running its sequences, done.
 */
enum class OpReducerState {
    INIT, RUNNING, COMPLETE
}
