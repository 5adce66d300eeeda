/*
 * Declares two ways to start a flow from a FragmentActivity with a string: one reports through a
 * BooleanListener, the other calls back a Kotlin Function0.
 */
package com.ss.android.application.app.spipe;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.i18n.business.framework.init.service.BooleanListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SpipeLauncher {
    void startFlow(FragmentActivity fragmentActivity, String str, BooleanListener booleanListener);

    void startFlowWithCallback(FragmentActivity fragmentActivity, String str, Function0<Unit> function);
}
