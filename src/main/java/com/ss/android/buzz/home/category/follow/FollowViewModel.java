package com.ss.android.buzz.home.category.follow;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Both fields are final, so observers always see the same holder objects.
 */
public final class FollowViewModel extends ViewModel {

  public final MutableLiveData<FollowInitConfig> followData = new MutableLiveData<>();
  public final MutableLiveData<FollowState> followState = new MutableLiveData<>();
}
