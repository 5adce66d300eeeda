/*
 * Receives per-split state results and separate download-status results.
 */
package com.ss.android.commons.dynamic.installer.feature;

public interface ModuleCallback {
    void onSplitState(FeatureResult featureResult);

    void onSplitStatus(FeatureDownloadResult featureDownloadResult);
}
