/*
 * Shows a full-window sign-up dialog whose content is a SignUpPhoneView and which acts as the
 * register view for a BuzzLoginPresenter. The caller must call create() first, since it builds the
 * presenter that onCreate(), show() and dismiss() read through the lateinit field. show() replaces
 * any other open instance through the shared _currentDialog, registers the layer path and locks
 * orientation. dismiss() undoes each of these and tells the presenter about success. Presenter
 * callbacks such as setCaptcha or setErrorMsg are forwarded to signView, which stays null until
 * onCreate() runs, so earlier calls do nothing.
 */
package com.ss.android.buzz.account

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.view.v1.BuzzOthersSignView
import com.ss.android.application.social.view.v1.SignUpPhoneView
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.login.register.BuzzLoginPresenter
import com.ss.android.buzz.login.register.RegisterContract.RegisterBaseView
import com.ss.android.buzz.login.register.RegisterContract.RegisterFullView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

public class BuzzSignInHintDialog(context: Context, eventParamHelper: EventParams, title: String?, description: String?, theme: Int, eventPageId: Int, source: String?, layoutRes: Int, vertical: Boolean, layoutStyle: String, pageSource: String?, pageId: String?) : BaseShareDialog(context, eventParamHelper, title, description, theme, eventPageId, source, layoutRes, vertical, layoutStyle), RegisterBaseView<RegisterFullView>, KeySupplier {

    private var eventParamHelper: EventParams = eventParamHelper
    private val pageSource: String?
    private val pageId: String?
    private var loadingShown: Boolean by ShowLoadingProperty(false, this)
    /**
     * Set by create() through setPresenter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registerPresenter: RegisterFullView

    override fun setShowLoading(showLoading: Boolean) {
        this.loadingShown = showLoading
    }

    override fun getPresenter(): RegisterFullView = registerPresenter

    override fun setPresenter(presenter: RegisterFullView) {
        registerPresenter = presenter
    }
    private var signView: SignUpPhoneView? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Orientation the activity requested before show(); null means there is nothing to restore.
     */
    private var savedOrientation: Int? = null
    /**
     * create() clears this to hide the TikTok login icons when onCreate() builds the views.
     */
    var showTiktokLogin = true

    init {
        this.pageSource = pageSource
        this.pageId = pageId
        showTiktokLogin = true
        ServiceRegistry.getFirst(LocaleService::class.java)
                .applyLocale(context)
    }

    override fun onLoginResult(result: Boolean, errCode: Int, params: AccountParams?) {

    }

    override fun setCaptcha(captchaImg: String) {
        signView?.setCaptcha(captchaImg)
    }

    override fun hideKeyboard() {
        signView?.hideKeyboard()
    }

    override fun setErrorMsg(errorRes: Int) {
        signView?.setErrorMsg(errorRes)
    }

    override fun getCtx(): Context {
        return context
    }

    override fun dismiss() {
        Log2.warn("BuzzLoginPresenter", "$this BuzzSignInHintDialog.dismiss()")
        // Cleared first so a later show() of another instance does not try to dismiss this one
        // again.
        _currentDialog = null
        super.dismiss()
        // Runs on every dismissal, including the back press and replacement by a newer dialog in
        // show().
        presenter.onRegisterSuccess()
        // Restores the orientation saved by show() once; resetting it to null keeps a second
        // dismiss from applying it again.
        savedOrientation?.let {
            activity.requestedOrientation = it
            savedOrientation = null
        }
        // Dropping the reference makes ShowLoadingProperty create a fresh LoadingDialog next time.
        loadingDialog = null
        LayerPathTracker.removePath(this)
    }

    override fun setErrorMsg(errorMsg: String?) {
        signView?.setErrorMsg(errorMsg)
    }

    override fun onBackPressed() {
        signView?.run {
            // From the second scene, back returns to the first scene instead of closing.
            if (currentScene == scene2) {
                TransitionManager.beginDelayedTransition(containerView)
                TransitionManager.go(scene1, transition2To1)
                signUpView.setFeedbackVisible(false)
                halfScreenView.setFeedbackVisible(false)
                currentScene = scene1
                return
            }
        }
        super.onBackPressed()
    }

    override fun setVerifying(show: Boolean) {
        signView?.setVerifying(show)
    }

    override fun setErrorCode(code: Int) {
        // Only code 1206 shows a long toast; every other code is ignored.
        when (code) {
            1206 -> ToastUtils.showText(context.getString(R.string.n5), Toast.LENGTH_LONG)
        }
    }

