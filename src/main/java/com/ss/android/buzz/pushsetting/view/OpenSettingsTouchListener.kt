/*
 * Consumes every touch on a view so the view never reacts itself; when the finger lifts, it opens
 * settings for the holder's context.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.MotionEvent
import android.view.View

class OpenSettingsTouchListener(val holder: PushSettingItemViewHolder2) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            PushSettingNavigator.openAppSettings(holder.itemView.context)
        }
        // Returning true also for down and move events keeps the switch from toggling its own
        // state.
        return true
    }
}
