/*
 * Receives one feature result each time a feature's state changes.
 */
package com.ss.android.commons.dynamic.installer.feature;

public interface StateCallback {
    void onStateChanged(FeatureResult featureResult);
}