    override fun show() {
        Log2.warn("BuzzLoginPresenter", "$this -> BuzzSignInHintDialog.show() isShowing ${isShowing}")
        // Only one instance is open at a time: a different open dialog is dismissed, which also
        // runs its own dismiss() cleanup.
        if (this != _currentDialog) {
            _currentDialog?.dismiss()
        }
        _currentDialog = this

        LayerPathTracker.addPath(this)
        Log2.warn("BuzzLoginPresenter", "$this -> BuzzSignInHintDialog.show() did show")
        super.show()
        // Saves the current request for dismiss(), then asks for portrait and right after for
        // nosensor, so nosensor is the request that stays.
        this.activity?.let {
            savedOrientation = it.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log2.warn("BuzzLoginPresenter", "$this -> BuzzSignInHintDialog.onCreate()")
        this.window!!.run{
            attributes.run {
                windowAnimations = R.style.fw
            }
            // The status bar is recoloured only in the half_screen style, and only from Lollipop
            // up, where Window.statusBarColor exists.
            if (this@BuzzSignInHintDialog.text == "half_screen" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = ContextCompat.getColor(this@BuzzSignInHintDialog.context, R.color.s7)
            }
        }
        // Both the view's own dismiss callback and the sign-up view's dismiss listener route to
        // this dialog's dismiss(), so closing from the view runs the same cleanup.
        signView = SignUpPhoneView(context, text, pageSource, pageId).also { signUpPhone ->
            val dismissAction = { dismiss() }
            signUpPhone.dismissListener = dismissAction
            signUpPhone.signUpView.setOnDismissListener(dismissAction)
        }
        signView?.run {
            // The settings icon is visible only when the layout style is "me".
            setViewVisible(signUpView.findViewById<SSImageView>(R.id.settings_icon), this@BuzzSignInHintDialog.text == "me")
            eventParams = this@BuzzSignInHintDialog.eventParamHelper
            setPresenter(this@BuzzSignInHintDialog.presenter)
            if (!showTiktokLogin) {
                enterOtpView.findViewById<SSImageView>(R.id.account_login_tiktok)?.visibility = View.GONE
                signUpView.findViewById<SSImageView>(R.id.account_login_tiktok)?.visibility = View.GONE
                halfScreenView.findViewById<SSImageView>(R.id.account_login_tiktok)?.visibility = View.GONE
            }
        }
        this.setContentView(signView!!.containerView)
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val params = this.window!!.attributes
        // Match-parent width and height plus the transparent background make the sign-up view fill
        // the window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.window!!.attributes = params
        // Requires the presenter from create(); any loading state left from onAction() is hidden.
        presenter.onAction()
        presenter.hideRegisterLoading()

        // Wires the presenter into the half-screen other-sign layout, the sign-up view and the OTP
        // view after the content is set.
        signView?.run {
            val presenter = this@BuzzSignInHintDialog.presenter
            halfScreenView.findViewById<BuzzOthersSignView>(R.id.layout_other_sign)?.bindPresenter(presenter)
            signUpView.onRegisterEvent(presenter)
            enterOtpView.onRegisterDataChanged(presenter)
        }
    }

    override fun updateCountdown(resendTimeout: Int, currentTime: Int) {
        signView?.updateCountdown(resendTimeout, currentTime)
    }

    override fun create(
        activity: FragmentActivity?,
        eventParamHelper: EventParams?,
        otherSignKeys: String?
    ): BaseShareDialog? {
        activity?.run {
            // For example, otherSignKeys "tiktok_sync" hides TikTok login; with any other key the
            // config flag hides it only when it is exactly false, so a null value keeps it shown.
            if (otherSignKeys == "tiktok_sync"
                || BuzzModelConfig.enableTtLogin.getValue() == false) {
                showTiktokLogin = false
            }
            // If activity is null none of this runs and the presenter stays unset, yet the dialog
            // is still returned.
            presenter = BuzzLoginPresenter(this, supportFragmentManager)
            presenter.trackEvent(this@BuzzSignInHintDialog.eventParamHelper)
            presenter.sendEventParams(mutableMapOf<String, Any>())
            // A null key is reported as "quick_setup".
            presenter.setLoginFrom(otherSignKeys ?: "quick_setup")
            presenter.bindRegisterView(this@BuzzSignInHintDialog)
            presenter.setLayoutStyle(this@BuzzSignInHintDialog.text)
        }
        return this
    }

    override fun getLayerPath(): String? = "SignInDialog"

    /**
     * Observable delegate backing loadingShown; it reads and writes the dialog's loadingDialog
     * field directly.
     */
    class ShowLoadingProperty(initialValue: Boolean, var buzzSignLoginDialog: BuzzSignInHintDialog) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                // On true, the LoadingDialog is created once and reused, and shown only when the
                // dialog has an activity to supply a fragment manager; on false, an existing one
                // is dismissed allowing state loss.
                if (newValue) {
                    if (buzzSignLoginDialog.loadingDialog == null) {
                        buzzSignLoginDialog.loadingDialog = LoadingDialog.create(null)
                    }
                    buzzSignLoginDialog.loadingDialog?.let {
                        (buzzSignLoginDialog.activity as FragmentActivity?)?.supportFragmentManager?.let { manager ->
                            it.show(manager)
                        }
                    }
                } else {
                    buzzSignLoginDialog.loadingDialog?.dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * The single dialog currently shown, shared by all instances; set in show() and cleared in
         * dismiss().
         */
        private var _currentDialog: BuzzSignInHintDialog? = null
    }
}
