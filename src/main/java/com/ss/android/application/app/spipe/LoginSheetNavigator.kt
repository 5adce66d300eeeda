package com.ss.android.application.app.spipe

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.init.service.ActivityNavigatorExt
import com.bytedance.i18n.business.framework.init.service.DeepLinkIntentFactory
import com.bytedance.i18n.business.framework.init.service.NavigationProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.social.SocialProviderFactory
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The release builds' navigator: shows the sign-in sheet as LoginHelper's debug branch builds it
 * (default style). No deep link factory is given, so deep links fall back as they do without one.
 */
class LoginSheetNavigator : NavigationProvider, ActivityNavigatorExt {
    override fun getDeepLinkFactory(): DeepLinkIntentFactory? = null

    override fun getNavigator(): ActivityNavigatorExt = this

    override fun navigate(activity: Activity, eventParams: EventParams, loginFrom: String, callback: AccountService.LoginCallback) {
        val builder = ServiceRegistry.getFirst(SocialProviderFactory::class.java).create(activity)
                .createFromEvent(eventParams).createFromName(loginFrom)
        builder.dismissable = true
        builder.setStyle("default").build().apply {
            // LoginHelper hands in an AppCompatActivity
            create(activity as FragmentActivity, eventParams, loginFrom)
            dismissCallback = LoginHelper.LoginDialogDismissCallback(callback)
            showWithListener(LoginHelper.LoginDialogListener(callback))
        }
    }
}
