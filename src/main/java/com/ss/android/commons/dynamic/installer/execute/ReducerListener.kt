package com.ss.android.commons.dynamic.installer.execute

import com.ss.android.commons.dynamic.installer.feature.FeatureResult

/**
 * Told once an OpReducer has run all its ops, with the results of the ops that ran.
 */
interface ReducerListener {
    fun onResult(resultList: List<FeatureResult>)
}
