/*
 * Declares a hook that says whether it can handle an activity and is told when that activity is
 * entered.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import android.app.Activity;

public interface ActivityHook {
    boolean canHandle(Activity activity);

    void onEnter(Activity activity);
}
