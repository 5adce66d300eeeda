/*
 * Shows a drop-down popup whose hint text is shifted toward the anchor's right edge. It shows on
 * the main dispatcher, then hands the caller's callback to the base attachment check five seconds
 * later.
 */
package com.ss.android.buzz.ug.homebanner

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoDismissPopup constructor(context: Context) : BannerPopup(context, 0, 0) {
   var xOffset: Int = 0
   var margin: Int = 0


   override fun showIfAttached(anchor: View, onShow: () -> Unit) {
      val hintView = getEditHintView()
      hintView?.let {
         val width = (if (hintView.text == null) 0 else hintView.paint.measureText(hintView.text.toString())).toInt()
         // Example: a 300 px anchor, 100 px of text and a margin of 20 give an xOffset of 180.
         // Text drawn from the popup's left edge then ends 20 px short of the anchor's right edge.
         xOffset = anchor.width - width - margin
      }

      // Shows the popup, then after five seconds runs the base check
      CoroutineScope(ThreadPools.fastMainDispatcher).launch {
         try {
            showAsDropDown(anchor, xOffset, 0)
         } catch (e: WindowManager.BadTokenException) {
         }
         delay(5000)
         super.showIfAttached(anchor, onShow)
      }
   }
}
