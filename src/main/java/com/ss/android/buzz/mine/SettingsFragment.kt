/*
 * Builds and runs the app's settings screen. onViewCreated looks up each row, hides or shows it
 * from remote config, feature flags and login state, and gives it a click handler that records the
 * click and then opens a route, a browser page, a dialog or a toggle. The fragment registers
 * itself as a progress listener on the cache TaskController and a refresh callback on
 * AppController, and onDestroy removes both, so onViewCreated must run before onResume or
 * onProgress use them. Cache size arrives through onProgress, and clearing goes through a
 * confirmation dialog and the presenter's ClearCacheTask. Logout runs from the confirm dialog to a
 * loading dialog to a network thread, and then either switches to the next saved account or resets
 * the session and restarts the app from its launcher activity.
 */
package com.ss.android.buzz.mine

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ColorFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls


import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.legacy.service.task.TaskController
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.business.framework.legacy.service.locale.LanguageBadgeService
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.bytedance.i18n.business.mine.service.MineServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality2.VideoQualityService
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.bytedance.common.utility.Logger
import com.ss.android.application.app.core.dispatch.RefreshCallback
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.app.feedback.FeedbackManager
import com.ss.android.application.app.display.DisplaySettings
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.config.LiveConfigSource
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.register.RegisterDialogFactory
import com.ss.android.buzz.quality.QualityTextSetter
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.selectlanguage.LanguageDialogFactory
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.social.SocialProviderFactory
import com.ss.android.buzz.social.SocialResultCallback
import com.ss.android.buzz.switchaccount.AccountInfo
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.buzz.switchaccount.SwitchAccountListener
import com.ss.android.buzz.view.TipsDialogFragment
import com.ss.android.config.AppEnvironment

import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.FrameworkTag
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.framework.page.BasePageFragment
import com.ss.android.framework.setting.AppSettings
import com.ss.android.framework.statistic.AppLog
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.AppEvents.SettingInstantSwitchEvent
import com.ss.android.framework.statistic.event.StatisticEventUtils.NotifySettingsEnter
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.app.LocalePreferences
import com.ss.android.utils.app.LocaleUtils
import com.ss.android.utils.kit.LogConfig
import com.ss.android.utils.kit.string.StringUtils

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Acts as its presenter's view, as the progress listener for the cache task and as a refresh
 * callback, so progress and refresh results arrive on this fragment.
 */
