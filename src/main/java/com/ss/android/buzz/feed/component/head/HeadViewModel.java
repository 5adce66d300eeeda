/*
 * Android ViewModel exposing recommended users as LiveData of an insertion-ordered map from Long
 * keys to RecommendFollowState; the LiveData starts with no value.
 */
package com.ss.android.buzz.feed.component.head;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ss.android.buzz.userrecommend.RecommendFollowState;

import java.util.LinkedHashMap;

public final class HeadViewModel extends ViewModel {
    public MutableLiveData<LinkedHashMap<Long, RecommendFollowState>> recommendUsers = new MutableLiveData<>();
}
