/*
 * Manages the accounts a user can switch between, kept in AccountInfoStore, with store writes
 * mostly posted to the work handler and listener callbacks posted to the main handler.
 * switchAccount asks AccountContext to refresh the session for a stored uid, applies the returned
 * profile to UserSessionManager and creates a store entry for the now-current user.
 * logoutAndSwitchToNext submits an AccountContext action and, on its success, removes the current
 * uid and hands a neighbouring stored account to switchAccount. addAccount runs the login flow and
 * stores whoever is logged in afterwards. Each switch, logout and add outcome sends a
 * SwitchAccountOperatorEvent through checkAccountCookies.
 */
package com.ss.android.buzz.switchaccount

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ss.android.network.utils.NetworkUtils
import com.bytedance.i18n.business.framework.init.service.BooleanListener
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.spipe.SpipeLauncher
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.AccountContext
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.model.callback.LoginCallback
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.login.UserProfile
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.switchaccount.db.AccountInfoStore
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.NetworkThreads

/** One for the app: its first use runs setUp and registers the login listener. */
object SwitchAccountOperator : AccountEntity {
  val logTag = "SwitchAccountOperator"

  /**
   * These defaults hold only until init runs setUp, which replaces both from the buzzSwitchAccount
   * config.
   */
  private var switchEnabled = true
  private var maxCount = 10

  /**
   * setUp runs before register, so the config values are in place before the first account sync is
   * posted.
   */
  init {
    setUp()
    register()
  }

  override val isSwitchEnabled: Boolean get() = switchEnabled
  override val maxAccountCount: Int get() = maxCount
  /**
   * Reads the store on the calling thread on every access; nothing is cached.
   */
  override val accountCount: Int get() = AccountInfoStore.getCount()

  private fun setUp() {
    // Switching is on only when enableSwitch equals 1; any other value turns it off.
    switchEnabled = BuzzModelConfig.buzzSwitchAccount.get().enableSwitch == 1
    maxCount = BuzzModelConfig.buzzSwitchAccount.get().maxAccountCount
  }

  private fun register() {
    // Inserts the current user's id on the work handler, and only while a user is logged in, so a
    // logout result stores nothing.
    val syncAccount: () -> Unit = {
      if (UserSessionManager.getInstance().isLoggedIn()) {
        NetworkThreads.workHandler.post {
          AccountInfoStore.insertAccount(UserSessionManager.getInstance().userId)
        }
      }
    }
    UserSessionManager.getInstance().addListener(object : LoginResultCallback {
      override fun onLoginResult(isAuth: Boolean, loginType: Int, accountParams: AccountParams?) {
        syncAccount()
      }
    })
    // Also runs once at registration, so a session already logged in at first use is stored
    // without waiting for a login result.
    syncAccount()
  }

  override fun clearAccounts() {
    NetworkThreads.workHandler.post {
      AccountInfoStore.clearAll()
    }
  }

