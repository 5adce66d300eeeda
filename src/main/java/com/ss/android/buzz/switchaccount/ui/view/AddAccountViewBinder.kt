package com.ss.android.buzz.switchaccount.ui.view

import android.view.View
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.switchaccount.AccountInfo
import com.ss.android.buzz.switchaccount.AccountSwitchListener
import com.ss.android.buzz.switchaccount.AddAccountResultEvent
import com.ss.android.buzz.switchaccount.SwitchAccountOperator
import com.ss.android.buzz.switchaccount.ui.SwitchAccountDialog
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.utils.app.LocaleUtils

/**
 * Binds robust behaviour for when the user clicks on the
 * add account view
 * @param itemView The view to receive this behaviour
 * @param switchDialog The dialog this account view lives in
 * @param sendAddAccountEvent Invoker for sending the add account event
 */
fun bindAddAccountClick(itemView: View, switchDialog: SwitchAccountDialog, sendAddAccountEvent: () -> Unit) {
    // ThrottledClickListener drops repeat taps within DOUBLE_TAP_TIMEOUT, so a burst of taps starts
    // at most one add-account flow.
    itemView.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
        /**
         * Callback to handle throttled onClick operations
         */
        override fun onThrottledClick(v: View?) {
            // The callback's view is nullable. A null view does nothing, and no event is sent.
            v?.let {
                sendAddAccountEvent()
                // The dialog is closed before the add flow starts. Neither callback below reopens
                // it.
                switchDialog.dismiss()
                SwitchAccountOperator.addAccount(
                    itemView.context.getActivity(),
                    object : AccountSwitchListener {
                        override fun onSuccess(accountInfo: AccountInfo) {

                            // Setup locale for the given account
                            val setting = SettingLocaleEntity()
                            // A null or empty account locale sets everLoggedOut. The locale is
                            // still parsed and applied below.
                            if (accountInfo.locale.isNullOrEmpty()) {
                                AccountPrefs.everLoggedOut = true
                            }
                            val accountLocale = LocaleUtils.parseLocale(accountInfo.locale)
                            setting.language = LocaleUtils.toLanguageCode(accountLocale)
                            setting.region = accountLocale.country
                            val localSelector = ServiceRegistry.getFirst(LocaleSelector::class.java)
                            localSelector.saveSubLanguages(accountInfo.subLanguages)
                            // Sub-languages are saved before the locale is applied with fromImmersive =
                            // true and the "switch_account" tag.
                            localSelector.applyLocale(
                                FrameworkGlobals.application,
                                setting,
                                "switch_account",
                                fromImmersive = true
                            )

                            // The account city is written and then overwritten by the empty city
                            // below, so nearbyCurrentCity always ends empty here.
                            BuzzNearbySpModel.nearbyCurrentCity.value =
                                BuzzNearbySpModel.NearbyCurrentCity(
                                    accountInfo.city?.cityName ?: "",
                                    accountInfo.city?.geoNameId ?: ""
                                )
                            //切换账号后全部清除，其他cityName和geoNameId传进去的话就是下面的值
                            BuzzNearbySpModel.nearbyCurrentCity.value =
                                BuzzNearbySpModel.NearbyCurrentCity("", "")

                            // The success event is sent only after the locale and city are
                            // updated.
                            sendEvent(AddAccountResultEvent("success"))
                        }

                        // The failure code is not forwarded; only "fail" is reported.
                        override fun onFail(code: Int) {
                            sendEvent(AddAccountResultEvent("fail"))
                        }
                    })
            }
        }
    })
}
