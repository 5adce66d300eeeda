package com.ss.android.buzz.topicdetail;

import androidx.lifecycle.p;

/**
 * Single accessor for the topic detail loading flag, typed Boolean.
 */
public abstract interface TopicLoadingHolder {

  p<Boolean> getShowLoading();
}
