/*
 * Listener interface whose single method receives a changed PolarisConfig.
 */
package com.ss.android.buzz.ug.setting.empty;

import com.ss.android.buzz.ug.setting.config.PolarisConfig;

public interface PolarisTaskConfigListener {
    void onConfigChanged(PolarisConfig change);
}
