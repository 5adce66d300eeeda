/*
 * Shows an authorization screen where the signed-in user confirms a calling app's bind request,
 * parsed from the fragment's "data" argument into an AppInfo. onCreate parses the payload and
 * finishes the host BuzzAuthActivity with code 10004 when it is unusable. onViewCreated then shows
 * the calling app's icon and name, wires the back and bind buttons, draws the LOGIN or LOGOUT
 * layout and registers for session and account callbacks. updateLoginState owns both the layout
 * switch and the authAction label that a bind click reports, and onLoginResult, accountListener
 * and requestSync drive it as the session changes.
 */
package com.ss.android.openplatform.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.spipe.SpipeLauncher
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.model.SocialAccountModels
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.openplatform.AuthBindHelper
import com.ss.android.openplatform.event.AuthClickEvent
import com.ss.android.openplatform.event.AuthPageShowEvent
import com.ss.android.openplatform.model.AppInfo
import com.ss.android.openplatform.model.VersionedResponse
import com.ss.android.uilib.base.CircularImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.dialog.ConfirmAlertDialog
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as the LoginResultCallback added to UserSessionManager in onViewCreated, so session changes
 * reach onLoginResult while the page is alive.
 */
class BuzzAuthFragment : BaseBuzzFragment(), LoginResultCallback {

    /**
     * BuzzAuthFragment 的登录状态.
     */
    enum class LoginState {
        // 未登录状态
        LOGOUT,
        // 已登录状态
        LOGIN,
        // 未初始化
        NOT_INIT,
    }

    /**
     * Assigned only when onCreate parses a non-null data object; reading it before that throws
     * UninitializedPropertyAccessException, which is why onViewCreated checks isInitialized first.
     */
    lateinit var bindInfo: AppInfo

    /**
     * Label sent with AuthClickEvent on each bind click; it becomes "connect" or
     * "login_to_connect" with each redraw and "switch_connect" after a sync flow that finds a
     * session.
     */
    private var authAction = "connect"
    /**
     * Starts as NOT_INIT and is changed only by updateLoginState once the view exists;
     * onLoginResult compares against it to skip redrawing an unchanged state.
     */
    private var loginState = LoginState.NOT_INIT

    /**
     * Bound to SpipeSession at the end of onViewCreated and unbound in onDestroy.
     */
    val accountListener = object : AccountActionListener {
        override fun onAccountError(errorCode: Int, errorMessage: String) {
        }

        // Ignored while the fragment is not added, since requestSync needs a host activity to
        // start the flow.
        override fun onAccountReady() {
            if (!isAdded) {
                return
            }
            (activity as? AppCompatActivity)?.let { requestSync(it) }
        }
    }

