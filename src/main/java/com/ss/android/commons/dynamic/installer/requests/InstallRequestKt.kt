package com.ss.android.commons.dynamic.installer.requests

import com.ss.android.commons.dynamic.installer.requests.builder.ConfigurableFeatureRequest

/**
 * Create configurable feature install request
 *
 * @see ConfigurableFeatureRequest
 */
fun createRequest(featureName: String) = ConfigurableFeatureRequest(featureName)
