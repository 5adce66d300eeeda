/*
 * Feature request of type 3, with no options beyond name and status.
 */
package com.ss.android.commons.dynamic.installer.requests.builder

class ScheduledFeatureRequest(featureName: String) : FeatureRequest(featureName, 3)
