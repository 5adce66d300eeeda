package com.ss.android.application.app.spipe

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.init.service.ActivityNavigatorExt
import com.bytedance.i18n.business.framework.init.service.DeepLinkIntentFactory
import com.bytedance.i18n.business.framework.init.service.NavigationProvider
import com.ss.android.buzz.account.AccountService
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The release builds' navigator: shows LoginHelper's sign-in sheet, as its debug branch does
 * (default style). No deep link factory is given, so deep links fall back as they do without one.
 */
class LoginSheetNavigator : NavigationProvider, ActivityNavigatorExt {
    override fun getDeepLinkFactory(): DeepLinkIntentFactory? = null

    override fun getNavigator(): ActivityNavigatorExt = this

    override fun navigate(activity: Activity, eventParams: EventParams, loginFrom: String, callback: AccountService.LoginCallback) {
        // LoginHelper hands in an AppCompatActivity
        LoginHelper.showLoginDialogSheet(activity as FragmentActivity, eventParams, loginFrom, "default", callback)
    }
}
