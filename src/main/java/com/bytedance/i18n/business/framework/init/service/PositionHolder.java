package com.bytedance.i18n.business.framework.init.service;

/**
 * Mutable edges; all start at 0 and no ordering between them is enforced.
 */
public final class PositionHolder {

  public int left;
  public int top;
  public int right;
  public int bottom;
  /** The icon and its second state's icon that an action at this position shows. */
  public int iconRes;
  public int secondaryIconRes;
  /** The same two icons in the dark theme. */
  public int darkIcon;
  public int darkSelectedIcon;
}
