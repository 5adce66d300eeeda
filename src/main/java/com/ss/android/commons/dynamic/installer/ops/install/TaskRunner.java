/*
 * Single-method contract for an install step that receives an OpContext and a Kotlin continuation
 * expecting a FeatureResult, returning nothing directly.
 */
package com.ss.android.commons.dynamic.installer.ops.install;

import com.ss.android.commons.dynamic.installer.feature.FeatureResult;
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext;

import kotlin.coroutines.Continuation;

public interface TaskRunner {
    void run(
        OpContext opContext,
        Continuation<? super FeatureResult> continuation);
}