open class SettingsFragment : BasePageFragment(), TaskController.ProgressListener, RefreshCallback,
    SettingsPresenter.SettingsView {

    lateinit var updateLayout: View
    lateinit var updateText: TextView
    var updateTips: View? = null
    lateinit var currentVersionText: TextView
    lateinit var eventHostLayout: View
    lateinit var hostInput: EditText
    lateinit var hostBarcode: IconFontImageView
    lateinit var copyrightText: TextView
    lateinit var releaseInfoText: TextView
    lateinit var userAgreement: View
    lateinit var userAgreementText: TextView
    lateinit var instantViewLayout: View
    lateinit var instantViewText: TextView
    lateinit var privacySettings: View
    lateinit var notificationsLayout: View
    lateinit var manageAccount: View
    lateinit var tpointDivider: View
    lateinit var logoutButton: View
    lateinit var switchAccountButton: View
    lateinit var videoQuality: View
    lateinit var currentVideoQualityText: TextView
    lateinit var videoQualityDivider: View
    lateinit var digitalWellbeing: View
    lateinit var wellbeingDivider: View
    lateinit var safetyCenter: View
    lateinit var privacyPolicy: View
    /**
     * Read from the hosting activity's "from_notification" intent extra in onViewCreated.
     */
    var fromNotification = false
    /**
     * Holds the switch-account host found in onViewCreated, or null if the lookup failed; doLogout
     * takes the multi-account path only when it is non-null.
     */
    var accountManager: SwitchAccountDialogHost? = null
    /**
     * Set to the hosting activity in onViewCreated and used for events, toasts and app restarts
     * after the fragment may have lost its activity reference.
     */
    var activityContext: Context? = null
    var cacheSizeText: TextView? = null
    var extraView: View? = null
    lateinit var instantViewSwitch: SwitchCompat
    var colorFilter: ColorFilter? = null
    /**
     * When set, the next onPause clears it and refreshes the permanent notification once.
     */
    var needRefreshNotify = false
    var appController: AppController? = null
    var cacheCleaner: TaskController? = null
    lateinit var userSessionManager: UserSessionManager
    lateinit var presenter: SettingsPresenter
    /**
     * Taken from the "detail_source" intent extra and merged into every event passed to
     * trackEvent.
     */
    var detailSource: String? = null
    /**
     * Built in onAttach from RegisterDialogFactory, and handed to the login dialog opened from the
     * logged-out logout prompt; it stays null when no factory is registered.
     */
    var registerCallback: RegisterContract.RegisterFullView? = null
    lateinit var settingLanguage: View
    lateinit var languageBadge: SSImageView
    lateinit var languageText: TextView
    lateinit var currentLanguageText: TextView
    lateinit var clearCache: View
    lateinit var clearCacheText: TextView
    lateinit var notifyLayout: View
    lateinit var notifyText: TextView
    var versionName: String? = "1.0"
    /**
     * Set to true in onViewCreated and cleared on the first onResume.
     */
    var firstShow = true
    var frameworkTag: FrameworkTag? = ServiceRegistry.getFirstOrNull(FrameworkTag::class.java)
    var appEnvironment: AppEnvironment? = ServiceRegistry.getFirstOrNull(AppEnvironment::class.java)
    /**
     * Guards logout against repeated calls; it is set in logout and cleared by the account
     * callbacks.
     */
    var isLoggingOut = false
    /**
     * Loading dialog from the single-account logout path, kept so that accountListener.onError can
     * dismiss it.
     */
    private var logoutLoadingDialog: LoadingDialog? = null

    /**
     * Receives the result of a session reset; it is bound to SpipeSession in doLogout and unbound
     * in onDestroy. On success it tries to restart the app, and on error it dismisses the loading
     * dialog and shows a failure toast.
     */
    var accountListener: AccountActionListener = object : AccountActionListener {
        override fun onSuccess() {
            val fragment = this@SettingsFragment
            fragment.isLoggingOut = false
            restartAfterLogout(fragment)
        }

        override fun onError(code: Int, message: String?) {
            val fragment = this@SettingsFragment
            fragment.isLoggingOut = false
            fragment.logoutLoadingDialog?.dismissAllowingStateLoss()
            ToastUtils.showText(fragment.getString(R.string.tj), Toast.LENGTH_SHORT)
        }
    }



    /**
     * Runs when the clear-cache confirmation is accepted. It shows a non-cancelable progress
     * dialog and starts ClearCacheTask, but only while the presenter's view is still an active
     * page.
     */
    var clearCacheConfirmListener: DialogInterface.OnClickListener = object : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
            val settingsPresenter = this@SettingsFragment.presenter
            if (settingsPresenter.settingsView.isPageActive()) {
                val progressDialog = AlertDialog.Builder(settingsPresenter.context!!).setTitle(R.string.azd)
                    .setMessage(R.string.x_).setCancelable(false).show()
                // A weak reference, so the presenter holding the dialog does not keep a closed
                // dialog alive.
                settingsPresenter.dialogRef = WeakReference(progressDialog)
                SettingsPresenter.ClearCacheTask(settingsPresenter).execute()
            }
        }
    }

    /**
     * A second call while a logout is running only shows a toast. Otherwise it reports the click,
     * with confirmed telling whether it came from the confirm dialog, and resets the session,
     * whose result reaches whatever listener is bound.
     */
    fun logout(confirmed: Boolean) {
        if (isLoggingOut) {
            ToastUtils.showText(getString(R.string.ap) + "...", Toast.LENGTH_SHORT)
            return
        }
        isLoggingOut = true
        EventReporter.report(activity, BuzzStatEvents.AccountLogoutClick("personal_logout", confirmed))
        ServiceRegistry.getFirst(SpipeSession::class.java).reset()
    }

    /**
     * Only adds the {"View":"Settings"} params and detailSource to the event; callers still have
     * to report it.
     */
    fun trackEvent(event: BaseEvent) {
        event.combineJsonObject(buildViewParams(true))
        event.combineJsonObject(detailSource)
    }

    fun trackClick(item: String) {
        EventReporter.report(BuzzStatEvents.SettingsItemClickEvent(item))
    }

    fun sendLanguageEvent() {
        sendSettingsEvent(AppEvents.SettingsLanguageClickEvent())
    }

    /**
     * The dialog's callback sends a confirmed logout to onLogoutConfirmed. It is reached directly
     * from the logout button, or from onActivityResult once the wellbeing password check passes.
     */
    open fun showLogoutConfirmDialog() {
        val dialog = LogoutDialog()
        val fragment = this
        val action: () -> Unit = { fragment.onLogoutConfirmed(dialog) }
        dialog.onLogoutCallback = action
        dialog.show(requireFragmentManager(), "setting_page_logout")
    }

    /**
     * Undoes the registrations made in onViewCreated and unbinds accountListener, which was bound
     * only if a single-account logout ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        val controller = appController
        if (controller != null) {
            controller.removeRefreshCallback(this)
        }
        val cleaner = cacheCleaner
        if (cleaner != null) {
            cleaner.removeListener(this)
        }
        ServiceRegistry.getFirst(SpipeSession::class.java).unbind(accountListener)
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared before the refresh, so the notification refresh and session save run
        // once for each time the flag is set.
        if (isAdded && needRefreshNotify) {
            needRefreshNotify = false
            appController!!.refreshPermanentNotify()
            appController!!.saveSessionState(activity)
        }
    }

    /**
     * When the cache task finishes while the page is active, stamps the cleaner's timeout with the
     * current time and reads its state again.
     */
    override fun onFinished() {
        if (!isPageActive()) {
            return
        }
        if (appController != null) {
            cacheCleaner!!.setTimeout(System.currentTimeMillis())
            cacheCleaner!!.getState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Needs cacheCleaner from onViewCreated; a missing TaskController would throw here.
        cacheCleaner!!.getState()
        firstShow = false
        try {
            val qualityTextSetter = QualityTextSetter
            val view = currentVideoQualityText
            val qualitySetting = ServiceRegistry.getFirst(VideoQualitySettings::class.java).userVideoQuality
            // A stored user quality is shown at once; an empty one makes QualityTextSetter work
            // the text out on a background dispatcher.
            if (qualitySetting.length > 0) {
                qualityTextSetter.setQualityText(view, qualitySetting)
            } else {
                CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                    qualityTextSetter.updateVideoQualityText(view)
                }
            }
        } catch (e: Exception) {
            try {
                ExceptionReporter.report(e)
            } catch (ignored: Throwable) {
            }
        }
        // The badge shows only when the service exists and returns true; a missing service hides
        // it.
        val showBadge = ServiceRegistry.getFirstOrNull(LanguageBadgeService::class.java)?.shouldShowBadge() == true
        ScreenUtils.setViewVisibility(languageBadge, if (!showBadge) View.GONE else View.VISIBLE)
    }

    /**
     * Returns a one-entry JSON object; if put throws, the object comes back empty.
     */
    private fun buildViewParams(z: Boolean): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("View", "Settings")
        } catch (e: Exception) {
        }
        return jsonObject
    }

    fun sendSettingsEvent(event: AppEvents.SettingsBaseEvent) {
        trackEvent(event)
        EventReporter.report(activity, event)
    }

    private fun onNotifyClick(view: View) {
        trackClick("notifications")
        SmartRouter.buildRoute(activity, "//setting/push_setting").open()
    }

    /**
     * Errors from the lookup or from showing the dialog are reported and swallowed, so a missing
     * quality service makes the row do nothing.
     */
    private fun onVideoQualityClick(view: View) {
        trackClick("video quality")
        try {
            ServiceRegistry.getFirst(VideoQualityService::class.java).showQualityDialog(this)
            return
        } catch (e: Exception) {
            try {
                ExceptionReporter.report(e)
            } catch (ignored: Throwable) {
            }
            return
        }
    }

    /**
     * Builds the register view as soon as a context is available, before the view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerCallback = ServiceRegistry.getFirstOrNull(RegisterDialogFactory::class.java)
            ?.createRegisterView(context, fragmentManager)
    }

    private fun onLogoutConfirmed(dialog: LogoutDialog) {
        // Without a network the logout stops here with a toast, and no loading dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(dialog.context)) {
            ToastUtils.showTextRes(R.string.tg, Toast.LENGTH_SHORT)
            return
        }
        val loadingDialog = LoadingDialog()
        loadingDialog.show(fragmentManager)
        val fragment = this
        // The loading dialog is shown on the UI thread first; the logout itself runs on a network
        // thread, which is why later UI work in doLogout goes through callbacks.
        NetworkThreads.execute { fragment.doLogout(loadingDialog) }
    }

    /**
     * Called from runOnUiThread after background work, so it checks that the fragment is still
     * added and active before setting the text.
     */
    private fun showLogoutAccountName(accountName: String) {
        if (isAdded && isPageActive()) {
            (logoutButton as TextView).text = getString(R.string.n9, accountName)
        }
    }

    private fun doLogout(loadingDialog: LoadingDialog) {
        val host = this.accountManager
        // with more than one saved account, logging out switches to another one
        if (host != null && host.getDialogState().isSwitchEnabled
            && this.accountManager!!.getDialogState().accountCount > 1
        ) {
            EventReporter.report(activity, BuzzStatEvents.AccountLogoutClick("personal_logout", true))
            // The switch path never calls logout, so the session is not reset; the next saved
            // account takes over.
            this.accountManager!!.getDialogState().logoutAndSwitchToNext(object : SwitchAccountListener {
                override fun onAccountSwitched(account: AccountInfo) {
                    this@SettingsFragment.isLoggingOut = false
                    loadingDialog.dismissAllowingStateLoss()
                    val fragment = this@SettingsFragment
                    EventReporter.report(fragment.activityContext, BuzzStatEvents.AccountLogoutSuccessEvent("personal_logout"))
                    // Applies the new account's saved locale and sub-languages; for example, an
                    // account locale that parses to language "id" and country "ID" is applied with
                    // the source "switch_account".
                    val entity = SettingLocaleEntity()
                    val locale: Locale = LocaleUtils.parseLocale(account.locale)
                    entity.language = locale.language
                    entity.region = locale.country
                    val localeSelector = ServiceRegistry.getFirstOrNull(LocaleSelector::class.java)
                    if (localeSelector != null) {
                        localeSelector.applyLocale(BaseApplication.getInstance(), entity, "switch_account", "", true)
                        localeSelector.saveSubLanguages(account.subLanguages)
                    }
                    // Clears the wellbeing password flag after the switch.
                    BuzzModelConfig.digitalWellbeingPasswordEnabled.setValue(java.lang.Boolean.FALSE)
                }

                override fun onError(code: Int, message: String?) {
                    loadingDialog.dismissAllowingStateLoss()
                    val fragment = this@SettingsFragment
                    // Any error code except 1342012 only shows a failure toast. Code 1342012 is
                    // counted as a successful logout and restarts the app.
                    if (code != 1342012) {
                        ToastUtils.showText(fragment.getString(R.string.tj), Toast.LENGTH_SHORT)
                        return
                    }
                    EventReporter.report(fragment.activityContext, BuzzStatEvents.AccountLogoutSuccessEvent("personal_logout"))
                    val intent = Intent.makeRestartActivityTask(
                        fragment.activityContext!!.packageManager
                            .getLaunchIntentForPackage(fragment.activityContext!!.packageName)!!.component
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    fragment.activityContext!!.startActivity(intent)
                    ToastUtils.showText(fragment.getString(R.string.ti), Toast.LENGTH_LONG)
                }
            })
            return
        }
        // The dialog is kept in a field because accountListener, not this method, dismisses it on
        // error.
        logoutLoadingDialog = loadingDialog
        // The listener is bound before logout(true) resets the session, so it is already in place
        // when the reset reports its result.
        ServiceRegistry.getFirst(SpipeSession::class.java).bind(accountListener)
        logout(true)
        // Runs right after the reset is requested, whatever its outcome.
        val localeSelector = ServiceRegistry.getFirstOrNull(LocaleSelector::class.java)
        if (localeSelector != null) {
            localeSelector.resetLanguageSelection()
        }
    }

    /**
     * Runs on a network thread. The account name is added to the logout label only when the user
     * is logged in and more than one account is saved.
     */
    private fun updateLogoutText(host: SwitchAccountDialogHost, isLogin: Boolean) {
        val accountCount = host.getDialogState().accountCount
        if (isLogin && accountCount > 1) {
            var name = UserSessionManager.getInstance().getUserName()
            if (TextUtils.isEmpty(name)) {
                name = UserSessionManager.getInstance().getScreenName()
            }
            // The user name is tried first, then the screen name; for example, user name "sam"
            // gives " @sam", and two empty names give "", which leaves the label without a name.
            val accountName = if (TextUtils.isEmpty(name)) "" else " @" + name.toString()
            if (activity != null) {
                val fragment = this
                activity!!.runOnUiThread { fragment.showLogoutAccountName(accountName) }
            }
        }
    }

    /**
     * The view argument is not used; the text goes to the clipboard as plain text with no label.
     */
    private fun copyToClipboard(text: String, view: View) {
        (context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, text))
        ToastUtils.showText("Copy success! only local_test can copy.", Toast.LENGTH_LONG)
    }

    /**
     * Formats the cache size into cacheSizeText, using binary units with two decimals.
     */
    override fun onProgress(i: Int, size: Long) {
        var cacheSize = size
        if (isAdded && cacheSizeText != null) {
            // While the cleaner is not active, the size is shown as zero ("0B") whatever value was
            // passed in.
            if (!cacheCleaner!!.isActive()) {
                cacheSize = 0L
            }
            // Examples: -1 gives " - ", 512 gives "512B", 2048 gives "2.00KB", and 1572864 gives
            // "1.50MB", since 1572864 / 1048576 = 1.5.
            val text = if (cacheSize < 0L) " - "
            else if (cacheSize >= 1048576L) String.format(Locale.getDefault(), "%.2fMB", cacheSize / 1.048576E06f)
            else if (cacheSize >= 1024L) String.format(Locale.getDefault(), "%.2fKB", cacheSize / 1024.0f)
            else String.format(Locale.getDefault(), "%dB", cacheSize)
            cacheSizeText!!.text = text
        }
    }

    /**
     * The order matters: services and listeners are set up first, then intent extras, then each
     * row; the logged-out block at the end overrides visibility set earlier.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        activityContext = activity
        appController = AppController.getInstance()
        cacheCleaner = ServiceRegistry.getFirstOrNull(TaskController::class.java)
        userSessionManager = UserSessionManager.getInstance()
        // This throws if no TaskController is registered, since getFirstOrNull can return null.
        cacheCleaner!!.addListener(this)
        appController!!.addRefreshCallback(this)
        // The presenter is created here, so clearCacheConfirmListener can only run after the view
        // exists.
        presenter = SettingsPresenter(activity, this, this)
        val intent = activity!!.intent
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false)
            if (intent.extras != null) {
                // detailSource defaults to "" only when extras exist; without extras it stays
                // null.
                detailSource = intent.extras!!.getString("detail_source", "")
            }
        }
        firstShow = true
        // The titles are read once here and captured by the click handlers, so the browser pages
        // keep the title resolved at view creation.
        val agreementTitle = getString(R.string.b8a)
        userAgreement = view.findViewById(R.id.user_agreement)!!
        userAgreementText = view.findViewById(R.id.user_agreement_text)!!
        userAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("user agreement")
                val browserIntent = SmartRouter.buildRoute(this@SettingsFragment.activity, "//buzz/browser_activity").buildIntent()
                browserIntent.data = Uri.parse(ArticleApiEndpoints.USER_AGREEMENT_URL)
                browserIntent.putExtra("title", agreementTitle)
                browserIntent.putExtra("use_universal_params", true)
                this@SettingsFragment.startActivity(browserIntent)
            }
        })
        // The creator agreement row and its divider are always hidden.
        view.findViewById<View>(R.id.creator_agreement)!!.visibility = View.GONE
        view.findViewById<View>(R.id.divider_before_creator_agreement)!!.visibility = View.GONE
        notificationsLayout = view.findViewById(R.id.notifications)!!
        notificationsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("notifications")
                val fragment = this@SettingsFragment
                // Despite the row's purpose, this opens the activity that MineServiceProvider
                // returns as its profile activity.
                fragment.startActivity(Intent(fragment.activity, MineServiceProvider.getProfileActivity()))
                val event = NotifySettingsEnter()
                val eventParamHelper = this@SettingsFragment.eventParams
                val map = LinkedHashMap<String, Any>()
                // When the page has no event params, an empty map is merged and the event is
                // reported without settings_position.
                if (eventParamHelper != null) {
                    EventParamsBuilder.putStringParam(eventParamHelper, map, "settings_position", "position", "BLAME_JDOE")
                }
                event.combineMapV3(map)
                EventReporter.report(this@SettingsFragment.activityContext, event)
            }
        })
        // The remote display setting decides the notifications row here, but the logged-out block
        // at the end can still hide it.
        if (DisplaySettings.instance.showNotificationsSettings.typedValue) {
            notificationsLayout.visibility = View.VISIBLE
        } else {
            notificationsLayout.visibility = View.GONE
        }
        privacySettings = view.findViewById(R.id.privacy_settings)!!
        privacySettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("privacy and safety")
                SmartRouter.buildRoute(this@SettingsFragment.activity, "//topbuzz/setting/privacy").open()
            }
        })
        val privacyPolicyTitle = getString(R.string.apc)
        privacyPolicy = view.findViewById(R.id.privacy_policy)!!
        privacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("privacy policy")
                val browserIntent = SmartRouter.buildRoute(this@SettingsFragment.activity, "//buzz/browser_activity").buildIntent()
                browserIntent.data = Uri.parse(ArticleApiEndpoints.PRIVACY_POLICY_URL)
                browserIntent.putExtra("title", privacyPolicyTitle)
                browserIntent.putExtra("use_universal_params", true)
                this@SettingsFragment.startActivity(browserIntent)
            }
        })
        digitalWellbeing = view.findViewById(R.id.digital_wellbeing)!!
        digitalWellbeing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("digital wellbeing")
                SmartRouter.buildRoute(this@SettingsFragment.activity, "//buzz/setting/digitalwellbeing").open()
            }
        })
        safetyCenter = view.findViewById(R.id.safety_center)!!
        safetyCenter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("safety center")
                val browserIntent = SmartRouter.buildRoute(this@SettingsFragment.activity, "//buzz/browser_activity").buildIntent()
                // The URL comes from the same remote config value whose isShow flag decides below
                // whether this row is visible.
                browserIntent.data = Uri.parse(BuzzModelConfig.safetyCenterShow.value.url)
                browserIntent.putExtra("title", this@SettingsFragment.getString(R.string.jw))
                this@SettingsFragment.startActivity(browserIntent)
            }
        })
        currentVideoQualityText = view.findViewById(R.id.current_video_quality_setting)!!
        videoQuality = view.findViewById(R.id.video_quality)!!
        videoQualityDivider = view.findViewById(R.id.video_quality_divide)!!
        val fragment = this
        videoQuality.setOnClickListener { clicked -> fragment.onVideoQualityClick(clicked) }
        // A failed lookup is reported and treated as absent, which hides the video quality entry
        // and its divider.
        var qualitySettings: VideoQualitySettings?
        try {
            qualitySettings = ServiceRegistry.getFirst(VideoQualitySettings::class.java)
        } catch (e: Exception) {
            try {
                ExceptionReporter.report(e)
            } catch (ignored: Throwable) {
            }
            qualitySettings = null
        }
        if (qualitySettings != null && qualitySettings.showVideoQualitySettingEntrance) {
            videoQuality.visibility = View.VISIBLE
            videoQualityDivider.visibility = View.VISIBLE
        } else {
            videoQuality.visibility = View.GONE
            videoQualityDivider.visibility = View.GONE
        }
        wellbeingDivider = view.findViewById(R.id.wellbeing_divider)!!
        if (BuzzModelConfig.digitalWellbeingShow.value) {
            wellbeingDivider.visibility = View.VISIBLE
            digitalWellbeing.visibility = View.VISIBLE
        } else {
            wellbeingDivider.visibility = View.GONE
            digitalWellbeing.visibility = View.GONE
        }
        val safetyCenterDivider = view.findViewById<View>(R.id.safety_center_divider)!!
        if (BuzzModelConfig.safetyCenterShow.value.isShow) {
            safetyCenterDivider.visibility = View.VISIBLE
            safetyCenter.visibility = View.VISIBLE
        } else {
            safetyCenterDivider.visibility = View.GONE
            safetyCenter.visibility = View.GONE
        }
        copyrightText = view.findViewById(R.id.copyright)!!
        copyrightText.text = getString(2131820713).replace("PageOne", getString(R.string.ds))
        ScreenUtils.setViewVisibility(copyrightText, View.GONE)
        releaseInfoText = view.findViewById(R.id.release_info)!!
        versionName = AppConfig.versionName
        // An empty or null version name from AppConfig falls back to "1.0" for the version label.
        if (StringUtils.isEmpty(versionName)) {
            versionName = "1.0"
        }
        var releaseInfo = appController!!.buildVersionTag()
        // In local test builds, uid, the GAID (under the label "device_id") and api_version are
        // appended on their own lines, and tapping the text copies all of it.
        if (BuzzModelConfig.buzzLocalTestEnable.value) {
            val withUserId = releaseInfo + "\nuid: " +
                ServiceRegistry.getFirst(ServiceHost::class.java).getUserId()
            val withGaid = withUserId + "\ndevice_id: " +
                ServiceRegistry.getFirst(ServiceHost::class.java).getGaid(context)
            releaseInfo = withGaid + "\napi_version: " + BaseUrls.API_VERSION
            val copyText = releaseInfo
            releaseInfoText.setOnClickListener { clicked -> fragment.copyToClipboard(copyText, clicked) }
        }
        // The version tag, plus the extra test lines when enabled, is logged and shown.
        Logger.d(TAG, "\n" + releaseInfo + " is_debug false")
        releaseInfoText.text = releaseInfo
        clearCacheText = view.findViewById(R.id.clear_text)!!
        clearCache = view.findViewById(R.id.clear)!!
        clearCache.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("clear cache")
                showClearCacheDialog(this@SettingsFragment)
            }
        })
        // The view the cache size is written to; onProgress and showClearCacheDialog depend on it
        // being set here.
        cacheSizeText = view.findViewById(R.id.cache_size)!!
        manageAccount = view.findViewById(R.id.manage_account)!!
        tpointDivider = view.findViewById(R.id.tpoint_divide)!!
        view.findViewById<View>(R.id.praise)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("rate us")
                val settingsFragment = this@SettingsFragment
                AppUtils.openAppStore(BaseApplication.getInstance())
                settingsFragment.sendSettingsEvent(AppEvents.SettingsRateUsEntranceEvent())
            }
        })
        updateText = view.findViewById(R.id.update_text)!!
        updateLayout = view.findViewById(R.id.update)!!
        val latestVersionCode = BuzzModelConfig.buzzUpdateConfig.value.versionCode
        // The update dot shows only when the installed version code is below the configured latest
        // and in-app update is on; for example, 100 installed against 101 shows it.
        if (FrameworkGlobals.versionCode < latestVersionCode && BuzzModelConfig.inAppUpdateEnabled.isEnabled()) {
            updateTips = view.findViewById(R.id.update_tips)
            ScreenUtils.setViewVisibility(updateTips, View.VISIBLE)
        }
        updateLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("check update")
                val settingsFragment = this@SettingsFragment
                // The config is read again on click, so a value that changed since view creation
                // decides; an installed version at or above the latest shows the up-to-date toast.
                val versionCode = BuzzModelConfig.buzzUpdateConfig.value.versionCode
                if (FrameworkGlobals.versionCode >= versionCode) {
                    ToastUtils.showText(settingsFragment.activityContext!!.getString(R.string.mz), Toast.LENGTH_SHORT)
                    return
                }
                // With an older version but in-app update disabled, the click does nothing after
                // being recorded.
                if (BuzzModelConfig.inAppUpdateEnabled.isEnabled()) {
                    AppUtils.openAppStore(settingsFragment.activityContext)
                }
            }
        })
        currentVersionText = view.findViewById(R.id.current_version)!!
        currentVersionText.text = versionName
        languageText = view.findViewById(R.id.language_text)!!
        languageText.setText(R.string.ash)
        languageBadge = view.findViewById(R.id.language_text_badge)!!
        settingLanguage = view.findViewById(R.id.setting_language)!!
        settingLanguage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("language preference")
                val settingsFragment = this@SettingsFragment
                settingsFragment.sendLanguageEvent()
                ServiceRegistry.getFirst(LanguageDialogFactory::class.java)
                    .createDialog(true, false, false, "setting", 0, false, "mine")
                    .show(settingsFragment.childFragmentManager, "select_language3")
            }
        })
        currentLanguageText = view.findViewById(R.id.current_language)!!
        AppController.getInstance()
        // The current locale string is compared, ignoring case, against each supported locale
        // until one matches.
        val currentLanguage = LocaleUtils.toLocaleString(LocaleManager.getInstance().getCurrentLocale())
        val languages = ServiceRegistry.getFirst(LocaleService::class.java).getSupportedLocales()
        val count = languages.size
        var index = 0
        while (index < count) {
            val language = languages[index]
            // Entries are skipped when there is no current locale or they do not match, so with no
            // match the text keeps its layout default.
            if (StringUtils.isEmpty(currentLanguage) || !currentLanguage.equals(language, ignoreCase = true)) {
                index++
                continue
            }
            // The service's localized name comes first; if it is empty, a resource name is used
            // when its id is positive, and otherwise the text is left unchanged.
            val displayName = ServiceRegistry.getFirst(LocaleService::class.java).getLocalizedName(language)
            if (!TextUtils.isEmpty(displayName)) {
                currentLanguageText.text = displayName
            } else {
                val nameResId = LocaleUtils.getLocaleNameResId(language)
                if (nameResId > 0) {
                    currentLanguageText.setText(nameResId)
                }
            }
            break
        }
        if (!BuzzModelConfig.buzzLocalTestEnable.value) {
            "local_test".equals(AppLog.sAppChannel)
        }
        // The language row appears only when more than one locale is supported; with one or none
        // there is nothing to pick.
        val showLanguage = languages.size > 1
        settingLanguage.visibility = if (showLanguage) View.VISIBLE else View.GONE
        val appSettings = AppSettings.getInstance()
        instantViewLayout = view.findViewById(R.id.instant_view)!!
        instantViewText = view.findViewById(R.id.instant_view_txt)!!
        instantViewSwitch = view.findViewById(R.id.instant_view_check)!!
        // The switch starts from the stored setting before the listener is attached, so this
        // initial value is neither saved again nor reported.
        instantViewSwitch.isChecked = appSettings.defaultInstantView
        // Every change, from the switch or from the row, is saved and reported here.
        instantViewSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                appSettings.setDefaultInstantView(checked)
                val event = SettingInstantSwitchEvent()
                this@SettingsFragment.trackEvent(event)
                // The switch value is filled in after trackEvent merges the page params and before
                // the event is reported.
                event.mSwitchValue = if (checked) "Yes" else "No"
                EventReporter.report(this@SettingsFragment.activity, event)
            }
        })
        instantViewLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("instant view")
                // Flipping the switch from the row fires the change listener above, so both paths
                // save and report in the same way.
                this@SettingsFragment.instantViewSwitch.isChecked = !this@SettingsFragment.instantViewSwitch.isChecked
            }
        })
        notifyLayout = view.findViewById(R.id.notify)!!
        notifyText = view.findViewById(R.id.notify_text)!!
        notifyLayout.setOnClickListener { clicked -> fragment.onNotifyClick(clicked) }
        eventHostLayout = view.findViewById(R.id.event_host)!!
        hostInput = view.findViewById(R.id.host_input)!!
        hostBarcode = view.findViewById(R.id.host_barcode)!!
        // The event host row is always hidden, so hostInput and hostBarcode are looked up but
        // never shown.
        eventHostLayout.visibility = View.GONE
        // Shown only when AppController enables the switch; a non-empty custom label replaces the
        // default text.
        ScreenUtils.setViewVisibility(instantViewLayout, if (appController!!.showSmartViewSwitch) View.VISIBLE else View.GONE)
        val instantViewSwitchText = appController!!.instantViewSwitchText
        if (!StringUtils.isEmpty(instantViewSwitchText)) {
            instantViewText.text = instantViewSwitchText
        }
        view.findViewById<View>(R.id.switch_english_divider)!!.visibility = View.VISIBLE
        val switchEnglishLayout = view.findViewById<LinearLayout>(R.id.switch_english_layout)!!
        switchEnglishLayout.visibility = View.VISIBLE
        val switchEnglish = view.findViewById<SwitchCompat>(R.id.toggle_button_switch_english)!!
        // Checked when English display is stored or the current locale's language is "en".
        switchEnglish.isChecked = LocalePreferences.getInstance().isEnglishDisplay() ||
            "en".equals(LocaleManager.getInstance().getCurrentLocale().language.toLowerCase())
        // Not clickable itself; the row's EnglishToggleClickListener flips it.
        switchEnglish.isClickable = false
        // In an already English app the switch is dimmed to 30% and disabled, and the listener
        // returns early.
        if (AppLocaleManager.getInstance().isEnglish()) {
            switchEnglish.alpha = 0.3f
            switchEnglish.isEnabled = false
        } else {
            switchEnglish.isEnabled = true
        }
        switchEnglishLayout.setOnClickListener(EnglishToggleClickListener(this, switchEnglish))
        logoutButton = view.findViewById(R.id.setting_log_out_button)!!
        val isLogin = userSessionManager.isLogin
        // A failed lookup leaves the host null, so the switch button is hidden and logout always
        // takes the single-account path.
        var switchAccountHost: SwitchAccountDialogHost? = null
        try {
            switchAccountHost = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (switchAccountHost != null && switchAccountHost.getDialogState().isSwitchEnabled) {
            val host = switchAccountHost
            // The account count is read off the UI thread; the label update is posted back through
            // runOnUiThread.
            NetworkThreads.execute { fragment.updateLogoutText(host, isLogin) }
        }
        accountManager = switchAccountHost
        // Throttled, so rapid taps do not open several logout dialogs at once.
        logoutButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(clicked: View) {
                this@SettingsFragment.trackClick("logout")
                // isLogin was captured when the view was created, not at click time.
                if (isLogin) {
                    // With the wellbeing password on, logout first opens the password screen with
                    // request code 4372; onActivityResult continues after a successful check.
                    if (BuzzModelConfig.digitalWellbeingPasswordEnabled.isEnabled()) {
                        SmartRouter.buildRoute(this@SettingsFragment.activity, "//buzz/setting/digitalwellbeing/passwordinput")
                            .withParam("password_input_state", 6).open(4372)
                        return
                    }
                    this@SettingsFragment.showLogoutConfirmDialog()
                    return
                }
                // When not logged in, the button opens a tips dialog with two choices instead of
                // the logout flow.
                val content = this@SettingsFragment.getString(R.string.avu)
                val leftButton = this@SettingsFragment.getString(R.string.ap)
                val rightButton = this@SettingsFragment.getString(R.string.avv)
                val tipsDialog = TipsDialogFragment()
                val arguments = Bundle()
                arguments.putString("bundle_key_content", content)
                arguments.putString("bundle_key_left_t", leftButton)
                arguments.putString("bundle_key_right_t", rightButton)
                tipsDialog.arguments = arguments
                tipsDialog.listener = object : TipsDialogFragment.TipsClickListener {
                    override fun onTipsClick(which: Int, dialog: TipsDialogFragment) {
                        // A value of 1 opens the login sheet with the register view from onAttach;
                        // any other value calls logout without confirmation.
                        if (which == 1) {
                            val shareDialog = ServiceRegistry.getFirst(SocialProviderFactory::class.java)
                                .create(this@SettingsFragment.activity)
                                .createFromEvent(this@SettingsFragment.eventParams).createFromName("setting")
                                .setTitle(this@SettingsFragment.getString(R.string.au3))
                                .setStyleRes(R.style.a1j).build()
                            ServiceRegistry.getFirst(SocialResultCallback::class.java)
                                .bindLoginDialog(shareDialog, this@SettingsFragment.registerCallback,
                                    this@SettingsFragment.eventParams, "setting", null)
                            shareDialog.show()
                        } else {
                            this@SettingsFragment.logout(false)
                        }
                        dialog.dismissAllowingStateLoss()
                    }
                }
                tipsDialog.showTips(this@SettingsFragment.requireFragmentManager())
            }
        })
        switchAccountButton = view.findViewById(R.id.setting_switch_account_button)!!
        val switchAccountDivider = view.findViewById<View>(R.id.setting_switch_account_button_divider)!!
        // The switch account button and its divider appear only when the host exists and switching
        // is enabled.
        if (switchAccountHost != null && switchAccountHost.getDialogState().isSwitchEnabled) {
            switchAccountButton.visibility = View.VISIBLE
            switchAccountDivider.visibility = View.VISIBLE
            val host = switchAccountHost
            switchAccountButton.setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(clicked: View) {
                    this@SettingsFragment.trackClick("switch account")
                    host.showDialog(this@SettingsFragment.requireFragmentManager(), "setting_switchdialog", "settings")
                }
            })
        } else {
            switchAccountDivider.visibility = View.GONE
            switchAccountButton.visibility = View.GONE
        }
        view.findViewById<View>(R.id.community_guidelines)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("community guidelines")
                SchemaRouter.INSTANCE.openUrl(this@SettingsFragment.requireContext(),
                    "https://www.community.example/rules-and-policies/community-guidelines", null, false, null)
            }
        })
        val feedback = view.findViewById<View>(R.id.feedback)!!
        feedback.visibility = View.VISIBLE
        feedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View) {
                this@SettingsFragment.trackClick("feedback")
                val feedbackArgs = Bundle()
                feedbackArgs.putBoolean("has_new_feedback", false)
                // Arguments passed to the feedback route, including the app key and a flag
                // limiting it to the user's own options.
                feedbackArgs.putString("key_appkey", "YOUR_FEEDBACK_APP_KEY")
                feedbackArgs.putBoolean("my_option_only", true)
                SmartRouter.buildRoute(this@SettingsFragment.activityContext, "//buzz/feedback").withBundle(feedbackArgs).open()
            }
        })
        view.findViewById<View>(R.id.account_management)!!.setOnClickListener(AccountManagementClickListener(this))
        view.findViewById<View>(R.id.divider_above_live_assistant)!!
        view.findViewById<View>(R.id.live_assistant)!!
        if (ServiceRegistry.getFirstOrNull(LiveConfigSource::class.java)?.getEnableLive()?.typedValue == true) {
            val liveService = ServiceRegistry.getFirstOrNull(LiveService::class.java)
        }
        // Runs last so that for logged-out users it overrides the visibility that config set above
        // for the account-related rows.
        if (!UserSessionManager.getInstance().isLogin) {
            digitalWellbeing.visibility = View.GONE
            wellbeingDivider.visibility = View.GONE
            notificationsLayout.visibility = View.GONE
            notifyLayout.visibility = View.GONE
            manageAccount.visibility = View.GONE
            privacySettings.visibility = View.GONE
            switchAccountButton.visibility = View.GONE
            logoutButton.visibility = View.GONE
            view.findViewById<View>(R.id.account_management)!!.visibility = View.GONE
        }
    }

    /**
     * Only a successful result of the password check started from the logout button leads to the
     * confirm dialog; other requests and results are passed to super only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 4372 is the digital wellbeing password check started before logging out
        if (requestCode == 4372 && resultCode == Activity.RESULT_OK) {
            showLogoutConfirmDialog()
        }
    }

    /**
     * Inflates without attaching to the parent; the fragment framework adds the view.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.iu, group, false)
    }

    companion object {
        @JvmField
        val TAG: String = "b"

        @JvmField
        val ITEM_ORDER: IntArray = intArrayOf(1, 0, 2, 3)

        /**
         * Called from accountListener.onSuccess. If the page is no longer active, or a session
         * still exists, nothing is reported or restarted.
         */
        @JvmStatic
        fun restartAfterLogout(fragment: SettingsFragment) {
            if (fragment.isPageActive() && !fragment.userSessionManager.isLogin) {
                EventReporter.report(fragment.activityContext, BuzzStatEvents.AccountLogoutSuccessEvent("personal_logout"))
                // restart the app from its launcher activity
                val intent = Intent.makeRestartActivityTask(
                    fragment.activityContext!!.packageManager
                        .getLaunchIntentForPackage(fragment.activityContext!!.packageName)!!.component
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                fragment.activityContext!!.startActivity(intent)
            }
        }

        /**
         * Does nothing unless the page is active. The positive button runs
         * clearCacheConfirmListener, and the negative button only closes the dialog.
         */
        @JvmStatic
        fun showClearCacheDialog(fragment: SettingsFragment) {
            if (fragment.isPageActive()) {
                val builder = AlertDialog.Builder(fragment.activityContext!!)
                builder.setTitle(R.string.azd)
                builder.setMessage(R.string.a6s)
                builder.setNegativeButton(R.string.wf, null)
                builder.setPositiveButton(R.string.yx, fragment.clearCacheConfirmListener)
                builder.setCancelable(true)
                builder.show()
                val event = AppEvents.SettingsClearCacheClickEvent()
                fragment.trackEvent(event)
                // The event carries the size text as displayed, such as "1.50MB", along with the
                // cleaner's getDuration value; both need onViewCreated to have run.
                event.cacheSize = fragment.cacheSizeText!!.text.toString()
                event.realCacheSize = fragment.cacheCleaner!!.getDuration().toString()
                EventReporter.report(fragment.activity, event)
            }
        }
    }
}