    /**
     * Removes both registrations made at the end of onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserSessionManager.getInstance().removeListener(this)
        ServiceRegistry.getFirst(SpipeSession::class.java).unbind(accountListener)
    }

    /**
     * When the flow completes with a session, only authAction changes and the layout stays as
     * drawn; without a session the LOGOUT layout is drawn, which in turn sets authAction to
     * "login_to_connect".
     */
    fun requestSync(activity: AppCompatActivity) {
        ServiceRegistry.getFirst(SpipeLauncher::class.java)
            .startFlow(activity, "tiktok_sync") {
                val session = UserSessionManager.getInstance()
                if (session.isLoggedIn) {
                    authAction = "switch_connect"
                } else {
                    updateLoginState(LoginState.LOGOUT)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payload is read from the arguments under the "data" key. A missing
        // payload or a JSON null leaves bindInfo null, so the activity is finished with 10004
        // below.
        val bindInfoStr = arguments?.getString("data", "")
        // A parse exception finishes the activity with 10004 and leaves bindInfo uninitialized.
        val bindInfo: VersionedResponse<AppInfo>? = try {
            GsonProvider.getGson().fromJson<VersionedResponse<AppInfo>>(
                bindInfoStr, object : TypeToken<VersionedResponse<AppInfo>>() {}.type
            )
        } catch (e: java.lang.Exception) {
            (activity as? BuzzAuthActivity)?.finishWithError(
                false, 10004, "bind info is invalid"
            )
            // Returning here skips the null check below; onViewCreated later sees the
            // uninitialized bindInfo and sets nothing up.
            return
        }
        // A payload can parse and still carry no data object, which is handled like a parse
        // failure.
        val appInfo = bindInfo?.data
        if (appInfo != null) {
            this.bindInfo = appInfo
        } else {
            (activity as? BuzzAuthActivity)?.finishWithError(
                false, 10004, "bind info is invalid"
            )
        }
    }

    /**
     * 更新视图显示的状态
     */
    private fun updateLoginState(newState: LoginState) {
        // The new state is dropped, not stored, so loginState keeps describing what is actually
        // drawn.
        if (!isPageViewCreated()) {
            return
        }
        loginState = newState
        // Both branches set the same views to opposite visibility, so exactly one layout is
        // showing, and both format the hint text with bindInfo.appName.
        when (newState) {
            LoginState.LOGOUT -> {
                view!!.findViewById<SSImageView>(R.id.user_avatar).visibility = View.GONE
                view!!.findViewById<SSTextView>(R.id.user_name).visibility = View.GONE
                view!!.findViewById<SSTextView>(R.id.switch_account).visibility = View.GONE
                view!!.findViewById<View>(R.id.divider_line).visibility = View.GONE
                view!!.findViewById<View>(R.id.margin_view).visibility = View.VISIBLE
                view!!.findViewById<SSTextView>(R.id.auth_title)
                    .setText(getString(R.string.sq))
                view!!.findViewById<CircularImageView>(R.id.app_icon)
                    .setImageResource(R.drawable.zx)
                view!!.findViewById<TextView>(R.id.tv_hint_title).text =
                    String.format(getString(R.string.i2), bindInfo.appName)
                view!!.findViewById<Button>(R.id.btn_bind).text =
                    getString(R.string.sp)
                authAction = "login_to_connect"
                // The show event is reported on every redraw: 0 for the logged-out layout, 1 for
                // the logged-in one.
                EventReporter.report(AuthPageShowEvent(0))
            }
            LoginState.LOGIN -> {
                view!!.findViewById<SSImageView>(R.id.user_avatar)
                    .also { userAvatar ->
                        userAvatar.visibility = View.VISIBLE
                        userAvatar.enableAutoRelease()
                            .setIntegerOption(R.drawable.zx)
                            .loadUrl(UserSessionManager.getInstance().avatarUrl)
                    }
                view!!.findViewById<SSTextView>(R.id.user_name).also { userName ->
                    userName.visibility = View.VISIBLE
                    userName.text = UserSessionManager.getInstance().userName
                }
                view!!.findViewById<SSTextView>(R.id.switch_account).also { switchBtn ->
                    switchBtn.visibility = View.VISIBLE
                    // A fresh listener is set on each LOGIN redraw, replacing the one from before.
                    switchBtn.setOnClickListener {
                        fragmentManager?.let { manager ->
                            ConfirmAlertDialog().apply {
                                desc = this@BuzzAuthFragment.getString(R.string.tb)
                                sureStr = this@BuzzAuthFragment.getString(R.string.yx)
                                // With a live session the confirmed switch resets SpipeSession;
                                // without one it runs the sync flow instead.
                                action = fun() {
                                    val activity =
                                        this@BuzzAuthFragment.activity as? AppCompatActivity ?: return
                                    val session = UserSessionManager.getInstance()
                                    if (session.isLoggedIn) {
                                        ServiceRegistry.getFirst(SpipeSession::class.java).reset()
                                    } else {
                                        requestSync(activity)
                                    }
                                }
                            }.show(manager, "account_alert")
                        }
                    }
                }
                view!!.findViewById<View>(R.id.divider_line).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.margin_view).visibility = View.GONE
                view!!.findViewById<SSTextView>(R.id.auth_title)
                    .setText(getString(R.string.iv))
                view!!.findViewById<CircularImageView>(R.id.app_icon)
                    .setImageResource(R.drawable.vp)
                view!!.findViewById<TextView>(R.id.tv_hint_title).text =
                    String.format(getString(R.string.i2), bindInfo.appName)
                view!!.findViewById<Button>(R.id.btn_bind).text =
                    getString(R.string.iu)
                // This overwrites any "switch_connect" left by requestSync, so a later click
                // reports "connect".
                authAction = "connect"
                EventReporter.report(AuthPageShowEvent(1))
            }
            LoginState.NOT_INIT -> {
            }
        }
    }

    /**
     * Order matters: the views are filled in and the state drawn before the listeners are
     * registered, so callbacks find an initialized layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this::bindInfo.isInitialized) {
            return
        }
        view.findViewById<SSImageView>(R.id.other_app_icon)
            .enableAutoRelease()
            .setIntegerOption(R.drawable.zx)
            .loadUrl(bindInfo.appIcon)
        view.findViewById<SSTextView>(R.id.other_app_name).text = bindInfo.appName
        // The back button finishes the activity with code 10003 and an empty message.
        view.findViewById<SSImageView>(R.id.btn_back).setOnClickListener {
            (activity as? BuzzAuthActivity)?.finishWithError(false, 10003, "")
        }
        view.findViewById<Button>(R.id.btn_bind).setOnClickListener {
            (activity as? AppCompatActivity)?.let { activity ->
                EventReporter.report(AuthClickEvent(authAction))
                // The bind request goes out only from the flow's completion callback, after the
                // same "tiktok_sync" flow that requestSync starts.
                ServiceRegistry.getFirst(SpipeLauncher::class.java)
                    .startFlow(activity, "tiktok_sync") {
                        // The bind fields are read when the flow completes, not at click time.
                        val syncHistory = bindInfo.syncHistory
                        val appId = bindInfo.platformAppId
                        val platform = bindInfo.platform
                        val code = bindInfo.code
                        // Posts the result to ThreadPools.fastMainDispatcher whatever thread calls
                        // it, and looks up the activity only then, so a detached fragment finishes
                        // nothing.
                        val finishCallback: (Boolean, Int, String) -> Unit =
                            { isSuccess, error_code, error_tip ->
                                CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                                    (this@BuzzAuthFragment.activity as? BuzzAuthActivity)?.finishWithError(
                                        isSuccess,
                                        error_code,
                                        error_tip
                                    )
                                }
                            }
                        // Account models are initialized with the activity before the bind call is
                        // made.
                        SocialAccountModels.init(activity)
                        // Bind the platform account with the auth code handed over by the calling app
                        com.bytedance.sdk.account.e.d.b(activity)
                            .a(
                                appId, platform, code, 0L, null,
                                AuthBindHelper.BindCallback(syncHistory, finishCallback)
                            )
                    }
            }
        }
        // The first draw follows the session as it stands when the view is created.
        if (UserSessionManager.getInstance().isLoggedIn) {
            updateLoginState(LoginState.LOGIN)
        } else {
            updateLoginState(LoginState.LOGOUT)
        }
        UserSessionManager.getInstance().addListener(this)
        ServiceRegistry.getFirst(SpipeSession::class.java).bind(accountListener)
    }

    /**
     * Inflated with attachToRoot false; the fragment framework adds the view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.np, container, false)

    override fun onLoginResult(success: Boolean, errorCode: Int, params: AccountParams?) {
        val current = UserSessionManager.getInstance()
        if (current.isLoggedIn) {
            // Skipping the redraw when already LOGIN avoids a second show event and a reload of
            // the session avatar.
            if (loginState != LoginState.LOGIN) {
                updateLoginState(LoginState.LOGIN)
            }
            // Non-empty uploadUrl and userId from the login result replace the avatar and name
            // that the LOGIN redraw took from the session.
            params?.let {
                if (!TextUtils.isEmpty(it.uploadUrl)) {
                    view!!.findViewById<SSImageView>(R.id.user_avatar)
                        .enableAutoRelease()
                        .setIntegerOption(R.drawable.zx)
                        .loadUrl(it.uploadUrl)
                }
                if (!TextUtils.isEmpty(it.userId)) {
                    view!!.findViewById<SSTextView>(R.id.user_name).text = it.userId
                }
            }
        } else {
            // Only a change away from LOGOUT redraws; with NOT_INIT this still redraws, as long as
            // the view exists.
            if (loginState != LoginState.LOGOUT) {
                updateLoginState(LoginState.LOGOUT)
            }
        }
    }

    override fun postEvent(helper: EventParams) {
    }

    companion object
}
