/*
 * Holds a list of LayerFilter objects and reports whether any of them lets a layer show.
 */
package com.ss.android.helolayer.filter

import com.ss.android.helolayer.Layer

class LayerMatcherRegistry {

    val matchers = arrayListOf<LayerFilter>()

    /**
     * Stops at the first filter that returns true. An empty list gives false.
     */
    fun matches(config: Layer): Boolean {
        for (layerMatcher in matchers) {
            val result = layerMatcher.shouldShow(config)
            if (result) {
                return true
            }
        }

        return false
    }
}
