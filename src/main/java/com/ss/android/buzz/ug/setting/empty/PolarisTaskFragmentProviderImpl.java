/*
 * Returns a new, empty Fragment instance on every createFragment call, with no arguments set.
 */
package com.ss.android.buzz.ug.setting.empty;

import androidx.fragment.app.Fragment;

public final class PolarisTaskFragmentProviderImpl implements PolarisTaskFragmentProvider {

    @Override
    public final Fragment createFragment() {
        return new Fragment();
    }
}
