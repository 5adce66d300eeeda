/*
 * Hosts the main screen: it builds a bare FrameLayout holder, swaps the tab fragment (or a privacy
 * fragment) into it, and routes launch extras such as tab, category, redirect and badge to the
 * rest of the app. onCreate stores the intent extras in fields, then runs handleIntentExtras,
 * showTabFragment, scheduleDelayedTask, showLoginGuideDelayed and observeLanguageChange in that
 * order. Each of these steps returns early while enableLaunchPrivacyAuthorizeDialog() is true;
 * PrivacyAuthorizeObserver reruns the same steps once the privacy state emits a value. Back
 * presses, language re-selection and locale changes act on the fragment tagged
 * "fragment_tab_buzz_main", and onDestroy resets global layer state.
 */
package com.ss.android.buzz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.AppInitializer
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.guide.service.GuideEligibility
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.business.home.service.HomeFragmentService
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.business.service.feed.source.FeedSource
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sso.lark.LarkSSODepend
import com.bytedance.sso.lark.LarkSSOManager
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.application.app.schema.dispatch.ForceUpdateChecker
import com.ss.android.application.article.share.data.ShareArticleHolder
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.context.UserContextDispatcher
import com.ss.android.buzz.discover.DiscoverFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.eventbus.TabEvent
import com.ss.android.buzz.home.topic.CategoryRoute
import com.ss.android.buzz.location.LocationProvider
import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.buzz.login.userguide.UserGuideDelegate
import com.ss.android.buzz.main.MainTabController
import com.ss.android.buzz.privacy.PrivacyAuthorizeService
import com.ss.android.buzz.selectlanguage.LanguageDialogFactory
import com.ss.android.buzz.selectlanguage.LanguageFlagMapper
import com.ss.android.buzz.selectlanguage.LanguageSelectionUtils
import com.ss.android.buzz.selectlanguage.LanguageSwitchGate
import com.ss.android.buzz.selectlanguage.animation.PressAnimator
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.ug.preload.callback.PreloadCallback
import com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback
import com.ss.android.buzz.ug.noop.PluginCallback
import com.ss.android.buzz.util.BuzzHelper
import com.ss.android.buzz.util.IntentSafetyUtil
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.locale.LocaleChangeListener
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.launch.LaunchConstant
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.storage.PerfTracker
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.slideback.SlideBackManager
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.context.IUserContext
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.ViewRegistry
import java.io.File
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzMainActivity : BuzzAbsActivity(), VideoContainerProvider, LocaleChangeListener {

    /**
     * Looked up once, when the activity is constructed; onResume passes it to the locale
     * selector's model task only when its isEnabled() is false.
     */
    private val selectLanguageState = ServiceRegistry.getFirst(LanguageSwitchGate::class.java)
    /**
     * Redirect, tab and category fields hold launch extras until handleIntentExtras consumes them;
     * each is set back to null after use, so it fires once per intent.
     */
    private var redirectUrl: String? = null
    private var pendingTab: String? = null
    private var category_id: String? = null
    private var category_route_url: String? = null
    private var holderView: ViewGroup? = null
    /**
     * Starts at 0, so the first press in the double-press window always exceeds
     * BACK_PRESS_INTERVAL and shows the exit toast.
     */
    private var lastBackPressTime: Long = 0

    // Entrance
    private var entrance: MainTabController? = null

    /**
     * True until the end of the first onResume; the session check and the language model task run
     * only on that first resume.
     */
    private var resume_first = true

    /**
     * Returns null, so no slide-back manager is supplied for this screen.
     */
    override fun createSlideBackHelper(): SlideBackManager? {
        return null
    }

    /**
     * Null before onCreate builds the holder and again after onDestroy clears it.
     */
    override fun getContainer(): ViewGroup? {
        return holderView
    }

    /**
     * The checks run when the task fires 5000 ms later, not when it is posted, so a login
     * completed within those 5 seconds suppresses the guide. The guide is shown only if the user
     * is logged out, AccountPrefs.isEverLoggedOut() is true and the delegate agrees for
     * UserAction.LAUNCH.
     */
    fun showLoginGuideDelayed() {
        if (enableLaunchPrivacyAuthorizeDialog()) {
            return
        }
        postDelayedTask(Runnable {
            val userSessionManager = UserSessionManager.getInstance()
            if (userSessionManager.isLoggedIn) {
                return@Runnable
            }

            if (!AccountPrefs.isEverLoggedOut()) {
                return@Runnable
            }

            val userGuide = ServiceRegistry.getFirst(UserGuideDelegate::class.java)
            if (!userGuide.shouldShow(UserAction.LAUNCH)) {
                return@Runnable
            }

            userGuide.showGuide(this@BuzzMainActivity, UserAction.LAUNCH) {}

        }, 5000)
    }

    override fun onStart() {
        // Each PerfTracker time is written only while it is still <= 0, so only the first start of
        // the process is recorded; later restarts keep the first values.
        val s = System.currentTimeMillis()
        if (PerfTracker.startTime <= 0) {
            PerfTracker.startTime = s
        }
        super.onStart()
        val e = System.currentTimeMillis()
        if (PerfTracker.startEndTime <= 0) {
            PerfTracker.startEndTime = e
        }

    }

    /**
     * postSticky keeps the last CategoryRoute in EventBus, so a subscriber that registers after
     * this call, such as a fragment created later, still receives it.
     */
    private fun postCategoryEvent() {
        if (!category_id.isNullOrEmpty()) {
            EventBus.getDefault().postSticky(CategoryRoute(category_id ?: "", category_route_url ?: ""))
        }
    }

    /**
     * Runs nothing when entrance is null. The flag assignment replaces all earlier system UI flags
     * on the decor view. HomePreferenceStore is enabled from the login state as it is when the
     * delay ends, not at onCreate.
     */
    fun scheduleDelayedTask() {
        if (enableLaunchPrivacyAuthorizeDialog()) {
            return
        }
        entrance?.runAfterDelay(LaunchConstant.DelayTime) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

            ServiceRegistry.getFirst(PreloadCallback::class.java).onPreload()
            ServiceRegistry.getFirst(AppInitializer::class.java).onPrepare()
            val locationProvider = ServiceRegistry.getFirst(LocationProvider::class.java)
            ServiceRegistry.getFirst(HomePreferenceStore::class.java).setEnabled(UserSessionManager.getInstance().isLoggedIn)
        }
    }

    /**
     * The fragment receives the launch intent's extras as its arguments. Its tag is the one that
     * onBackPressed, onActivityResult and the language observer use to find it, and replace() also
     * removes the privacy fragment that was added under the same tag.
     */
    fun showTabFragment() {
        if (enableLaunchPrivacyAuthorizeDialog()) {
            return
        }
        supportFragmentManager.beginTransaction().replace(
            R.id.buzz_holder_id, BuzzMainFragment().apply {
                this.arguments = this@BuzzMainActivity.intent?.extras
            }, "fragment_tab_buzz_main"
        ).commit()
    }

    /**
     * If the factory returns no view model, neither observer is registered. dialogState shows the
     * language dialog on each emission, with an empty code when the config is null.
     */
    fun observeLanguageChange() {
        if (enableLaunchPrivacyAuthorizeDialog()) {
            return
        }
        val languageDialogFactory =
            ServiceRegistry.getFirst(LanguageDialogFactory::class.java)
        val languageSelectionViewModel = languageDialogFactory.getViewModel(this)
        languageSelectionViewModel?.run {
            dialogState.observe(this@BuzzMainActivity) { config ->
                ServiceRegistry.getFirst(LanguageDialogFactory::class.java)
                    .createDialog(
                        true,
                        false,
                        false,
                        config?.languageCode ?: "",
                        0,
                        "home"
                    ).show(supportFragmentManager, "select_language3")
            }

            // Null events are ignored. Tabs are re-enabled for every non-null event, but the
            // locale is applied only when the main fragment is present.
            menuState.observe(this@BuzzMainActivity) { event ->
                event ?: return@observe
                val parent = this@BuzzMainActivity
                parent.entrance?.setTabsEnabled(true)
                val currentFragment =
                    parent.supportFragmentManager.findFragmentByTag("fragment_tab_buzz_main")
                val fragment = currentFragment as? BuzzMainFragment
                if (fragment != null) {
                    val locale = event.entity
                    val toastResId = event.position
                    val activityToRestart = event.viewTab
                    val shouldModifySystemLocale = event.isSelected

                    // Update flag immediately
                    val localeStr = SettingLocaleEntity.toLocaleString(locale)
                    val flagResId = LanguageFlagMapper.getFlagResId(localeStr)
                    if (flagResId != null) {
                        fragment.languageAnchorView?.let {
                            if (it is ImageView) {
                                it.setImageResource(flagResId)
                            }
                        }
                    }

                    // The locale is applied when the press animation ends. Applying it directly in
                    // the fallback keeps the selection from being lost when the fragment has no
                    // anchor view.
                    fragment.languageAnchorView?.let { anchorView ->
                        val animator = PressAnimator(anchorView)
                        animator.playPressAnimation(
                            object : android.animation.Animator.AnimatorListener {
                                override fun onAnimationStart(animation: android.animation.Animator) {
                                    // Pass
                                }

                                override fun onAnimationEnd(animation: android.animation.Animator) {
                                    ServiceRegistry.getFirst(LocaleSelector::class.java).applyLocale(
                                        FrameworkGlobals.application,
                                        locale,
                                        toastResId,
                                        activityToRestart,
                                        shouldModifySystemLocale
                                    )
                                }

                                override fun onAnimationCancel(animation: android.animation.Animator) {
                                    // Pass
                                }

                                override fun onAnimationRepeat(animation: android.animation.Animator) {
                                    // Pass
                                }
                            }
                        )
                    } ?: run {
                        // Fallback: if view not found, execute directly
                        ServiceRegistry.getFirst(LocaleSelector::class.java).applyLocale(
                            FrameworkGlobals.application,
                            locale,
                            toastResId,
                            activityToRestart,
                            shouldModifySystemLocale
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The layer scheduler, view registry and show counter are global, so they are reset here;
        // otherwise a later main activity would inherit the pending jobs, stale views and session
        // count.
        super.onDestroy()
        val guideEnable = ServiceRegistry.getFirst(GuideEligibility::class.java)
        guideEnable.prepare()
        LayerScheduler.nextShowJob?.cancel()
        LayerScheduler.pendingQueue.clear()
        ViewRegistry.views.clear()
        LayerConfigManager.showCounter.sessionShowCount = 0
        EventBus.getDefault().unregister(this)
        // Pairs with addListener in onCreate, so a destroyed activity stops receiving locale
        // callbacks.
        AppLocaleManager.getInstance().removeListener(this)
        this.holderView = null
    }


    override fun onResume() {
        val s = System.currentTimeMillis()
        if (PerfTracker.resumeTime <= 0) {
            PerfTracker.resumeTime = s
        }
        super.onResume()

        if (resume_first) {
            // The check runs on a background dispatcher in GlobalScope, so it is not cancelled
            // when the activity is destroyed.
            GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                sidCheckCoroutine()
            }
        }

        // Any exception from the locale task is swallowed, so a failure there cannot stop onResume
        // or the PerfTracker end time below.
        try {
            if (!AccountPrefs.isEverLoggedOut() && resume_first && !selectLanguageState.isEnabled()) {
                ServiceRegistry.getFirst(LocaleSelector::class.java).runModelTask(selectLanguageState)
            }
        } catch (e: Exception) {
        }
        resume_first = false

        val e = System.currentTimeMillis()
        if (PerfTracker.resumeEndTime <= 0) {
            PerfTracker.resumeEndTime = e
        }
    }

    fun handleIntentExtras() {
        if (enableLaunchPrivacyAuthorizeDialog()) {
            return
        }
        // TabEvent is posted without sticky, so only subscribers registered at this moment receive
        // it; in onCreate this happens before showTabFragment adds the fragment.
        pendingTab?.let {
            EventBus.getDefault().post(TabEvent(it))
            pendingTab = null
        }
        redirectUrl?.let {
            SchemaManager.getInstance().openSchema(this, it, eventParams)
            redirectUrl = null
        }

        // handle_open_url defaults to true when it is absent; only an explicit false triggers the
        // force-update check, with an empty URL when no deep link is given.
        val handleOpenUrl = intent?.getBooleanExtra(INTENT_HANDLE_OPEN_URL, true) ?: true
        val deepLinkUrl = intent?.getStringExtra(INTENT_DEEP_LINK_URL)
        if (!handleOpenUrl) {
            ForceUpdateChecker.checkForceUpdate(deepLinkUrl ?: "", this, supportFragmentManager)
        }
        // A fresh entrance is created here and used for tab selection and the badge; the entrance
        // field set in onCreate is not touched.
        val entrance = ServiceRegistry.getFirst(HeloEntranceService::class.java).createEntrance(this)
        if (!category_id.isNullOrEmpty()) {
            entrance?.selectTab(category_id ?: "")
            postCategoryEvent()
            category_id = null
        }
        // The badge takes the group_id query parameter of the intent URI, or an empty string when
        // there is no URI or parameter.
        entrance?.setBadge(
            intent?.data?.getQueryParameter(INTENT_GROUP_ID) ?: "")
    }

    override fun onBackPressed() {
        // A back press does nothing while any back interceptor reports media playing.
        if (backInterceptors.any { it.isMediaPlaying }) {
            return
        }
        val fragmentList = supportFragmentManager.fragments
        val validFragmentList = fragmentList.filterIsInstance<BaseBuzzFragment>()
        // every fragment is asked, none may handle the press
        if (validFragmentList.count { it.handleBackPress() } == 0) {
            // In Home Fragment
            val fragment =
                this.supportFragmentManager.findFragmentByTag("fragment_tab_buzz_main") as? BuzzMainFragment

            val fragmentService = ServiceRegistry.getFirst(HomeFragmentService::class.java)

            // When isKolRecommendShown is false for the current tab, a press only switches to the
            // general tab. The exit flow below is reached only when it is true.
            if (fragment != null && !fragmentService.isKolRecommendShown(fragment.getCurrentTab())) {
                fragment.selectGeneralTab()
                return
            }
            // Example: a press at t=10000 with lastBackPressTime 0 gives 10000 > 2000, so the time
            // is stored and the toast shows. A second press at t=11500 gives 1500, so the task
            // moves to the back. When the privacy fragment holds the tag, the cast yields null and
            // every press goes straight to that branch.
            if (fragment != null && System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_INTERVAL) {
                lastBackPressTime = System.currentTimeMillis()
                fragment.selectGeneralTab()
                ToastUtils.showOnMainThread(0,
                    null,
                    0,
                    getString(R.string.buzz_press_again_to_exit),
                    Toast.LENGTH_SHORT,
                    Gravity.BOTTOM,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.ruler_28))
            } else if (!(runCatching { moveTaskToBack(false) }.getOrDefault(false))) {
                runCatching {
                    val intent = Intent(Intent.ACTION_MAIN).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        addCategory(Intent.CATEGORY_HOME)
                    }
                    startActivity(intent)
                }.onFailure {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    /**
     * Cached id-to-name entries and both badge states are built for the old locale, so they are
     * cleared when the locale changes.
     */
    override fun onLocaleChanged(locale: Locale) {
        BuzzHelper.idToName.clear()
        BuzzHelper.setBadgeStatus(BuzzHelper.BadgeStatus.BADGE_STATUS_NONE)
        BuzzHelper.secondBadgeStatus = BuzzHelper.BadgeStatus.BADGE_STATUS_NONE
    }

    /**
     * Only events carrying a non-null article are passed to the plugin callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareToConatct(event: ShareArticleHolder) {
        event.article?.let {
            ServiceRegistry.getFirst(PluginCallback::class.java).onResult(it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent() return the new intent. Only category, route URL and tab are
        // re-read; redirect_url from a new intent is not picked up.
        setIntent(intent)
        category_id = getIntent()?.getStringExtra(INTENT_PARAM_CATEGORY_ID)
        category_route_url = getIntent()?.getStringExtra(INTENT_PARAM_ROUTE_URL)
        pendingTab = getIntent()?.getStringExtra(INTENT_PARAM_TAB)
        handleIntentExtras()
    }


    /**
     * Every layout inflater this activity hands out is wrapped by the hooks; if the service is not
     * a LayoutInflater, the plain result is returned.
     */
    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            val inflater = super.getSystemService(name) as? LayoutInflater
            if (inflater != null) {
                return android.view.LayoutInflaterHooks.wrapInflater(inflater)
            }
        }
        return super.getSystemService(name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The SSO guide is wired up only in test mode with the cache disabled.
        if (AppConfig.isTestMode && !AppConfig.isCacheEnabled) {
            LarkSSOManager.getInstance().depend = LarkSsoConfig(this)
            LarkSSOManager.getInstance().showGuideIfNeeded(this)
        }
        if (BuzzSPModel.topicCardPreInflate.value) {
            // The returned service is discarded; only the side effects of the lookup matter here.
            ServiceRegistry.getFirst(FeedSource::class.java)
        }
        // In this branch the activity still calls super.onCreate, which Android requires before
        // finishing, and then relaunches its own intent in place. NEW_TASK is needed because the
        // intent is started from the application context, not from an activity.
        if (IntentSafetyUtil.isSafeToLaunch(intent)) {
            intent?.putExtra(AbsActivity.REBOOT_EXTRA_KEY, true)
            super.onCreate(savedInstanceState)
            // apply returns the same intent object, so the flags and the cleared package change
            // the activity's own intent.
            val dummyIntent: Intent? = intent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                `package` = null
                putExtra(AbsActivity.REBOOT_EXTRA_KEY, true)
            }
            finish()
            ArticleApplication.getInstance().startActivity(dummyIntent)
            return
        }
        // Extras are copied into fields before any step reads them; onNewIntent refreshes the same
        // fields later.
        intent?.putExtra(AbsActivity.REBOOT_EXTRA_KEY, false)
        redirectUrl = intent?.getStringExtra(INTENT_REDIRECT_URL)
        pendingTab = intent?.getStringExtra(INTENT_PARAM_TAB)
        category_id = intent?.getStringExtra(INTENT_PARAM_CATEGORY_ID)
        category_route_url = intent?.getStringExtra(INTENT_PARAM_ROUTE_URL)
        entrance = ServiceRegistry.getFirst(HeloEntranceService::class.java).createEntrance(this)
        // The theme is set before super.onCreate and setContentView so that the views created
        // afterwards use it.
        setTheme(R.style.BuzzMainActivityTheme)
        val c = System.currentTimeMillis()
        if (PerfTracker.createTime <= 0) {
            PerfTracker.createTime = c
        }
        setFadeTransition(1)

        super.onCreate(savedInstanceState)
        // The coroutine is launched without waiting, so the steps below do not depend on it having
        // finished.
        launch(ThreadPools.commonDispatcher) {
            doOnCreateBodyCoroutine()
        }
        PerfTracker.isCreating = false

        AppLocaleManager.getInstance().addListener(this)
        // The holder is created in code with R.id.buzz_holder_id; it must be the content view
        // before showTabFragment and the privacy fragment replace into that id.
        val frameLayout = FrameLayout(this).apply {
            id = R.id.buzz_holder_id
        }
        setContentView(frameLayout)
        holderView = frameLayout
        handleIntentExtras()
        showTabFragment()
        scheduleDelayedTask()

        val curTime = System.currentTimeMillis()
        if (PerfTracker.createEndTime <= 0) {
            PerfTracker.createEndTime = curTime
        }

        if (BuzzSPModel.discoverLayoutPreInflate.value) {
            ServiceRegistry.getFirst(DiscoverFragment::class.java).preInflater?.preInflate(this)
        }
        UserContextDispatcher.addPendingTask(IUserContext.PendingTask(IUserContext.Task.MainCreated, Any()), true)

        showLoginGuideDelayed()

        // Observe language
        observeLanguageChange()

        // While the privacy dialog is enabled, each startup step above has returned early. The
        // observer reruns them once the privacy state emits a non-null value, and each step checks
        // the gate again.
        if (enableLaunchPrivacyAuthorizeDialog()) {
            val privacyAuthorizeService = ServiceRegistry.getFirst(PrivacyAuthorizeService::class.java)
            privacyAuthorizeService.getViewModel(this).getState().observe(
                this,
                PrivacyAuthorizeObserver(this),
            )
        }

        if (enableLaunchPrivacyAuthorizeDialog()) {
            val privacyAuthorizeService = ServiceRegistry.getFirst(PrivacyAuthorizeService::class.java)
            // The privacy fragment takes the main fragment's tag, so showTabFragment later
            // replaces it in the same holder.
            supportFragmentManager.beginTransaction().replace(
                R.id.buzz_holder_id, privacyAuthorizeService.getFragment(), "fragment_tab_buzz_main"
            ).commit()
        }

    }

    /**
     * Runs the same startup steps, in the same order as onCreate, each time the privacy state
     * emits a non-null value.
     */
    class PrivacyAuthorizeObserver(private val mainActivity: BuzzMainActivity) : Observer<Any> {
        override fun onChanged(it: Any?) {
            it?.let {
                mainActivity.handleIntentExtras()
                mainActivity.showTabFragment()
                mainActivity.scheduleDelayedTask()
                mainActivity.showLoginGuideDelayed()
                mainActivity.observeLanguageChange()
            }
        }
    }

    // Process results from sub fragments
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the main fragment first. Request code 701 with RESULT_OK then
        // also opens the user profile route.
        val fragment = supportFragmentManager.findFragmentByTag("fragment_tab_buzz_main")
        fragment?.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            SmartRouter.buildRoute(this, "//buzz/user_profile_v2").open()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReselectLanguage(event: LanguageSelectionUtils) {
        ServiceRegistry.getFirst(HomePreferenceStore::class.java).reset()
        BuzzStatEvents.RdReselectLanguage().sendEvent()
        ServiceRegistry.getFirst(LocaleService::class.java).applyLocale(this)
        ServiceRegistry.getFirst(PolarisTaskCallback::class.java)
        val useZPlanBottomTab = BuzzSPModel.useZplanBottomTab.value
        supportFragmentManager.beginTransaction()
            .replace(R.id.buzz_holder_id, BuzzMainFragment(), "fragment_tab_buzz_main")
            .commit()

    }

    /**
     * Supplies the SSO manager's settings: the guide check reads test mode, and the last show time
     * is stored in BuzzSPModel so it persists across launches.
     */
    class LarkSsoConfig(activity: BuzzMainActivity) : LarkSSODepend {

        private val activity: BuzzMainActivity = activity

        override fun canShowGuide(context: Context): Boolean {
            return AppConfig.isTestMode
        }

        override fun isLarkInstalled(context: Context): Boolean {
            return AppConfig.isTracingEnabled
        }

        override fun getLastShowTime(): Long {
            return BuzzSPModel.lastSsoValidationTime.value
        }

        override fun setLastShowTime(timeStamp: Long) {
            BuzzSPModel.lastSsoValidationTime.value = timeStamp
        }

        override fun getValidationPath(): String {
            // Resolves to validation.prop inside the activity's external files directory.
            val activityFileDir = "${activity.getExternalFilesDir(null)?.absolutePath}${File.separator}validation.prop"
            return activityFileDir
        }
    }

    companion object {
        @JvmField
        var firstLaunch = true
        // Set when the main page must resync its fragments on its next start; BuzzMainFragment
        // consumes and clears it.
        @JvmField
        var needRefreshOnStart = false
        private const val INTENT_REDIRECT_URL = "redirect_url"
        private const val INTENT_PARAM_TAB = "tab"
        private const val INTENT_PARAM_CATEGORY_ID = "category_id"
        private const val INTENT_PARAM_ROUTE_URL = "route_url"

        /**
         * The interval, in milliseconds, that separates two back presses counted as a double press
         * to exit.
         */
        const val BACK_PRESS_INTERVAL = 2000L
        const val INTENT_GROUP_ID = "group_id"
        const val INTENT_HANDLE_OPEN_URL = "handle_open_url"
        const val INTENT_DEEP_LINK_URL = "deeplink_url"
    }

    private var viewCache: java.util.HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A null lookup result is not kept, so later calls retry
     * findViewById. Found views stay cached for the activity's lifetime.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache =
                HashMap<Int, View?>()
        }
        var view: View? =
            viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }
}
