/*
 * A shared focus-change listener that ignores every focus change.
 */
package com.ss.android.buzz.social

import android.view.View

object EmptyFocusListener : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
  }

}
