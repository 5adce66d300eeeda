/*
 * Discover screen state: a loading flag, a refresh trigger, a title, and a MutableLiveData of the
 * current row and column position that observers can watch.
 */
package com.ss.android.buzz.discover.state;

import androidx.lifecycle.MutableLiveData;

public interface DiscoverState {
    Constants COMPANION = Constants.INSTANCE;

    boolean isLoading();

    void refresh();

    MutableLiveData<DiscoverPosition> getState();

    String getTitle();

    final class Constants {
        public static final Constants INSTANCE = new Constants();

    }
}
