/*
 * Holds observable UI state for the Diwali feature: visibility flags for entrance, guide, banner
 * and dialog, a countdown value, and click and close events.
 */
package com.ss.android.buzz.ug.diwali;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DiwaliViewModel extends ViewModel {

  /**
   * Every field starts without a value; observers fire only after the first setValue or postValue.
   */
  public final MutableLiveData<Boolean> entranceVisible = new MutableLiveData<>();
  public final MutableLiveData<Boolean> guideVisible = new MutableLiveData<>();
  public final MutableLiveData<Boolean> bannerVisible = new MutableLiveData<>();
  public final MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>();

  public final MutableLiveData<Long> countdownTime = new MutableLiveData<>();

  public final MutableLiveData<Object> clickEvent = new MutableLiveData<>();

  public final MutableLiveData<Object> closeEvent = new MutableLiveData<>();
}
