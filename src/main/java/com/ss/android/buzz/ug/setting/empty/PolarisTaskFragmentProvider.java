/*
 * Interface that supplies a Fragment through one factory method.
 */
package com.ss.android.buzz.ug.setting.empty;

import androidx.fragment.app.Fragment;

public interface PolarisTaskFragmentProvider {
    Fragment createFragment();
}
