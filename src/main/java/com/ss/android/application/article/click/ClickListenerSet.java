/*
 * Holds four click listener fields. The constructor sets only clickListener, so the left, center
 * and right fields stay null until code assigns them directly.
 */
package com.ss.android.application.article.click;

import android.view.View;

public final class ClickListenerSet {
  public View.OnClickListener centerClickListener = null;
  
  public View.OnClickListener clickListener;
  
  public View.OnClickListener leftClickListener = null;
  
  public View.OnClickListener rightClickListener = null;
  
  // Only the fourth listener is kept; the others are ignored.
  public ClickListenerSet(View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2, View.OnClickListener paramOnClickListener3, View.OnClickListener paramOnClickListener4) {
    this.clickListener = paramOnClickListener4;
  }
}
