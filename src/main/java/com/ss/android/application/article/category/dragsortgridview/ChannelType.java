/*
 * Channel kinds, each pairing an integer value with a layout resource id. getCategoryTypeByValue
 * scans values() in order and returns the first match, or null for an unknown value such as 5.
 */
package com.ss.android.application.article.category.dragsortgridview;

import app.buzz.share.lite.R;

public enum ChannelType {
  TYPE_CHANEL_MY(0, R.layout.lc),
  TYPE_CHANNEL_MORE(1, R.layout.lb),
  TYPE_DEFAULT_SELECTED(2, R.layout.lc),
  TYPE_LABEL(3, R.layout.la),
  TYPE_DIVIDER(4, R.layout.l_);
  public int value;

  public int rid;

  public static  ChannelType getCategoryTypeByValue(int value) {
    ChannelType[] types = ChannelType.values();
    for (ChannelType type : types) {
      if (type != null && type.value == value) {
        return type;
      }
    }
    return null;
  }

  ChannelType(int value, int rid) {
    this.value = value;
    this.rid = rid;
  }
}
