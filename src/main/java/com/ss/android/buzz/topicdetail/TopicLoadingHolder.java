/*
 * Exposes a mutable Boolean LiveData that observers watch to show or hide loading.
 */
package com.ss.android.buzz.topicdetail;

import androidx.lifecycle.MutableLiveData;

public abstract interface TopicLoadingHolder {

  MutableLiveData<Boolean> getShowLoading();
}
