/*
 * Feature request of type 4, adding nothing beyond name and status.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

class SplitFeatureRequest(featureName: String) : FeatureRequest(featureName, 4)
