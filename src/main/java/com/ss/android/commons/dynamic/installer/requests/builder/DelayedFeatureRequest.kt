/*
 * Builds a type-2 feature request whose only extra option, isDelayed, is copied to localOnly after
 * FeatureRequest sets the name and status.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

import com.ss.android.commons.dynamic.installer.requests.InstallRequest

class DelayedFeatureRequest(featureName: String) : FeatureRequest(featureName, 2) {
    var isDelayed = false

    override fun configure(request: InstallRequest) {
        super.configure(request)
        request.finished = true
        request.localOnly = isDelayed
    }
}
