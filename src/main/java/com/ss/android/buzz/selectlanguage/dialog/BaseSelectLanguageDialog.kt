/*
 * Supplies shared behavior for language-picker dialogs. Subclasses provide the outer and inner
 * layouts, and this base reads its flags from the arguments bundle. It wires tap-outside
 * confirmation, plays the enter and exit scale-fade animations, and applies a chosen locale. A
 * selection ends in switchToLocale. With the exit animation, that call animates out and then
 * either hands the choice to the entrance activity's view model or applies it. Without it, the
 * locale is applied and the dialog dismissed at once. Every dismiss also opens a stored cricket
 * link if one exists, and the dialog's layer path is tracked from resume until destroy.
 */
package com.ss.android.buzz.selectlanguage.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.selectlanguage.LanguageDialogFactory
import com.ss.android.buzz.selectlanguage.LanguageSelectionEvent
import com.ss.android.buzz.selectlanguage.LocaleSettingListener
import com.ss.android.buzz.selectlanguage.LanguageSelectListener
import com.ss.android.buzz.selectlanguage.animation.ScaleFadeAnimators
import com.ss.android.buzz.selectlanguage.animation.ScaleFadeReverseAnimators
import com.ss.android.buzz.selectlanguage.interpolator.ElasticInterpolator
import com.ss.android.buzz.selectlanguage.util.LocaleSelectionManager
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.cricket.CricketNavigator
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocalePreferences

