/*
 * Shows the guide popup beside an anchor after one second, in a coroutine on the fast main
 * dispatcher, so the call returns at once. Three seconds after that, it hands off to the base
 * popup logic.
 */
package com.ss.android.buzz.feed.component.fans.guide

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.buzz.share.lite.R
import com.ss.android.buzz.ug.homebanner.BannerPopup
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.dipToPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuidePopupWindow(context: Context) : BannerPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    override fun getLayoutId(): Int {
        return R.layout.nd
    }

    override fun showIfAttached(anchorView: View, onShow: () -> Unit) {
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            delay(1000)
            val pos = Rect()
            anchorView.getGlobalVisibleRect(pos)
            // The offsets are measured from the anchor's visible window rectangle: 32 dp right and
            // 40 dp up. At 2 px per dp, an anchor at 100, 500 gives 164, 420.
            try {
                showAtLocation(
                    anchorView,
                    Gravity.LEFT or Gravity.TOP,
                    pos.left + 32.dipToPx(anchorView.context).toInt(),
                    pos.top - 40.dipToPx(anchorView.context).toInt()
                )
            } catch (e: WindowManager.BadTokenException) {
            }

            // This runs whether or not showAtLocation succeeded, because a BadTokenException is
            // swallowed above.
            delay(3000)
            super.showIfAttached(anchorView, onShow)
        }
    }
}
