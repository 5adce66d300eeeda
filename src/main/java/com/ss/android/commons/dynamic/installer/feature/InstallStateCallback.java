/*
 * Receives batches of feature state updates and a signal once everything completes.
 */
package com.ss.android.commons.dynamic.installer.feature;

import java.util.List;

public interface InstallStateCallback {
    void onAllCompleted();

    void onStatesUpdated(List<? extends FeatureResult> list);
}
