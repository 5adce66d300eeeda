package com.ss.android.buzz.init;

import android.app.Activity;

import com.bytedance.i18n.business.framework.init.service.ActivityFilter;
import com.ss.android.buzz.nativeprofile.ProfileEventListener;

/**
 * Activity counterpart of NativeProfileFragmentFilter.
 */
public final class ActivityFilterImpl implements ActivityFilter {
    @Override // com.bytedance.i18n.business.framework.init.service.ActivityFilter
    public final boolean accept(Activity activity) {
        // Accepts only activities that implement ProfileEventListener; null is rejected.
        return (activity != null) && (activity instanceof ProfileEventListener);
    }
}
