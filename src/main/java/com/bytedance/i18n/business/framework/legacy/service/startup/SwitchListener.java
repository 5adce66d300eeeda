/*
 * Declares a callback that receives a switch's new enabled state along with a Context.
 */
package com.bytedance.i18n.business.framework.legacy.service.startup;

import android.content.Context;

public interface SwitchListener {
    void onSwitchChanged(boolean enabled, Context context);
}
