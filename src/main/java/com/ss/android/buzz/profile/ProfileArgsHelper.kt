package com.ss.android.buzz.profile

import android.os.Bundle

/**
 * The profile page's arguments: what a route put in its nested bundle ("arouter_extra_bundle_9527")
 * and the top-level extras lack is copied up, where the profile fragment reads it.
 */
object ProfileArgsHelper {
    fun fillArguments(bundle: Bundle) {
        val nested = bundle.getBundle("arouter_extra_bundle_9527") ?: return
        // keySet() is the copy's own key set: removing from it drops those entries of the copy.
        bundle.putAll(Bundle(nested).apply { keySet().removeAll(bundle.keySet()) })
    }
}
