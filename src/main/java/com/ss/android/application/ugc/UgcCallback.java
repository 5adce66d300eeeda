/*
 * Callback notified on completion, given a no-argument Kotlin function as closePanel.
 */
package com.ss.android.application.ugc;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface UgcCallback {

    void onComplete(Function0<Unit> closePanel);
}
