/*
 * Wraps a GuidePopupWindow hint bubble as a layer that LayerScheduler can queue, anchored to
 * anchorView. show only enqueues the layer; onShow fills in the text, marks it as showing and
 * displays the popup, either until it is dismissed or, when it is not touchable, for five seconds.
 * Every dismissal of the popup, including the timed one, runs onShowFailed, which removes the
 * layer from LayerScheduler, so tryHide and the timer end in the same cleanup. setConfig and
 * onDenied replace the rules and the path that getConfig and onGranted report.
 */
package com.ss.android.buzz.follow.guide

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.business.follow.service.FollowGuideView
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Controls the follow guide view
 */
class FollowGuideController(
    private val context: Context,
    private val anchorView: View,
    private val name: String,
    private val option: GuideOption,
    private var showPath: List<String>,
    private var dismissDelay: Int,
    private var viewConfig: ShowRules,
    private val clickAction: (() -> Unit)?
) : FollowGuideView {

    /**
     * Reported by isShowing; it is set in onShow and cleared by tryHide or when the text resource
     * cannot be set.
     */
    private var isShowing: Boolean = false
    private var arrowDrawable: Drawable? = VectorDrawableCompat.create(context.resources, R.drawable.sl, null)
    private var backgroundRes: Int = R.drawable.es
    private val popupWindow: GuidePopupWindow = GuidePopupWindow(context, option)

    init {
        // Any dismissal, including the five-second timer in onShow and outside touches on
        // touchable bubbles, removes this layer through onShowFailed.
        popupWindow.setOnDismissListener {
            onShowFailed()
        }

        popupWindow.view.setOnClickListener {
            clickAction?.invoke()
        }

        popupWindow.apply {
            drawable = arrowDrawable
            arrowUpView?.setImageDrawable(drawable)
            // The qualified this is needed: inside apply, a plain backgroundRes would be the
            // popup's own field, so the controller's value would never be copied.
            backgroundRes = this@FollowGuideController.backgroundRes
            hintText?.setBackgroundResource(this.backgroundRes)
            arrowDirection = this.option.arrowDirection
        }
    }

    override fun getLayerName(): String = name

    override fun onGranted(): List<String> = showPath

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun getShowCount(): Int {
        return dismissDelay
    }

    override fun getConfig(): ShowRules {
        return viewConfig
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun isAllowed(): Boolean {
        return false
    }

    /**
     * Marked as an EventBus subscriber, so a posted event can hide the guide on the main thread;
     * it clears isShowing before the shared cleanup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun tryHide() {
        isShowing = false
        onShowFailed()
    }

    override fun onShowFailed() {
        // Layer's default body: the compiler's super call goes through the Java FollowGuideView,
        // which holds no DefaultImpls.
        LayerScheduler.removeViewAsync(this, true)
        popupWindow.dismiss()
    }

    override fun getPosition(): Int {
        val array = IntArray(2)
        anchorView.getLocationInWindow(array)
        // This is the y of the anchor's top in window coordinates; getDuration adds the anchor's
        // height to give its bottom edge.
        return array[1]
    }

    /**
     * Only enqueues the layer with LayerScheduler; the popup itself is displayed in onShow.
     */
    override fun show() {
        LayerScheduler.enqueueViewAsync(this)
    }

    override fun getDuration(): Int {
        return getPosition() + anchorView.height
    }

    override fun onShow() {
        isShowing = true
        val view = anchorView
        // With no text, maxWidth is used as a string resource id. If it cannot be resolved, onShow
        // clears isShowing, removes the layer and returns without showing.
        if (popupWindow.option.text != null) {
            popupWindow.hintText?.text = popupWindow.option.text
        } else {
            try {
                popupWindow.hintText?.setText(popupWindow.option.maxWidth)
            } catch (e: Exception) {
                isShowing = false
                onShowFailed()
                return
            }
        }

        val touchable = popupWindow.option.touchable
        // Touchable bubbles stay until they are dismissed, including by an outside touch, which
        // showAt enables only for them.
        if (touchable == CommonBubbleTouchable.ENABLE) {
            popupWindow.showAt(view)
        } else {
            // Non-touchable bubbles dismiss themselves after five seconds
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                popupWindow.showAt(view)
                delay(5000)
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }
        }
    }

    override fun setConfig(config: ShowRules) {
        viewConfig = config
    }

    /**
     * The denied keys replace the path that onGranted returns.
     */
    override fun onDenied(keys: List<String>) {
        showPath = keys
    }

    override fun showThen(action: () -> Unit) {
        super.showThen(action)
    }

    override fun isCurrent(): Boolean {
        return true
    }
}
