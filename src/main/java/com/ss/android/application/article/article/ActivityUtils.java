/*
 * Static helpers for activity-level view work. findActivity unwraps a view's Context until it
 * reaches an Activity. formatTime passes the number straight to CountFormatter.formatCompact.
 * setImmersive first switches slide-back gestures to match the flag, then clears the top padding
 * of the content root and sets the decor view's system UI flags, choosing the flag value by SDK
 * level.
 */
package com.ss.android.application.article.article;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ss.android.buzz.base.BuzzAbsSlideBackActivity;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.utils.app.CountFormatter;

public final class ActivityUtils {
  public static Activity findActivity(View paramView) {
    Object object;
    if (paramView != null) {
      object = paramView.getContext();
    } else {
      object = null;
    } 
    // Each ContextWrapper step peels off one layer. The walk returns null for a null view, for a
    // chain that ends in null, or for a context that is neither an Activity nor a ContextWrapper.
    while (object != null) {
      if (object instanceof Activity)
        return (Activity)object; 
      if (object instanceof ContextWrapper) {
        object = ((ContextWrapper)object).getBaseContext();
        continue;
      } 
      break;
    } 
    return null;
  }
  
  public static final String formatTime(Context paramContext, long paramLong) {
    return CountFormatter.formatCompact(paramContext, paramLong);
  }
  
  // Shows the system bars when paramBoolean is true, hides them otherwise.
  public static void setImmersive(Activity paramActivity, boolean paramBoolean) {
    // Slide-back follows the same flag: it is enabled when the bars are shown and disabled when
    // they are hidden. A null activity fails both instanceof checks and the null check below, so
    // nothing happens.
    if (paramActivity instanceof AbsSlideBackActivity) {
      ((AbsSlideBackActivity)paramActivity).setSlideEnabled(paramBoolean);
    } else if (paramActivity instanceof BuzzAbsSlideBackActivity) {
      ((BuzzAbsSlideBackActivity)paramActivity).setSwipeBackEnabled(paramBoolean);
    } 
    if (paramActivity != null) {
      Window window = paramActivity.getWindow();
      if (window != null) {
        // The top padding of the content view's first child is set to 0 in both modes; its left,
        // right and bottom padding are kept.
        ViewGroup contentChild = (ViewGroup)((ViewGroup)paramActivity.findViewById(android.R.id.content)).getChildAt(0);
        if (contentChild != null)
          contentChild.setPadding(contentChild.getPaddingLeft(), 0, contentChild.getPaddingRight(), contentChild.getPaddingBottom()); 
        // Any Throwable from the decor view calls is dropped, so callers never see it, and the
        // padding change above stays applied.
        try {
          View decorView = window.getDecorView();
          if (paramBoolean) {
            decorView.setSystemUiVisibility(0);
            return;
          } 
          // Only one value is set: each branch returns, checking the newest SDK first, and devices
          // below JELLY_BEAN fall through to the value 1.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(5382);
            return;
          } 
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(5);
            return;
          } 
          decorView.setSystemUiVisibility(1);
        } catch (Throwable throwable) {}
      } 
    } 
  }
}
