/*
 * Holder for a push-setting row, inflated from layout hp. It also holds the shared touch listener
 * that the delegate uses for enabled switches.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

public class PushSettingItemViewHolder : BaseViewHolder {
  public constructor(inflater: LayoutInflater, parent: ViewGroup) : super(inflater.inflate(R.layout.hp, parent, false))

  /**
   * Its false return means the listener never consumes a touch, so the view's normal touch and
   * click handling runs. It keeps no state, so one INSTANCE serves every row.
   */
  public class NoOpTouchListener : View.OnTouchListener {
    public override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      return false;
    }

    public companion object {
      public val INSTANCE: View.OnTouchListener = NoOpTouchListener()
    }
  }
}
