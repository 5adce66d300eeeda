/*
 * Groups two V3 analytics event types for the share back dialog, one for its display and one for a
 * click, each distinguished only by its tag name.
 */
package com.ss.android.buzz.ug;

import com.ss.android.framework.statistic.event.V3Event;

/**
 * Events of share back dialog
 */
public final class ShareBackDialogStats {

  public static final class ShareBackDialogShowEvent extends
      V3Event {

    @Override
    public String getTagName() {
      return "share_back_dialog_show";
    }

  }

  public static final class ShareBackDialogClickEvent extends
      V3Event {

    @Override
    public String getTagName() {
      return "share_back_dialog_click";
    }

  }
}
