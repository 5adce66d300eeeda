/*
 * A Play split-install state listener that also reports a string tag.
 */
package com.ss.android.commons.dynamic.installer.feature.dispatch;

import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

public interface DispatchTagged extends SplitInstallStateUpdatedListener {
    String getTag();
}
