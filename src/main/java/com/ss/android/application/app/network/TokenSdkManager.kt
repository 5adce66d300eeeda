/*
 * Sets up a token sdk that supplies per-url request headers, and reacts when a session expires.
 * initTokenSdk must run first: it reads three flags from BuzzModelConfig.tokenSdkConfig, builds a
 * TokenManager.Config, creates and stores one TokenManager, and registers a device-register
 * callback and a session-expired listener. Device-register events then start the sdk through
 * ensureTokenSdkStarted, and getTokenHeaders serves headers only while the sdk flag is on and
 * TokenManager is initialized. On session expiry, onUserLogout reports events, may reset the
 * session with logoutCallback bound, and may show AccountErrorDialog, whose sign-in button calls
 * listenPassportLogout.
 */
package com.ss.android.application.app.network

import android.app.Activity
import android.content.Context
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.apm.ApmAgent
import com.ss.android.account.token.TokenManager
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.session.ListenerRegistry
import com.ss.android.application.social.account.business.session.SessionExpiredListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.deviceregister.DeviceRegister
import com.ss.android.deviceregister.DeviceRegisterManager
import com.ss.android.framework.statistic.event.EventReporter
import org.json.JSONObject

object TokenSdkManager {
  private var appContext: Context? = null
  /**
   * These flags stay false until initTokenSdk reads them. While false, getTokenHeaders returns
   * null and onUserLogout skips, in turn, the monitor report, the logout steps and the dialog.
   */
  private var sdkEnabled = false
  private var logoutEnabled = false
  private var dialogEnabled = false
  /**
   * Every callback here leads to ensureTokenSdkStarted, except that onConfigLoaded does so only
   * when success is true, so the first qualifying event starts the sdk.
   */
  private val deviceRegisterListener: DeviceRegisterManager.OnDeviceRegisterListener =
    object : DeviceRegisterManager.OnDeviceRegisterListener {
      override fun onConfigLoaded(success: Boolean) {
        var str = "onDidLoadLocally,success=$success. sdk's did=${DeviceRegister.getDeviceId()}"
        if (success)
          ensureTokenSdkStarted()
      }

      override fun onDeviceIdChanged(did: String?, iid: String?) {
        var str = "onDeviceRegistrationInfoChanged,did=$did,iid=$iid"
        str += ". sdk's did=${DeviceRegister.getDeviceId()}"
        ensureTokenSdkStarted()
      }

      override fun onDeviceRegistered(success: Boolean, noPreDid: Boolean) {
        var str = "onRemoteConfigUpdate,suc=$success,noPreDid=$noPreDid"
        str += ". sdk's did=${DeviceRegister.getDeviceId()}"
        ensureTokenSdkStarted()
      }
    }

  /**
   * Has an effect only after initTokenSdk has set TokenManager.initialized. Before that it just returns Unit.
   */
  fun markTokenSdkReady() = if (TokenManager.initialized) {
    TokenManager.instance.ready = true
  } else {
    Unit
  }

  /**
   * Starts the token sdk only once; called when the device id is obtained.
   */
  private var tokenSdkStarted = false
  /**
   * The flag is set only after TokenManager.startSdk() returns, so later device-register callbacks do not start the
   * sdk again.
   */
  fun ensureTokenSdkStarted() {
    if (!tokenSdkStarted) {
      TokenManager.startSdk()
      tokenSdkStarted = true
    }
  }

  /**
   * Returns null, so callers add no headers, when the sdk flag is off or TokenManager is not yet
   * initialized; otherwise the stored instance builds the headers for url.
   */
  fun getTokenHeaders(url: String?): Map<String, String>? {
    if (!sdkEnabled) return null
    return if (TokenManager.initialized) TokenManager.instance.getHeaders(url) else null
  }