  /**
   * 删除账号
   */
  override fun removeAccount(userId: Long) {
    if (userId <= 0) {
      return
    }
    // On the main thread the delete is posted to the work handler; on any other thread, such as
    // the work handler inside logoutAndSwitchToNext, it finishes before this method returns.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      NetworkThreads.workHandler.post {
        AccountInfoStore.deleteAccount(userId)
      }
    } else {
      AccountInfoStore.deleteAccount(userId)
    }
  }

  /**
   * 退出当前帐号,切换到下一个
   */
  override fun logoutAndSwitchToNext(listener: SwitchAccountListener?) {
    val uid = UserSessionManager.getInstance().userId
    // With no current uid the listener gets 1342002 on the main thread and no AccountContext
    // action is submitted.
    if (uid <= 0) {
      SwitchAccountOperatorEvent(
        result = "fail",
        type = "logoutAndSwitchToNext",
        code = 1342002,
        errorMsg = "uid=$uid",
        hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
      ).checkAccountCookies()
      NetworkThreads.mainHandler.post { listener?.onError(1342002, null) }
      return
    }
    ServiceRegistry.getFirst(AccountContext::class.java).submitListener(FrameworkGlobals.application, object : AccountActionListener {
      override fun onSuccess() {
        NetworkThreads.workHandler.post {
          // The list is read before removeAccount, so the index below counts positions that still
          // include the current account.
          val accounts = AccountInfoStore.getAll()
          val accountsSizeLog = "getAccounts size=" + accounts?.size
          // Index of the account after the current one, or the one before it when the current one is last
          var oldaccindex = 0
          if (accounts != null) {
            val currentIndex = accounts.indexOfFirst { it.userId == uid }
            // With accounts [A, B, C], current A gives 1 (B) and current C gives 1 (B); an absent
            // uid gives -1 + 1 = 0; a lone current account gives -1 and an empty list gives -2,
            // and getOrNull turns both into a null uid that switchAccount rejects.
            oldaccindex = if (currentIndex == accounts.size - 1) currentIndex - 1 else currentIndex + 1
          }
          removeAccount(uid)
          ServiceRegistry.getFirstOrNull(LocaleSelector::class.java)?.removeLocaleId(uid)
          switchAccount(
            accounts?.getOrNull(oldaccindex)?.userId,
            object : SwitchAccountListener {
              override fun onAccountSwitched(newAccountInfo: AccountInfo) {
                SwitchAccountOperatorEvent(result = "success", type = "logoutAndSwitchToNext").checkAccountCookies()
                listener?.onAccountSwitched(newAccountInfo)
              }

              // switchAccount already delivers this on the main thread, so the outer listener is
              // called directly, with the incoming code replaced by 1342012 and kept only in the
              // event.
              override fun onError(error: Int, errorMsg: String?) {
                ServiceRegistry.getFirst(SpipeSession::class.java).runWhenReady {
                  // Nothing to run once ready
                }
                SwitchAccountOperatorEvent(
                  result = "fail",
                  type = "logoutAndSwitchToNext",
                  code = error,
                  errorMsg = "logout_success_switch_fail",
                  hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                ).checkAccountCookies()
                listener?.onError(1342012, errorMsg)
              }
            })
        }
      }

      // The submitted action itself failed: its message goes into the event, and the outer
      // listener gets 1342011 with no message.
      override fun onError(error: Int, errorMsg: String?) {
        SwitchAccountOperatorEvent(
          result = "fail",
          type = "logoutAndSwitchToNext",
          code = error,
          errorMsg = "logout_fail:$errorMsg",
          hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
        ).checkAccountCookies()
        NetworkThreads.mainHandler.post { listener?.onError(1342011, null) }
      }
    })
  }

  fun addAccount(
    activity: Activity?,
    listener: AccountSwitchListener?
  ) {
    NetworkThreads.mainHandler.post(object : Runnable {
      override fun run() {
        // A null or non-FragmentActivity fails with 1342001 and no flow is started.
        if (activity !is FragmentActivity) {
          SwitchAccountOperatorEvent(
            result = "fail",
            type = "addAccount",
            code = 1342001,
            errorMsg = "activity=$activity",
            hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
          ).checkAccountCookies()
          listener?.onFail(1342001)
          return
        }
        // The uid from before login is kept to tell afterwards whether the flow changed the
        // logged-in user.
        val uid: Long = UserSessionManager.getInstance().userId
        NetworkThreads.workHandler.post { AccountInfoStore.updateLocale(uid) }
        ServiceRegistry.getFirst(SpipeLauncher::class.java).startFlow(
          activity,
          "switch_account",
          object : BooleanListener {
            override fun onResult(result: Boolean) {
              if (result) {
                // A successful flow that leaves the same user logged in is recorded as
                // login_cancel; only the event is sent and the listener is not called on this
                // path.
                if (UserSessionManager.getInstance().userId != uid) {
                  // createAccount runs on the work handler for the newly logged-in id, and its
                  // result reaches onSuccess on the main thread.
                  NetworkThreads.workHandler.post(object : Runnable {
                    override fun run() {
                      val j = AccountInfoStore.createAccount(UserSessionManager.getInstance().userId)
                      SwitchAccountOperatorEvent(
                        result = "success",
                        type = "addAccount"
                      ).checkAccountCookies()
                      NetworkThreads.mainHandler.post { listener?.onSuccess(j) }
                    }
                  })
                } else {
                  SwitchAccountOperatorEvent(
                    result = "fail",
                    type = "addAccount",
                    code = 1342010,
                    errorMsg = "login_cancel",
                    hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                  ).checkAccountCookies()
                }
              } else {
                // A false result reports login_fail and calls onFail with 1342010 on the thread
                // that delivered the result.
                SwitchAccountOperatorEvent(
                  result = "fail",
                  type = "addAccount",
                  code = 1342010,
                  errorMsg = "login_fail",
                  hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                ).checkAccountCookies()
                listener?.onFail(1342010)
              }
            }
          })
      }
    })
  }

  override fun switchAccount(
    newUid: Long?,
    listener: SwitchAccountListener?) {
    // Null, zero and negative ids skip all store and SDK work and end in error 1342002 on the main
    // thread.
    if (newUid!=null&&newUid > 0) {
      NetworkThreads.workHandler.post {
        AccountInfoStore.updateLocale(UserSessionManager.getInstance().userId)
      }
      // Read on the calling thread; the stored name is the message every failure callback passes
      // on, null when the id is not stored.
      val ai = AccountInfoStore.getAccount(newUid)
      val acname = ai?.userName
      ServiceRegistry.getFirst(AccountContext::class.java).updateTimestamp(FrameworkGlobals.application, newUid, object : LoginCallback {
        override fun onLoginFailed(error: Int) {
          NetworkThreads.mainHandler.post(object : Runnable {
            override fun run() {
              // SDK errors from -28 to -10 are reported with their own code
              if (-28 <= error && error <= -10) {
                // For example an SDK error of -15 gives 1342013, while -5 or -30 gives 1342012;
                // the raw SDK code goes only into the event.
                listener?.onError(1342013, acname)
              } else {
                listener?.onError(1342012, acname)
              }
              SwitchAccountOperatorEvent(
                result = "fail",
                type = "switchAccount",
                code = error,
                errorMsg = "from_sdk_error",
                hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
              ).checkAccountCookies()
            }
          })
        }

        override fun onLoginCompleted(userProfile: UserProfile?, accountParams: AccountParams?) {
          // The returned profile and params are applied to the session before the posted
          // createAccount, so it reads the new userId.
          UserSessionManager.getInstance().onLoginSuccess(userProfile)
          UserSessionManager.getInstance().applyUserInfo(accountParams, 0)
          UserSessionManager.getInstance().requestLogin(FrameworkGlobals.application, null, false)
          NetworkThreads.workHandler.post {
            val j = AccountInfoStore.createAccount(UserSessionManager.getInstance().userId)
            SwitchAccountOperatorEvent(result = "success", type = "switchAccount").checkAccountCookies()
            NetworkThreads.mainHandler.post { listener?.onAccountSwitched(j) }
          }
        }
      })
    } else {
      SwitchAccountOperatorEvent(
        result = "fail",
        type = "switchAccount",
        code = 1342002,
        errorMsg = "newuid=$newUid",
        hasNetwork = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
      ).checkAccountCookies()
      NetworkThreads.mainHandler.post { listener?.onError(1342002, null) }
    }
  }

}
