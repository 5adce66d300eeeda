/*
 * Watches fragments as they attach. Fragments that are both VisibilityFragment and KeySupplier are
 * added to LayerPathTracker's path while visible and removed from it when hidden.
 */
package com.ss.android.helolayer.lifecycle

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.uilib.base.page.VisibilityFragment
import com.ss.android.uilib.base.page.VisibilityListener

internal class LayerFragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        super.onFragmentAttached(fm, fragment, context)
        // Both types are needed: the listener comes from VisibilityFragment, and the path entry
        // needs a KeySupplier.
        if(fragment !is VisibilityFragment || fragment !is KeySupplier){
            return
        }
        // A new listener is added on every attach, and none is removed here.
        fragment.addVisibilityListener(
            object : VisibilityListener {
                override fun onVisibilityChanged(isVisible: Boolean) {
                    if (isVisible) {
                        LayerPathTracker.addPath(fragment)
                    } else {
                        LayerPathTracker.removePath(fragment)
                    }

                }
            })
    }
}
