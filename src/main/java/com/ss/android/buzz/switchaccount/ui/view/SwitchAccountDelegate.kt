/*
 * Binds one account row in the account-switch list and runs the switch when a non-current row is
 * tapped. onBindViewHolder fills in the avatar and name, marks the current account, and gives
 * every other row a throttled click listener. A click reports the event and checks the network. It
 * then replaces the switch dialog with a loading dialog and calls
 * SwitchAccountOperator.switchAccount from a background coroutine. On success, the locale,
 * sub-languages and nearby city are applied. On error, the loading dialog closes, and for one code
 * an error dialog leads to SwitchAccountOperator.addAccount, whose success applies the same
 * settings from the added account.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.switchaccount.AccountInfo
import com.ss.android.buzz.switchaccount.AccountSwitchListener
import com.ss.android.buzz.switchaccount.SwitchAccountListener
import com.ss.android.buzz.switchaccount.SwitchAccountOperator
import com.ss.android.buzz.switchaccount.ui.AccountErrorDialog
import com.ss.android.buzz.switchaccount.ui.SwitchAccountDialog
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.LocaleUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.drakeet.multitype.ItemViewBinder

/**
 * dialog is the switch dialog that is dismissed once a switch starts. sendSwitchAccountEvent is
 * called on each throttled tap of a non-current row, before the network check.
 */
