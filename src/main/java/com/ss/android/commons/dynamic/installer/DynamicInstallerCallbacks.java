/*
 * Joins four callback interfaces into one type, so one implementer receives install-state,
 * state-change, per-module and dynamic-module notifications together.
 */
package com.ss.android.commons.dynamic.installer;

import com.ss.android.commons.dynamic.installer.feature.InstallStateCallback;
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback;
import com.ss.android.commons.dynamic.installer.feature.StateCallback;
import com.ss.android.topbuzz.tools.dynamic.base.DynamicModuleCallback;

public interface DynamicInstallerCallbacks extends InstallStateCallback, StateCallback, ModuleCallback, DynamicModuleCallback {
}