  /**
   * onUserLogout binds this to SpipeSession before reset, and both outcomes unbind it again. On
   * success it clears the accounts in the switch-account dialog state, printing and ignoring any
   * exception, and then sends the logout-success event.
   */
  val logoutCallback: AccountActionListener = object : AccountActionListener {
    override fun onSuccess() {
      try {
        ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java).getDialogState().clearAccounts()
      } catch (e: Exception) {
        e.printStackTrace()
      }
      BuzzStatEvents.AccountLogoutSuccessEvent("passport_logout").sendEvent()
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java)?.unbind(this)
    }

    override fun onError(error: Int, errorMessage: String?) {
      var str = "ILogoutCallback,onfail,error=$error,errorMessage=$errorMessage"
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java)?.unbind(this)
    }
  }

  fun listenPassportLogout(activity: Activity) {
    // activity must be an AppCompatActivity, because the cast throws otherwise; the login result
    // callback is empty.
    ServiceRegistry.getFirstOrNull(AccountService::class.java)?.startLogin(activity as AppCompatActivity, "passport_logout" ) {}
  }

  fun showTokenDialog(activity: Activity) {
    val accountErrorDialog = AccountErrorDialog()
    // The dialog's sign-in button runs this after dismissing, so login starts with the same
    // activity that showed the dialog.
    accountErrorDialog.setDismissAction {
      listenPassportLogout(activity)
    }
    accountErrorDialog.show((activity as AppCompatActivity).supportFragmentManager,"TokenSdkManager")
  }

  /**
   * Called through the session-expired listener registered in initTokenSdk. The expiry event is
   * always reported; each later step depends on its own flag.
   */
  fun onUserLogout(url: String?) {
    EventReporter.report(BuzzStatEvents.AccountSessionExpiredEvent())
    if (sdkEnabled && TokenManager.initialized) {
      // The tt_token_logout report carries the url. Any exception is printed and ignored, so the
      // logout steps below still run.
      val iLogService = TokenManager.instance.config.monitor
      if (iLogService != null) {
        try {
          val json = JSONObject()
          json.put("url", url)
          iLogService.monitorDuration("tt_token_logout", json, null)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
    if (logoutEnabled) {
      BuzzStatEvents.AccountLogoutClick("passport_logout", true).sendEvent()
      // logoutCallback is bound before reset so that it is registered when the reset reports its
      // outcome.
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java)?.bind(logoutCallback)
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java)?.reset()
      if (dialogEnabled){
        // The dialog appears only when the current activity is an AppCompatActivity. Showing it is
        // posted with runOnUiThread because a fragment transaction must run on the main thread.
        val activity = AppController.getInstance().getCurrentActivity()
        if (activity is AppCompatActivity){
          activity.runOnUiThread(object :Runnable{
            override fun run() {
              showTokenDialog(activity)
            }
          })
        }
      }
    }
  }

  /**
   * Returns early, changing nothing, unless AppConfig.isDebugBuild is true. It returns again after
   * storing the flags when sdkEnabled is false, so no TokenManager, device callback or session
   * listener is set up in either case.
   */
  fun initTokenSdk(context: Context) {
    if (!AppConfig.isDebugBuild) {
      return
    }
    appContext = context
    sdkEnabled = BuzzModelConfig.tokenSdkConfig.get().sdkEnable
    logoutEnabled = BuzzModelConfig.tokenSdkConfig.get().logoutEnable
    dialogEnabled = BuzzModelConfig.tokenSdkConfig.get().dialogEnable
    var str = "SDK_OPEN=$sdkEnabled,LOGOUT_OPEN=$logoutEnabled"
    str+=",DIALOG_OPEN=${dialogEnabled}"
    if (!sdkEnabled) {
      return
    }
    val baseUrls = BaseUrls.API_BASE_URL
    val arrayList = ArrayList<String>()
    arrayList.add("sgsnssdk.com")
    arrayList.add("helo-app.com")
    val config = TokenManager.Config()
    config.enabled = true
    // A base url is taken only when it is a network url. Its host, if non-null, goes into
    // config.hosts before the two fixed domains.
    if (URLUtil.isNetworkUrl(baseUrls)) {
      config.baseUrl = baseUrls
      val host = TokenManager.hostOf(baseUrls)
      if (host != null) {
        config.hosts.add(host)
      }
    }
    config.hosts.addAll(arrayList)
    // 1200000 ms is 20 minutes.
    config.updateIntervalMs = 1200000L
    // maxLength is not used, and the fetch yields null when no HttpClientApi is registered.
    config.fetcher = object : TokenManager.NetworkFetcher {
      override fun fetch(maxLength: Int, url: String): String? {
        return ServiceRegistry.getFirstOrNull(HttpClientApi::class.java)?.fetch(url)
      }
    }
    // Duration reports from the sdk go through monitorDuration to ApmAgent.
    config.monitor = TokenManager.Monitor { serviceName, duration, extra -> monitorDuration(serviceName, duration, extra) }
    // TokenManager.initialized prevents a second instance on repeated calls. It is set only after
    // the instance is stored in TokenManager.instance.
    if (!TokenManager.initialized) {
      val tokenSdk = TokenManager(context, config)
      TokenManager.instance = tokenSdk
      tokenSdk.deferred = TokenManager.deferStart
      // tokenSdk.start() runs here only when deferred is false. Otherwise it is left to run later.
      if (!tokenSdk.deferred) {
        tokenSdk.start()
      }
      TokenManager.initialized = true
    }
    // This runs on every call that passes both early returns, even when TokenManager was already
    // initialized by an earlier call.
    DeviceRegisterManager.addCallback(deviceRegisterListener)
    val listener = SessionExpiredListener { url -> onUserLogout(url) }
    if (!ListenerRegistry.listeners.contains(listener)) {
      ListenerRegistry.listeners.add(listener)
    }
  }

  /**
   * Forwards a duration report of the token sdk to the APM monitor.
   */
  fun monitorDuration(serviceName: String, duration: JSONObject?, extra: JSONObject?) {
    var str = "monitorDuration,serviceName=$serviceName,duration=$duration,extra=$extra"
    // The metric argument is always null; duration and extra are passed on as given.
    ApmAgent.monitorEvent(serviceName, duration, null, extra)
  }
}
