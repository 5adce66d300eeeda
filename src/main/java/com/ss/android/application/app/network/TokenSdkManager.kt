package com.ss.android.application.app.network

import android.app.Activity
import android.content.Context
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.account.token.a_2
import com.ss.android.account.token.b
import com.ss.android.account.token.d
import com.ss.android.account.token.e
import com.ss.android.account.token.f
import com.ss.android.account.token.g
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.business.b.ListenerRegistry
import com.ss.android.application.social.account.business.b.SessionExpiredListener
import com.ss.android.application.social.account.business.model.SocialAccountModels
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.framework.statistic.event.EventReporter
import org.json.JSONObject

object TokenSdkManager {
  private var appContext: Context? = null
  private var sdkEnabled = false
  private var logoutEnabled = false
  private var dialogEnabled = false
  private val deviceRegisterListener: com.ss.android.deviceregister.d.a_2 =
    object : com.ss.android.deviceregister.d.a_2 {
      // After a local load, the sdk starts only on success. The other two callbacks start it
      // unconditionally.
      override fun a(success: Boolean) {
        var str = "onDidLoadLocally,success=$success. sdk's did=${com.ss.android.deviceregister.d.b()}"
        if (success)
          ensureTokenSdkStarted()
      }

      override fun a(did: String, iid: String) {
        var str = "onDeviceRegistrationInfoChanged,did=$did,iid=$iid"
        str += ". sdk's did=${com.ss.android.deviceregister.d.b()}"
        ensureTokenSdkStarted()
      }

      override fun a(success: Boolean, noPreDid: Boolean) {
        var str = "onRemoteConfigUpdate,suc=$success,noPreDid=$noPreDid"
        str += ". sdk's did=${com.ss.android.deviceregister.d.b()}"
        ensureTokenSdkStarted()
      }
    }

  /**
   * Has an effect only after initTokenSdk has set e.a. Before that it just returns Unit.
   */
  fun markTokenSdkReady() = if (e.a) {
    b.a.i = true
  } else {
    Unit
  }

  /**
   * Starts the token sdk only once; called when the device id is obtained.
   */
  private var tokenSdkStarted = false
  /**
   * The flag is set only after e.a() returns, so later device-register callbacks do not start the
   * sdk again.
   */
  fun ensureTokenSdkStarted() {
    if (!tokenSdkStarted) {
      e.a()
      tokenSdkStarted = true
    }
  }

  /**
   * Null when the config disables the sdk or initTokenSdk has not set it up, so no token headers
   * are sent.
   */
  fun getTokenHeaders(url: String?): Map<String, String>? {
    if (!sdkEnabled) return null
    return if (e.a) b.a.c(url) else null
  }

  val logoutCallback: SocialAccountModels.AccountActionListener = object : SocialAccountModels.AccountActionListener {
    override fun onLogoutSuccess() {
      try {
        // A failure to clear the dialog state is only printed, so the event and the unbind still
        // happen.
        ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java).getDialogState().clear()
      } catch (e: Exception) {
        e.printStackTrace()
      }
      sendEvent(BuzzStatEvents.AccountLogoutSuccessEvent("passport_logout"), appContext)
      // Unbinds itself on success and on failure. onUserLogout binds it again before each reset.
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java).unbind(logoutCallback)
    }

    override fun onLogoutFailed(error: Int, errorMessage: String?) {
      var str = "ILogoutCallback,onfail,error=$error,errorMessage=$errorMessage"
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java).unbind(logoutCallback)
    }
  }

  fun listenPassportLogout(activity: Activity) {
    ServiceRegistry.getFirstOrNull(AccountService::class.java).login(activity as AppCompatActivity, "passport_logout" ) {}
  }

  fun showTokenDialog(activity: Activity) {
    val accountErrorDialog = AccountErrorDialog()
    accountErrorDialog.setDismissAction {
      listenPassportLogout(activity)
    }
    accountErrorDialog.show((activity as AppCompatActivity).supportFragmentManager,"TokenSdkManager")
  }

  /**
   * Called for every session-expired url. It always reports the event. The url is logged to the
   * sdk only when the sdk is set up and a log service exists.
   */
  fun onUserLogout(url: String?) {
    EventReporter.report(BuzzStatEvents.AccountSessionExpiredEvent())
    if (sdkEnabled && e.a) {
      val iLogService = b.a.e_3.c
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
      sendEvent(BuzzStatEvents.AccountLogoutClick("passport_logout", true), appContext)
      // Bound before reset, so the callback is in place when the reset finishes.
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java).bind(logoutCallback)
      ServiceRegistry.getFirstOrNull(SpipeSession::class.java).reset()
      if (dialogEnabled){
        val activity = AppController.getInstance().getCurrentActivity()
        // Only an AppCompatActivity gets the dialog. runOnUiThread keeps the fragment transaction
        // on the main thread.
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
   * Does nothing outside debug builds. When the sdk flag is false it stops after reading the
   * flags, before building config or registering any listener.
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
    val baseUrls = BaseUrls.subBaseUrl
    val arrayList = ArrayList<String>()
    arrayList.add("sgsnssdk.com")
    arrayList.add("helo-app.com")
    val config = a_2()
    config.f = true
    // A base url is taken only when it is a network url. Its host, if non-null, goes into config.b
    // before the two fixed domains.
    if (URLUtil.isNetworkUrl(baseUrls)) {
      config.a = baseUrls
      val host = d.a(baseUrls)
      if (host != null) {
        config.b.add(host)
      }
    }
    config.b.addAll(arrayList)
    config.g = 1200000L
    config.d_3 = object : g {
      override fun a(i: Int, str: String): String? {
        return ServiceRegistry.getFirstOrNull(HttpClientApi::class.java).fetch(str)
      }
    }
    config.c = f { serviceName, duration, extra -> monitorDuration(serviceName, duration, extra) }
    // e.a prevents a second instance on repeated calls. It is set only after the instance is
    // stored in b.a.
    if (!e.a) {
      val tokenSdk = b(context, config)
      b.a = tokenSdk
      tokenSdk.h_3 = e.b_3
      // tokenSdk.a() runs here only when h_3 is false. Otherwise it is left to run later.
      if (!tokenSdk.h_3) {
        tokenSdk.a()
      }
      e.a = true
    }
    com.ss.android.deviceregister.core.b.a(deviceRegisterListener)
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
    com.bytedance.apm.a_2.a(serviceName, duration, extra)
  }
}
