/*
 * Startup work for BuzzMainActivity: it checks the first-launch language, registers the activity
 * on the default EventBus, then tells the image-loader hook listener that the context is ready.
 */
package com.ss.android.buzz

import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import org.greenrobot.eventbus.EventBus

internal fun BuzzMainActivity.doOnCreateBodyCoroutine() {
    ServiceRegistry.getFirst(LocaleSelector::class.java).checkFirstLaunchLanguage()

    EventBus.getDefault().register(this)

    HookRegistry.listener.onContextReady(this)
}
