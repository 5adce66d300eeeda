package com.ss.android.commons.dynamic.installer.execute;

import com.ss.android.commons.dynamic.installer.feature.FeatureResult;

/**
 * Decides from the previous op's result (null for the first op) whether the next op runs.
 */
public interface OpDeducer {
    boolean shouldExecute(FeatureResult prevResult);
}