class SwitchAccountDelegate(
    private var dialog: SwitchAccountDialog,
    private val sendSwitchAccountEvent: () -> Unit
) : ItemViewBinder<SwitchAccountItem, SwitchAccountViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SwitchAccountViewHolder {
        return SwitchAccountViewHolder(
            inflater,
            parent
        )
    }

    /**
     * Every view is found with findViewById and forced non-null with !!, so the R.layout.b7 row
     * must contain all these ids or binding throws.
     */
    override fun onBindViewHolder(viewHolder: SwitchAccountViewHolder, baseItem: SwitchAccountItem) {

        baseItem.let { switchItem ->
            viewHolder.let { vh ->
                val accountInfo = switchItem.accountModel.accountInfo
                vh.itemView.apply {
                    findViewById<SSLabelImageView>(R.id.account_avatar)!!
                        .placeholderRes(R.drawable.so)
                        .loadModel(accountInfo.avatarUrl)
                    // The current account shows its name inside current_account_group and hides
                    // account_name. Other rows do the reverse, so only one of the two name views
                    // is visible in a row.
                    if (switchItem.accountModel.isCurrent) {
                        findViewById<Group>(R.id.current_account_group)!!.setVisibility(View.VISIBLE)
                        findViewById<SSTextView>(R.id.account_name)!!.setVisibility(View.GONE)
                        findViewById<SSTextView>(R.id.current_account_name)!!.setText(accountInfo.userName)
                        findViewById<ConstraintLayout>(R.id.switch_account_list_data_item)!!.setBackgroundColor(
                            Color.WHITE
                        )
                        findViewById<SSImageView>(R.id.switch_account_btn)!!.setImageResource(R.drawable.nj)
                        // Rows are recycled, so a listener left from an earlier non-current
                        // binding must be cleared; otherwise tapping the current account would
                        // start a switch to itself.
                        vh.itemView.setOnClickListener(null)
                    } else {
                        findViewById<Group>(R.id.current_account_group)!!.setVisibility(View.GONE)
                        findViewById<SSTextView>(R.id.account_name)!!.setVisibility(View.VISIBLE)
                        findViewById<SSTextView>(R.id.account_name)!!.setText(accountInfo.userName)
                        // accountInfo is captured at bind time, so a click switches to the account
                        // this row showed when it was last bound.
                        vh.itemView.setOnClickListener(object :
                            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                            override fun onThrottledClick(v: View?) {
                                v?.let {
                                    // The event is sent on every throttled tap, including taps
                                    // that the offline check then stops.
                                    sendSwitchAccountEvent()
                                    if (!NetworkUtils.isNetworkAvailable(context)) {
                                        ToastUtils.showTextRes(R.string.tg, Toast.LENGTH_SHORT)
                                        // This return sits inside the inline let lambda and so
                                        // returns from onThrottledClick itself. An offline tap
                                        // leaves the switch dialog open and starts nothing.
                                        return
                                    }

                                    val loadingDialog = LoadingDialog()
                                    // The switch dialog closes before the loading dialog opens. If
                                    // the context has no activity, getActivity() yields null and
                                    // that null is passed to show.
                                    dialog.dismiss()
                                    loadingDialog.show(context.getActivity()?.supportFragmentManager)

                                    // Each tap creates a new scope on the background dispatcher,
                                    // and the returned Job is not kept, so the switch keeps
                                    // running after the row or dialog is gone.
                                    CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                                        SwitchAccountOperator.switchAccount(accountInfo.userId,
                                            object : SwitchAccountListener {
                                                override fun onAccountSwitched(newAccountInfo: AccountInfo) {
                                                    // dismissAllowingStateLoss is used because the
                                                    // activity may already have saved its state when the
                                                    // callback arrives, and a plain dismiss would throw
                                                    // in that case.
                                                    loadingDialog.dismissAllowingStateLoss()
                                                    val settingLocaleEntity = SettingLocaleEntity()
                                                    // Language and region come from the tapped row's
                                                    // accountInfo.locale. The region is the parsed
                                                    // Locale's country, and the language goes through
                                                    // toLanguageCode.
                                                    val lang = LocaleUtils.parseLocale(
                                                        accountInfo.locale)
                                                    settingLocaleEntity.language =
                                                        LocaleUtils.toLanguageCode(lang);
                                                    settingLocaleEntity.region = lang.country;

                                                    val localeSelector =
                                                        ServiceRegistry.getFirst(
                                                            LocaleSelector::class.java)
                                                    // Sub-languages are taken from newAccountInfo, not
                                                    // from the row, and are saved before the locale is
                                                    // applied with the "switch_account" source.
                                                    localeSelector.saveSubLanguages(
                                                        newAccountInfo.subLanguages)
                                                    localeSelector.applyLocale(
                                                        FrameworkGlobals.application,
                                                        settingLocaleEntity,
                                                        "switch_account",
                                                        "",
                                                        true
                                                    )
                                                    // City data again comes from the row's accountInfo.
                                                    // A null city stores a NearbyCurrentCity with an
                                                    // empty name and an empty geoNameId, replacing the
                                                    // previous value rather than keeping it.
                                                    BuzzNearbySpModel.nearbyCurrentCity
                                                        .setValue(BuzzNearbySpModel.NearbyCurrentCity(
                                                            accountInfo.city?.cityName ?: "",
                                                            accountInfo.city?.geoNameId ?: ""
                                                        ))
                                                }

                                                // errMsg may be null and is handed unchanged to
                                                // AccountErrorDialog.
                                                override fun onError(errCode: Int, errMsg: String?) {
                                                    loadingDialog.dismissAllowingStateLoss()
                                                    // Error codes lead to three outcomes: 1342012 opens
                                                    // the error dialog, 1342013 shows the R.string.tg
                                                    // toast also used for the offline case, and any
                                                    // other code shows R.string.tj.
                                                    when (errCode) {
                                                        1342012 -> {
                                                            val accountErrorDialog =
                                                                AccountErrorDialog(
                                                                    errMsg
                                                                )
                                                            // Offer to add the account again once the error dialog is dismissed
                                                            accountErrorDialog.setDismissAction {
                                                                // Because this runs from setDismissAction, the add
                                                                // flow starts only when the error dialog closes, and
                                                                // the activity is looked up again at that moment.
                                                                SwitchAccountOperator.addAccount(
                                                                    context.getActivity(),
                                                                    object :
                                                                        AccountSwitchListener {
                                                                        override fun onFail(
                                                                            errCode: Int) {
                                                                        }

                                                                        // This accountInfo parameter shadows the row's
                                                                        // accountInfo, so the locale, sub-languages and city
                                                                        // below all come from the newly added account.
                                                                        override fun onSuccess(
                                                                            accountInfo: AccountInfo) {
                                                                            // switch account
                                                                            val settingLocaleEntity =
                                                                                SettingLocaleEntity()
                                                                            // An account with a null or empty locale sets
                                                                            // AccountPrefs.everLoggedOut first. Parsing still
                                                                            // runs afterwards with that same value.
                                                                            if (accountInfo.locale.isNullOrEmpty()) {
                                                                                AccountPrefs.everLoggedOut =
                                                                                    true
                                                                            }
                                                                            val lang =
                                                                                LocaleUtils.parseLocale(
                                                                                    accountInfo.locale)
                                                                            settingLocaleEntity.language =
                                                                                LocaleUtils.toLanguageCode(
                                                                                    lang)
                                                                            settingLocaleEntity.region =
                                                                                lang.country
                                                                            // These are the same sub-language, locale and city
                                                                            // steps as in onAccountSwitched, but every value
                                                                            // comes from the added account.
                                                                            ServiceRegistry.getFirst(
                                                                                    LocaleSelector::class.java)
                                                                                .let { localeSelector ->
                                                                                    localeSelector.saveSubLanguages(
                                                                                        accountInfo.subLanguages)
                                                                                    localeSelector.applyLocale(
                                                                                        FrameworkGlobals.application,
                                                                                        settingLocaleEntity,
                                                                                        "switch_account",
                                                                                        "",
                                                                                        true
                                                                                    )
                                                                                    BuzzNearbySpModel.nearbyCurrentCity.setValue(
                                                                                        BuzzNearbySpModel.NearbyCurrentCity(
                                                                                            accountInfo.city?.cityName
                                                                                                ?: "",
                                                                                            accountInfo.city?.geoNameId
                                                                                                ?: ""
                                                                                        ))
                                                                                }
                                                                        }
                                                                    })
                                                            }
                                                            // With no activity or fragment manager, the error
                                                            // dialog is never shown, so its dismiss action and
                                                            // the re-add never run.
                                                            context.getActivity()?.supportFragmentManager?.let {
                                                                accountErrorDialog.show(it, null)
                                                            }
                                                        }

                                                        1342013 -> {
                                                            ToastUtils.showTextRes(R.string.tg, Toast.LENGTH_SHORT)
                                                        }

                                                        else -> {
                                                            // Every code other than 1342012 and 1342013 ends up
                                                            // here.
                                                            ToastUtils.showTextRes(R.string.tj, Toast.LENGTH_SHORT)
                                                        }
                                                    }
                                                }

                                            })
                                    }

                                }

                            }
                        })
                    }
                }
            }


        }
    }


}
