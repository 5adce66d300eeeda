package com.ss.android.framework.page

import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.BaseFragment

/**
 * A page fragment: its event params (made in onCreate) and whether it is still alive, that is
 * added and not destroyed.
 */
abstract class BasePageFragment : BaseFragment() {
    fun eventParams(): EventParams = eventParams

    val isAlive: Boolean
        get() = isAdded && !isLifecycleDestroyed
}
