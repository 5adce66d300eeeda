/*
 * A singleton zero-argument function that delegates fragment creation to the first registered
 * PolarisTaskFragmentProvider and returns its result unchanged.
 */
package com.ss.android.buzz

import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.ug.setting.empty.PolarisTaskFragmentProvider
import kotlin.jvm.internal.Lambda

internal object ServiceFragmentFactory : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return ServiceRegistry.getFirst(PolarisTaskFragmentProvider::class.java).createFragment()
    }
}
