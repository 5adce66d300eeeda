/*
 * Hooks into the share flow so that, when a share is launched and the back-helper switch in the
 * share-guide config is on, a BackHelperView overlay is created over the share proxy activity and
 * shown after a delay. Every other share callback only forwards to the ShareEventListener default.
 * The only state is backHelper, which each qualifying launch replaces with a new view.
 */
package com.ss.android.application.social.backhelper

import android.app.Activity
import com.ss.android.application.social.view.OverlayWindow
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

class BackHelperListener: ShareEventListener {
    /**
     * Holds the overlay from the most recent qualifying onShareLaunch; it stays null until then
     * and is replaced, not reused, on later launches.
     */
    var backHelper: BackHelperView? = null

    override fun onPrepareShare(eventMap: Map<String, Any>, shareContext: ShareContext) {
        super.onPrepareShare(eventMap, shareContext)
    }

    override fun onShareFinished(eventMap: Map<String, Any>, shareContext: ShareContext, model: IPollenModel?) {
        super.onShareFinished(eventMap, shareContext, model)
    }

    override fun onShareStart(eventMap: Map<String, Any>, shareContext: ShareContext, model: IPollenModel?) {
        super.onShareStart(eventMap, shareContext, model)
    }

    override fun onShareFailed(eventMap: Map<String, Any>, exception: Throwable, shareContext: ShareContext, model: IPollenModel?) {
        super.onShareFailed(eventMap, exception, shareContext, model)
    }

    override fun onShareSuccess(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        shareModel: ShareModel?,
        model: IPollenModel?
    ) {
        super.onShareSuccess(eventMap, shareContext, shareModel, null)
    }

    override fun onShareCancelled(eventMap: Map<String, Any>, cancelReason: Throwable, shareContext: ShareContext, model: IPollenModel?) {
        super.onShareCancelled(eventMap, cancelReason, shareContext, model)
    }

    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        // The flag is checked here and again by shouldShow(). When it is on, the pollen model's
        // tracking fields record show_back_view = 1 before the view is built.
        if (BuzzUgConfigModel.shareGuideBackConfig.value.enableBackHelper) {
            pollenModel.trackingFields()["show_back_view"] = 1

            backHelper = BackHelperView(shareProxyActivity)
            // Set up the overlay window and schedule it to appear after the configured delay
            backHelper?.apply {
                applyLayoutParams(layoutParams)
                if (shouldShow()) {
                    handler.postDelayed(OverlayWindow.ShowTask(this), config.startDelay)
                }
            }
        }
    }

    companion object
}
