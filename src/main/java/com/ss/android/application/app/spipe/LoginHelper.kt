/*
 * Gates actions behind sign-in. Entries first check the session in UserSessionManager and the
 * ShareSettings skip switches for the favourite and follow sources, and show a sign-in sheet only
 * when neither lets the caller through. Debug builds build the sheet from SocialProviderFactory,
 * while release builds hand the request to a navigator from FrameworkServices. The nested
 * callbacks carry the outcome back, completing a deferred, running a block or notifying a
 * listener.
 */
package com.ss.android.application.app.spipe

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.init.service.BooleanListener
import com.bytedance.i18n.business.framework.init.service.FrameworkServices
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.social.SocialProviderFactory
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.CompletableDeferred

object LoginHelper : SpipeLauncher {

  /**
   * dialog for login here
   */
  override fun startFlow(context: FragmentActivity, loginFrom: String, callback: BooleanListener) {
    // Both SpipeLauncher entries use the default style, but startFlow shows the sheet without the
    // session or skip checks that startFlowWithCallback makes.
    showLoginSheet(context, loginFrom, callback, "default")
  }

  override fun startFlowWithCallback(context: FragmentActivity, loginFrom: String, actionBlock: () -> Unit) {
    loginWithActionStyle(context, loginFrom, actionBlock, "default")
  }

  /**
   * The returned deferred is already true when the user is logged in or a skip switch matches
   * loginFrom. Otherwise it stays open until the sign-in flow reports through LoginResultCallback.
   * Nothing here suspends, so callers must await the returned value.
   */
  suspend fun ensureLoggedIn(activity: AppCompatActivity, loginFrom: String, style: String): CompletableDeferred<Boolean> {
    val deferred = CompletableDeferred<Boolean>()
    if (UserSessionManager.instance.isLoggedIn) {
      deferred.complete(true)
    } else if (loginFrom == "favourite" && ShareSettings.getInstance().skipLoginConfig.value.favourate_enable) {
      deferred.complete(true)
    } else if (loginFrom == "follow" && ShareSettings.getInstance().skipLoginConfig.value.follow_enable) {
      deferred.complete(true)
    } else {
      showLoginDialog(activity, loginFrom, style, LoginResultCallback(deferred))
    }
    return deferred
  }

  @Suppress("DEPRECATION")
  fun showLoginDialog(act: AppCompatActivity, loginFrom: String, style: String, callback: AccountService.LoginCallback) {
    // Release builds go through the navigator, and when FrameworkServices has none, nothing is
    // shown.
    if (AppConfig.isDebugBuild) {
      val eventParams = EventParams(javaClass.name)

      showLoginDialogSheet(act, eventParams, loginFrom, style, callback)
    } else {
      val eventParams = EventParams(javaClass.name)
      ServiceRegistry.getFirst(FrameworkServices::class.java).navigator?.navigate(act, eventParams, loginFrom, callback)
    }
  }

  /** The sign-in sheet of showLoginDialog, shown here in a debug build and by the navigator in a release one. */
  fun showLoginDialogSheet(act: FragmentActivity, eventParams: EventParams, loginFrom: String, style: String,
                           callback: AccountService.LoginCallback) {
    val builder = ServiceRegistry.getFirst(SocialProviderFactory::class.java).create(act)
            .createFromEvent(eventParams).createFromName(loginFrom)
    builder.dismissable = true
    builder.setStyle(style)
            .build().apply {
              create(act, eventParams, loginFrom)
              // The same callback goes to the dismiss handler and to the listener, and the dismiss
              // handler reports the session state at close.
              dismissCallback = LoginDialogDismissCallback(callback)
              showWithListener(LoginDialogListener(callback))
            }
  }

  @Suppress("DEPRECATION")
  fun showLoginSheet(
      context: FragmentActivity,
      loginFrom: String,
      callback: BooleanListener,
      style: String
  ) {
    if (AppConfig.isDebugBuild) {
      val eventParams = EventParams(javaClass.name)

      val builder = ServiceRegistry.getFirst(SocialProviderFactory::class.java).create(context)
              .createFromEvent(eventParams).createFromName(loginFrom)
      builder.dismissable = true
      builder.setStyle(style)
              .build().apply {
                create(context, eventParams, loginFrom)
                // Here the result is read from the session when the sheet closes, through
                // LoginDialogCallback, and no listener is attached.
                dismissCallback = LoginDialogCallback(callback)
                show()
              }
    } else {
      val eventParams = EventParams(javaClass.name)
      // Release builds reach the navigator through navigationProvider, not through the navigator
      // field that showLoginDialog uses.
      val navigationProvider = ServiceRegistry.getFirst(FrameworkServices::class.java).navigationProvider
      // The provider's navigator shows the sheet, as showLoginDialog's does; callback hears its result.
      navigationProvider?.navigator?.navigate(context, eventParams, loginFrom, object : AccountService.LoginCallback {
        override fun onResult(result: Boolean) = callback.onResult(result)
      })
    }
  }

  fun loginWithActionStyle(context: FragmentActivity,
                           loginFrom: String,
                           actionBlock: () -> Unit,
                           loginLayoutStyle: String) {
    // actionBlock runs at once when the user is signed in, or when loginFrom matches an enabled
    // skip switch, for example follow with follow_enable true.
    if (UserSessionManager.instance.isLoggedIn) {
      actionBlock()
    } else if ("favourite" == loginFrom && ShareSettings.getInstance().skipLoginConfig.value.favourate_enable) {
      actionBlock()
    } else if ("follow" == loginFrom && ShareSettings.getInstance().skipLoginConfig.value.follow_enable) {
      actionBlock()
    } else if (!AppConfig.isDebugBuild && context is AppCompatActivity) {
      showLoginDialog(context, loginFrom, loginLayoutStyle, object : AccountService.LoginCallback {
        override fun onResult(result: Boolean) {
          if (result) {
            actionBlock()
          }
        }
      })
    } else {
      showLoginSheet(context, loginFrom, LoginActionCallback(actionBlock), loginLayoutStyle)
    }
  }

  /**
   * Reports whether a session exists once the sheet closes, so closing it without signing in
   * yields false.
   */
  class LoginDialogCallback(private val callback: BooleanListener) : BaseShareDialog.DismissCallback {
    override fun onDismiss(di: DialogInterface?) {
      callback.onResult(UserSessionManager.instance.isLoggedIn)
    }
  }

  class LoginDialogDismissCallback(private val callback: AccountService.LoginCallback) : BaseShareDialog.DismissCallback {
    override fun onDismiss(di: DialogInterface?) {
      callback.onResult(UserSessionManager.instance.isLoggedIn)
      // After reporting, it also dismisses the dialog, if one was passed in.
      di?.dismiss()
    }
  }

  class LoginDialogListener(val callback: AccountService.LoginCallback) : BaseShareDialog.ShareDialogListener {

  }

  /**
   * Runs actionBlock only on a true result, as the inline callback in loginWithActionStyle does,
   * so a false result drops the action.
   */
  class LoginActionCallback(val actionBlock: () -> Unit) : BooleanListener {
    override fun onResult(value: Boolean) {
      if (value) {
        actionBlock()
      }
    }
  }

  class LoginResultCallback(val deferred: CompletableDeferred<Boolean>) : AccountService.LoginCallback {
    override fun onResult(result: Boolean) {
      // Completing an already completed deferred has no effect, so only the first result reaches
      // those awaiting it.
      deferred.complete(result)
    }
  }
}
