package com.ss.android.buzz.home.category.follow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

/**
 * Both fields are final, so observers always see the same holder objects.
 */
public final class FollowViewModel extends ViewModel {

  public final p<FollowData> followData = new p<>();
  public final p<FollowState> followState = new p<>();
}
