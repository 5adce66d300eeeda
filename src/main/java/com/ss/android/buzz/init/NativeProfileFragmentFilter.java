/*
 * Accepts a fragment only when it implements ProfileEventListener. A null fragment, or any other
 * fragment, returns false, and the filter keeps no state.
 */
package com.ss.android.buzz.init;

import androidx.fragment.app.Fragment;

import com.bytedance.i18n.business.framework.init.service.FragmentFilter;
import com.ss.android.buzz.nativeprofile.ProfileEventListener;

public final class NativeProfileFragmentFilter implements FragmentFilter {
    @Override // com.bytedance.i18n.business.framework.init.service.FragmentFilter
    public final boolean accept(Fragment fragment) {
        return (fragment != null) && (fragment instanceof ProfileEventListener);
    }
}
