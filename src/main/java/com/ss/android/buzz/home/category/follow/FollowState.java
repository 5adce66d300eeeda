package com.ss.android.buzz.home.category.follow;

/**
 * Immutable pair of flags; refreshing is taken straight from the constructor argument.
 */
public final class FollowState {

  public final boolean visible;
  public final boolean refreshing;

  public FollowState(boolean visible, boolean refreshing) {
    this.visible = visible;
    this.refreshing = refreshing;
  }
}
