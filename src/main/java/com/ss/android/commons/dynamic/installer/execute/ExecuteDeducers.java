/*
 * Provides two shared OpDeducer singletons that judge, from the previous FeatureResult, whether an
 * operation should run: one always runs it, the other runs it only as a fallback.
 */
package com.ss.android.commons.dynamic.installer.execute;

import com.ss.android.commons.dynamic.installer.feature.FeatureResult;

public final class ExecuteDeducers {
    public final static OpDeducer alwaysExecuteDeducer = new OpDeducer() {
        @Override
        public final boolean shouldExecute(FeatureResult prevResult) {
            // Ignores prevResult entirely, so a null or successful result still runs the
            // operation.
            return true;
        }

        @Override
        public final String toString() {
            return "ALWAYS_EXECUTE_DEDUCER";
        }
    };

    // Executes only when there is no previous result or it did not succeed
    public final static OpDeducer failFallbackDeducer = new OpDeducer() {
        @Override
        public final boolean shouldExecute(FeatureResult prevResult) {
            return prevResult == null || !prevResult.isSuccess();
        }

        @Override
        public final String toString() {
            return "FAIL_FALLBACK_DEDUCER";
        }
    };
}
