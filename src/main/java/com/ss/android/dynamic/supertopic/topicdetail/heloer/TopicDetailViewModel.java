/*
 * ViewModel that holds the chosen tab index as observable data. It starts with no value, so
 * observers get nothing until something is posted or set, and the Integer may be null.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TopicDetailViewModel extends ViewModel {
    public final MutableLiveData<Integer> tabIndex = new MutableLiveData<>();
}
