package com.ss.android.buzz.switchaccount

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.i18n.business.framework.init.service.BooleanListener
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.SpipeData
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
import com.ss.android.utils.AndroidUtils

/**
 * Reads the switch settings and keeps AccountInfoStore in step with the logged-in user; it is
 * shared through instance.
 */
class SwitchAccountOperator : AccountEntity {
  val logTag = "SwitchAccountOperator"

  private var switchEnabled = true
  private var maxCount = 10

  /**
   * This must stay below the switchEnabled and maxCount declarations, because initializers run in
   * source order and would otherwise overwrite what setUp reads.
   */
  init {
    setUp()
    register()
  }

  override val isSwitchEnabled: Boolean get() = switchEnabled
  override val maxAccountCount: Int get() = maxCount
  override val accountCount: Int get() = AccountInfoStore.getCount()

  private fun setUp() {
    switchEnabled = BuzzModelConfig.buzzSwitchAccount.get().enableSwitch == 1
    maxCount = BuzzModelConfig.buzzSwitchAccount.get().maxAccountCount
  }

  private fun register() {
    // Stores the logged-in user on the background handler and does nothing when no one is logged
    // in.
    val syncAccount: () -> Unit = {
      if (SpipeData.instance().isLoggedIn) {
        NetworkThreads.backgroundHandler().post {
          AccountInfoStore.insertAccount(SpipeData.instance().userId)
        }
      }
    }
    SpipeData.instance().addListener(object : LoginResultCallback {
      override fun onLoginResult(isAuth: Boolean, loginType: Int, accountParams: AccountParams?) {
        syncAccount()
      }
    })
    // Runs once now, so a user who was already logged in before the listener was added is stored
    // too.
    syncAccount()
  }

  override fun clearAccounts() {
    NetworkThreads.backgroundHandler().post {
      AccountInfoStore.clearAll()
    }
  }

  /**
   * 删除账号
   */
  override fun removeAccount(userId: Long) {
    // Non-positive ids are ignored.
    if (userId <= 0) {
      return
    }
    // Deletion never runs on the main thread. Callers on other threads delete directly, so the
    // deletion is finished when this returns.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      NetworkThreads.backgroundHandler().post {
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
    val uid = SpipeData.instance().userId
    // A non-positive id means no user is logged in; this is reported as 1342002 and no logout is
    // attempted.
    if (uid <= 0) {
      SwitchAccountOperatorEvent(
        status = "fail",
        from = "logoutAndSwitchToNext",
        error_code = 1342002,
        error_msg = "uid=$uid",
        network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
      ).checkAccountCookies()
      NetworkThreads.runOnMainThread(LogoutFailureRunnable(listener))
      return
    }
    ServiceRegistry.getFirst(AccountContext::class.java).logout(FrameworkGlobals.application, object : AccountActionListener {
      override fun onSuccess() {
        NetworkThreads.backgroundHandler().post {
          // Read before the current account is removed, so the index below refers to a list that
          // still includes it.
          val accounts = AccountInfoStore.all
          val accountsSizeLog = "getAccounts size=" + accounts?.size
          // Index of the account after the current one, or the one before it when the current one is last
          var oldaccindex = 0
          if (accounts != null) {
            val currentIndex = accounts.indexOfFirst { it.userId == uid }
            // For example, with three accounts, a current index of 0 or 1 picks the next account
            // and an index of 2 picks 1.
            oldaccindex = if (currentIndex == accounts.size - 1) currentIndex - 1 else currentIndex + 1
          }
          // This runs on the background handler, so the deletion happens directly before the
          // switch starts.
          removeAccount(uid)
          ServiceRegistry.getFirstOrNull(LocaleSelector::class.java)?.removeLocaleId(uid)
          switchAccount(
            AndroidUtils.safeGet(accounts, oldaccindex)?.userId,
            object : SwitchAccountListener {
              override fun onAccountSwitched(newAccountInfo: AccountInfo) {
                SwitchAccountOperatorEvent(status = "success", from = "logoutAndSwitchToNext").checkAccountCookies()
                listener?.onAccountSwitched(newAccountInfo)
              }

              override fun onError(error: Int, errorMsg: String?) {
                ServiceRegistry.getFirst(SpipeSession::class.java).runWhenReady {
                  // Nothing to run once ready
                }
                SwitchAccountOperatorEvent(
                  status = "fail",
                  from = "logoutAndSwitchToNext",
                  error_code = error,
                  error_msg = "logout_success_switch_fail",
                  network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                ).checkAccountCookies()
                // The caller always gets 1342012 here; the switch error itself goes only to the
                // event.
                listener?.onError(1342012, errorMsg)
              }
            })
        }
      }

      override fun onFailure(error: Int, errorMsg: String?) {
        SwitchAccountOperatorEvent(
          status = "fail",
          from = "logoutAndSwitchToNext",
          error_code = error,
          error_msg = "logout_fail:$errorMsg",
          network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
        ).checkAccountCookies()
        // A logout failure reaches the caller as 1342011 on the main thread.
        NetworkThreads.runOnMainThread { listener?.onError(1342011) }
      }
    })
  }

