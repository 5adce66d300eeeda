package com.ss.android.buzz.home.update;

public interface HomeDataSource {

  String getActionUrl();

  String getIconUrl();

  String getSubtitle();

  String getTitle();

  /**
   * Position is a boxed Integer, so callers must handle a null value.
   */
  Integer getPosition();

  boolean isSelected();

  /**
   * Whether the home entry of this source should be shown now.
   */
  boolean shouldShow();
}
