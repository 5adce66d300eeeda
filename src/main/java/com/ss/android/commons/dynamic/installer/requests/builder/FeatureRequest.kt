/*
 * Base feature request whose configure copies the feature name and the subclass-chosen requestType
 * onto the request's featureName and status.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

import com.ss.android.commons.dynamic.installer.requests.InstallRequest

open class FeatureRequest(
    val featureName: String,
    val requestType: Int
) : RequestBuilder() {
    override fun configure(request: InstallRequest) {
        request.featureName = featureName
        request.status = requestType
    }
}
