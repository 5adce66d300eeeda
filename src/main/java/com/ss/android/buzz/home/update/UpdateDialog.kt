/*
 * Shows an update prompt whose text, image and strictness come from an optional HomeDataSource,
 * and acts as a Layer so a scheduler can show or drop it. setupViews picks the mode: a selected
 * source is forced, position 2 is half forced, and anything else is casual. The mode decides
 * whether the dialog can be cancelled and whether the update button closes it. Each display and
 * click is reported, and each display also records the time and the show count.
 */
package com.ss.android.buzz.home.update

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.resourcePreload.PreloadUri
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.tracker.report
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.utils.dipToPx
import com.ss.android.utils.app.AppUtils
import kotlinx.android.synthetic.main.kl.*
import kotlinx.android.synthetic.main.kl.view.*

class UpdateDialog : BaseDialogFragment(), Layer {

    companion object {
    }

    // Must be set before the views are built; when it is null, the texts are null or defaults and
    // the mode is casual.
    var info: HomeDataSource? = null

    private val placeholderImage = PreloadUri("ug/lucky_draw/pic_update_dialog_vision.png", "http://images.example/large/f05ec752ef068025bc30.webp")

    // True only for a non-null info whose isSelected holds; this is the forced-mode flag.
    private fun saveStateToArguments(): Boolean = info?.isSelected() ?: false

    override fun getLayoutId(): Int {
        return R.layout.kl
    }

    override fun setupViews(view: View) {
        // For example, an unselected info at position 2 gives "half_force", and a null info gives
        // "casual".
        eventParams.putString("type", if (saveStateToArguments()) "force" else when (info?.getPosition()) {
            2 -> "half_force"
            else -> "casual"
        }, false)

        view.ugc_actionbar_desc.movementMethod = ScrollingMovementMethod.getInstance()

        // Without an action URL, the bundled preload image loads without rounded corners.
        info?.getActionUrl()?.let {
            view.top_image_view.withParams(RoundedCornersParams().apply {
                radii = floatArrayOf(
                    12f.dipToPx(FrameworkGlobals.application), 12f.dipToPx(FrameworkGlobals.application), 12f.dipToPx(FrameworkGlobals.application), 12f.dipToPx(FrameworkGlobals.application), // 上面的两个角
                    0f, 0f, 0f, 0f) // 下面的两个角
            }).load(it)
        } ?: top_image_view.load(placeholderImage.toPreloadUri())

        view.ugc_actionbar_title.text = info?.getTitle()
        view.ugc_actionbar_desc.text = info?.getSubtitle()
        // The label is the source's icon URL value, or a string resource when that is null.
        view.ugc_actionbar_btn.text = info?.getIconUrl() ?: getString(R.string.vi)

        view.ugc_actionbar_later.setOnClickListener {
            eventParams.putString("click_by", "later", false)
            BuzzStatEvents.UpdateVersionWindowClickEvent(eventParams).report()
            dismiss()
        }

        view.ugc_actionbar_btn.setOnClickListener {
            eventParams.putString("click_by", "update_now", false)
            BuzzStatEvents.UpdateVersionWindowClickEvent(eventParams).report()
            AppUtils.openAppStore(context)
            // In forced mode the store opens but the dialog stays on screen.
            if (!saveStateToArguments()) {
                dismiss()
            }
        }

        view.ugc_actionbar_desc.run {
            apply {
                val vto = viewTreeObserver
                // The height is only known after layout, so the check waits for the first
                // pre-draw.
                vto.addOnPreDrawListener(UpdateDialog.PreDrawListener(this, vto, view))
            }
        }

        // Half forced and forced modes both hide the later button and block back and outside-touch
        // dismissal.
        if (info?.getPosition() == 2 || saveStateToArguments()) {
            view.ugc_actionbar_later.visibility = View.GONE
            isCancelable = false
        }

        BuzzStatEvents.UpdateVersionWindowShowEvent(eventParams).report()
        BuzzModelConfig.lastShowUpdateTime.set(System.currentTimeMillis())
        // Read, increment, write back, so the stored count grows by one per display.
        BuzzModelConfig.buzzUpdateDialogShowCount.get().run {
            this.count++
            BuzzModelConfig.buzzUpdateDialogShowCount.set(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The pages this layer may show on; onDenied replaces the whole list.
    private var pageNames: List<String> = listOf<String>("PopularFeedFragment")
    override fun onGranted(): List<String> = pageNames
    override fun onDenied(pages: List<String>) {
        pageNames = pages
    }


    private var _showCount: Int = 13

    override fun getShowCount(): Int = _showCount

    // Starts with the DialogConfig defaults until setConfig swaps in other rules.
    private var config: ShowRules = DialogConfig()
    override fun getConfig(): ShowRules = config
    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    override fun showThen(action: () -> Unit) {
        super<Layer>.showThen(action)
    }

    override fun onShow() {
        super<Layer>.onShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroyed dialog leaves the scheduler through the Layer default.
        super<Layer>.onShowFailed()
    }

    override fun onShowFailed() {
        // Retries through showThen with the Layer interface's default action.
        showThen()
    }

    override fun getLayerName(): String = "BuzzUpdateDialog"
    override fun isAllowed(): Boolean = false
    override fun isCurrent(): Boolean = true
    override fun isValid(): Boolean = true

    // Mutable show rules whose defaults are disabled, not repeatable, a cap of 10 shows and a
    // fixed delay interval of 10.
    class DialogConfig : ShowRules {
        var enabledFlag: Boolean = false
        var visibleFlag: Boolean = false
        var limit: Int = 10
        override fun isEnabled(): Boolean = enabledFlag
        override fun isRepeatable(): Boolean = visibleFlag
        override fun getMaxShowNumber(): Int = limit
        override fun getDelayShowInterval(): Int = 10
    }

    class PreDrawListener(private val descView: View, private val treeObserver: ViewTreeObserver, private val rootView: View) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // At 120dp or taller the cover becomes visible; this code never hides it again.
            val shouldDisplayCover = rootView.ugc_actionbar_desc.height.toFloat() >= (120.toInt()).dipToPx(FrameworkGlobals.application)
            if (shouldDisplayCover) {
                rootView.update_text_cover.visibility = View.VISIBLE
            }
            // A dead observer cannot remove listeners, so removal falls back to the view's current
            // observer, which keeps the check to one run.
            if (treeObserver.isAlive) {
                treeObserver.removeOnPreDrawListener(this)
            } else {
                descView.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }
}