abstract class BaseSelectLanguageDialog : BaseDialogFragment(),
    LocaleSettingListener,
    LanguageSelectListener, KeySupplier {

    /**
     * Bundle keys written by the subclass factory and read back in onArgumentsReceived; KEY also
     * serves as the layer path.
     */
    companion object {
        const val KEY = "SelectLanguageDialog"
        const val KEY_CAN_DISMISS = "key_can_dismiss"
        const val KEY_SHOW_WITH_ANIMATION = "key_show_with_animation"
        const val KEY_DISMISS_WITH_ANIMATION = "key_dismiss_with_animation"
        const val sPosition = "key_position"
        const val KEY_ICON_POSITION = "key_icon_position"
        const val sViewTab = "key_view_tab"
    }

    /**
     * Lets a subclass run its first-resume work only once per instance.
     */
    protected var hasShownOnFirstResume = false

    /**
     * Controls both isCancelable and whether taps on the outer layout confirm the selection.
     */
    protected var canDismiss = false

    private var showWithAnimation = false
    private var dismissWithAnimation = false
    protected var position: String = ""
    /**
     * Passed to the scale-fade animators for both the enter and exit animations; it is 0 when the
     * bundle lacks it.
     */
    private var iconPosition: Int = 0
    protected var viewTab: String = ""

    /**
     * Both may return null, for example before the view exists; every caller here uses safe calls,
     * so click wiring and animations are then skipped.
     */
    protected abstract fun getOuterLayout(): View?
    protected abstract fun getInnerLayout(): View?

    protected fun confirmSelection() {
        if (dismissWithAnimation) {
            val locale = ServiceRegistry
                .getFirst(LocaleSelector::class.java)
                .getCurrentLocaleEntity()
            locale?.let { switchToLocale(it) }
        } else {
            dismiss()
        }
    }

    /**
     * Paired with removePath in onDestroy, so the tracker holds this dialog's path only for its
     * lifetime.
     */
    override fun onResume() {
        LayerPathTracker.addPath(this)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        LayerPathTracker.removePath(this)
    }

    override fun onArgumentsReceived(data: Bundle) {
        super.onArgumentsReceived(data)
        canDismiss = data.getBoolean(KEY_CAN_DISMISS)
        // Back-press and outside-touch cancellation follow the same flag as outer-layout taps.
        isCancelable = canDismiss
        showWithAnimation = data.getBoolean(KEY_SHOW_WITH_ANIMATION)
        dismissWithAnimation = data.getBoolean(KEY_DISMISS_WITH_ANIMATION)
        // Missing strings become empty, so position and viewTab are never null.
        position = data.getString(sPosition) ?: ""
        iconPosition = data.getInt(KEY_ICON_POSITION, 0)
        viewTab = data.getString(sViewTab) ?: ""
    }

    override fun setupViews(view: View) {
        if (canDismiss) {
            getOuterLayout()?.setOnClickListener {
                confirmSelection()
            }
            // swallow clicks so they don't reach the outer layout
            getInnerLayout()?.setOnClickListener { }
        }
    }

    /**
     * Plays a 200 ms accelerating shrink-and-fade of the outer layout. At the end, callback runs
     * only while the page is still active, and dismiss runs in every case. Without an outer layout
     * it returns at once, so neither callback nor dismiss runs.
     */
    protected fun animateOut(callback: () -> Unit) {
        val outLayout = getOuterLayout() ?: return

        val scaleFadeAnimators = ScaleFadeAnimators(outLayout, iconPosition)
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isPageActive()) {
                    // Drops the hardware layer that switchToLocale set before the animation, then
                    // hands over to callback.
                    getInnerLayout()?.setLayerType(View.LAYER_TYPE_NONE, null)
                    callback()
                }
                // Runs even if the page went inactive, so the dialog still closes.
                dismiss()
            }

            // A cancel only resets the layer here; this handler neither calls back nor dismisses.
            override fun onAnimationCancel(animation: Animator) {
                if (isPageActive()) {
                    getInnerLayout()?.setLayerType(View.LAYER_TYPE_NONE, null)
                }
            }

            override fun onAnimationStart(animation: Animator) {

            }

        }
        AnimatorSet().apply {
            addListener(ScaleFadeAnimators.ForwardStartListener(scaleFadeAnimators, listener))
            addListener(ScaleFadeAnimators.ForwardRepeatListener(scaleFadeAnimators, listener))
            addListener(ScaleFadeAnimators.ForwardCancelListener(scaleFadeAnimators, listener))
            addListener(ScaleFadeAnimators.ForwardEndListener(scaleFadeAnimators, listener))
            interpolator = AccelerateInterpolator(1.3f)
            duration = 200
            playTogether(
                scaleFadeAnimators.scaleXAnimator,
                scaleFadeAnimators.scaleYAnimator,
                scaleFadeAnimators.alphaAnimator
            )
            start()
        }
    }

    /**
     * After closing, a stored cricket link is opened when it is non-empty, and any error from the
     * navigator is ignored. Because animateOut and switchToLocale end in dismiss, this also
     * follows every locale switch.
     */
    override fun dismiss() {
        super.dismiss()
        val cricketOpenUrl = BuzzSPModel.buzzOnelinkCricketOpenUrl.value
        if (!TextUtils.isEmpty(cricketOpenUrl)) {
            try {
                val navigator = ServiceRegistry.getFirst(CricketNavigator::class.java)
                navigator.openUrl(cricketOpenUrl, true)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Empty here; subclasses override it to react to a tapped locale.
     */
    override fun onLocaleSelected(entity: SettingLocaleEntity, canRetry: Boolean) {
    }

    /**
     * Index 1 turns the English setting on, and any other index turns it off; each choice is
     * logged as a switch event. For a logged-in user, the dialog is dismissed first and the app
     * locale is re-applied after the preference changes. Nothing runs while the fragment has no
     * context.
     */
    override fun onItemSelected(selected: Int) {
        context?.let {
            if (AccountServiceHolder.accountService.isLoggedIn) {
                dismiss()
            }
            if (selected == 1) {
                LocalePreferences.getInstance().englishSetting.setValue(true)
                BuzzStatEvents.SwitchToEnglishClickEvent("on", "dialog", "bottom").sendEvent(it)
            } else {
                LocalePreferences.getInstance().englishSetting.setValue(false)
                BuzzStatEvents.SwitchToEnglishClickEvent("off", "dialog", "bottom").sendEvent(it)
            }
            if (AccountServiceHolder.accountService.isLoggedIn) {
                AppLocaleManager.getInstance().setLocale(
                    it, AppController.getInstance().locale
                )
            }
        }
    }

    /**
     * Does nothing once the page is inactive. On the animated path the exit plays first. Then, for
     * the entrance activity, the selection is posted to the dialog factory's menuState; with no
     * other or no activity, the locale is applied directly.
     */
    protected fun switchToLocale(localeEntity: SettingLocaleEntity, forceSwitchLanguage: Boolean = false) {
        if (!isPageActive()) {
            return
        }

        if (dismissWithAnimation) {
            // Uses a hardware layer for the inner layout during the exit animation; animateOut's
            // listener resets it.
            getInnerLayout()?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            animateOut {
                val activity = activity
                // Nothing is posted when the factory returns no view model for this activity.
                if (activity != null && ServiceRegistry.getFirst(HeloEntranceService::class.java).isEntranceActivity(activity)) {
                        ServiceRegistry.getFirst(
                            LanguageDialogFactory::class.java
                        )
                            .getViewModel(activity)?.run {
                                menuState.postValue(
                                    LanguageSelectionEvent(
                                        localeEntity,
                                        position,
                                        viewTab,
                                        forceSwitchLanguage
                                    )
                                )
                            }
                } else {
                    LocaleSelectionManager.applyLocale(
                        FrameworkGlobals.application,
                        localeEntity,
                        position,
                        fromImmersive = forceSwitchLanguage
                    )
                }
            }
        } else {
            // just switch locale and dismiss dialog
            LocaleSelectionManager.applyLocale(
                FrameworkGlobals.application,
                localeEntity,
                position,
                viewTab,
                forceSwitchLanguage
            )
            // Closes only after the locale is applied, which also runs the cricket link check in
            // dismiss.
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Plays a 450 ms elastic grow-and-fade-in of the outer layout, built with iconPosition; it
        // is skipped when the outer layout is absent.
        if (showWithAnimation) {
            getOuterLayout()?.apply {
                val scaleFadeReverseAnimators = ScaleFadeReverseAnimators(this, iconPosition)
                AnimatorSet().apply {
                    interpolator = ElasticInterpolator(1.39f)
                    duration = 450
                    playTogether(
                        scaleFadeReverseAnimators.scaleXAnimator,
                        scaleFadeReverseAnimators.scaleYAnimator,
                        scaleFadeReverseAnimators.alphaAnimator
                    )
                    start()
                }
            }
        }
    }

    /**
     * Every subclass reports the same shared path to LayerPathTracker.
     */
    override fun getLayerPath(): String {
        return KEY
    }
}
