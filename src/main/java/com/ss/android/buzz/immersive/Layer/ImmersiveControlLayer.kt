/*
 * Adapts the immersive video layer's controls. It hides the fullscreen and resolution widgets,
 * pads the bottom bar, and dismisses the double-tap guide on a double tap. It also posts toolbar
 * show and hide events over EventBus with the current item id.
 */
package com.ss.android.buzz.immersive.Layer

import android.view.View
import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.immersive.view.ImmersiveItemHolder
import com.ss.android.buzz.immersive.view.ImmersiveState
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.ttvideoframework.event.VideoEvents
import org.greenrobot.eventbus.EventBus

class ImmersiveControlLayer : ImmersiveVideoLayer() {
    override fun initPlayerCallbacks() {
        fullscreenButton.visibility = View.GONE
        resolutionText.visibility = View.GONE
        bottomBarContainer.setPadding(
            0,
            ScreenUtils.dpToPx(30).toInt(),
            0,
            ScreenUtils.dpToPx(30).toInt()
        )
        // The guide listener is optional; when none is registered, the safe call makes a double
        // tap do nothing here.
        addEventListener(VideoEvents.DOUBLE_TAP) {
            ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)
                ?.onImmersiveGuideDismissed(ImmersiveGuideType.DOUBLE_TAP_TO_CLICK)
        }
    }

    override fun setToolbarVisible(visible: Boolean) {
        // When there is no media cover model, nothing happens, not even the visibility change;
        // showing the toolbar also schedules the delayed auto-hide.
        mediaCoverModel?.apply {
            if (visible) {
                EventBus.getDefault().post(ImmersiveState(itemId))
                sendHideToolbarDelayed()
            } else {
                EventBus.getDefault().post(ImmersiveItemHolder(itemId))
            }
            toolbarRelative.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
