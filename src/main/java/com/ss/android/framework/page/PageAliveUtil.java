package com.ss.android.framework.page;

import android.app.Activity;
import android.content.Context;

import com.ss.android.uilib.base.page.PageStateQuery;

/**
 * An utility class to check the Page Alive State.
 */
public final class PageAliveUtil {
  /**
   * Tells if a given Context/Activity is alive or not.
   */
  public static boolean isAlive(Context ctx) {
    // PageStateQuery is tested before Activity, so a page implementing both is judged by view
    // creation, not by isFinishing().
    if (ctx instanceof PageStateQuery) {
      return ((PageStateQuery)ctx).isPageViewCreated();
    } else if (ctx instanceof Activity) {
      return !(((Activity)ctx).isFinishing());
    }

    // if it is not an activity, then it should be an application
    return true;
  }

}