  fun addAccount(
    activity: Activity?,
    listener: AccountSwitchListener?
  ) {
    NetworkThreads.runOnMainThread(object : Runnable {
      override fun run() {
        // A non-FragmentActivity fails at once with 1342001, and no flow is started.
        if (activity !is FragmentActivity) {
          SwitchAccountOperatorEvent(
            status = "fail",
            from = "addAccount",
            error_code = 1342001,
            error_msg = "activity=$activity",
            network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
          ).checkAccountCookies()
          listener?.onAddFailed(1342001)
          return
        }
        // The id before the login flow; comparing it afterwards tells a new login apart from one
        // that kept the same user.
        val uid: Long = SpipeData.instance().userId
        NetworkThreads.backgroundHandler().post(AddAccountStartRunnable(uid))
        ServiceRegistry.getFirst(SpipeLauncher::class.java).startFlow(
          activity,
          "switch_account",
          object : BooleanListener {
            override fun onResult(result: Boolean) {
              if (result) {
                // If the flow succeeds but the id is unchanged, it is logged as login_cancel and
                // the listener is not called.
                if (SpipeData.instance().userId != uid) {
                  NetworkThreads.backgroundHandler().post(object : Runnable {
                    override fun run() {
                      val j = AccountInfoStore.createAccount(SpipeData.instance().userId)
                      SwitchAccountOperatorEvent(
                        status = "success",
                        from = "addAccount"
                      ).checkAccountCookies()
                      NetworkThreads.runOnMainThread { listener?.onAccountAdded(j) }
                    }
                  })
                } else {
                  SwitchAccountOperatorEvent(
                    status = "fail",
                    from = "addAccount",
                    error_code = 1342010,
                    error_msg = "login_cancel",
                    network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                  ).checkAccountCookies()
                }
              } else {
                SwitchAccountOperatorEvent(
                  status = "fail",
                  from = "addAccount",
                  error_code = 1342010,
                  error_msg = "login_fail",
                  network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
                ).checkAccountCookies()
                listener?.onAddFailed(1342010)
              }
            }
          })
      }
    })
  }

  override fun switchAccount(
    newUid: Long?,
    listener: SwitchAccountListener?) {
    // A null or non-positive id skips the login and reports 1342002 on the main thread.
    if (newUid!=null&&newUid > 0) {
      NetworkThreads.backgroundHandler().post {
        // userId is read when the post runs on the background handler, not at this call.
        AccountInfoStore.updateLocale(SpipeData.instance().userId)
      }
      // Looked up on the calling thread; its userName is passed back with login errors.
      val ai = AccountInfoStore.getAccount(newUid)
      val acname = ai?.userName
      ServiceRegistry.getFirst(AccountContext::class.java).loginWithSdk(FrameworkGlobals.application, newUid, object : LoginCallback {
        override fun onLoginFailed(error: Int) {
          // Error callbacks run on the main thread. For example, SDK error -10 maps to 1342013 and
          // -9 maps to 1342012.
          NetworkThreads.runOnMainThread(object : Runnable {
            override fun run() {
              // SDK errors from -28 to -10 are reported with their own code
              if (-28 <= error && error <= -10) {
                listener?.onError(1342013, acname)
              } else {
                listener?.onError(1342012, acname)
              }
              SwitchAccountOperatorEvent(
                status = "fail",
                from = "switchAccount",
                error_code = error,
                error_msg = "from_sdk_error",
                network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
              ).checkAccountCookies()
            }
          })
        }

        override fun onLoginCompleted(userProfile: UserProfile?, accountParams: AccountParams?) {
          // SpipeData is updated first, so the createAccount below stores the new user's id.
          SpipeData.instance().onLoginSuccess(userProfile)
          SpipeData.instance().applyUserInfo(accountParams, 0)
          SpipeData.instance().requestLogin(FrameworkGlobals.application, null, false)
          NetworkThreads.backgroundHandler().post {
            val j = AccountInfoStore.createAccount(SpipeData.instance().userId)
            SwitchAccountOperatorEvent(status = "success", from = "switchAccount").checkAccountCookies()
            NetworkThreads.runOnMainThread { listener?.onAccountSwitched(j) }
          }
        }
      })
    } else {
      SwitchAccountOperatorEvent(
        status = "fail",
        from = "switchAccount",
        error_code = 1342002,
        error_msg = "newuid=$newUid",
        network = NetworkUtils.getNetworkType(FrameworkGlobals.application).toString()
      ).checkAccountCookies()
      NetworkThreads.runOnMainThread(SwitchFailureRunnable(listener))
    }
  }

  companion object {
    /**
     * Built together with the companion, so the first use of instance runs setUp and registers the
     * login listener.
     */
    @JvmField
    val instance = SwitchAccountOperator()
  }

}
