/*
 * Contract a main screen implements so other code can read and switch its tabs, enable or disable
 * them, set a badge, hold the feed tab holder, observe the top image and the refreshing state as
 * LiveData, and run a callback after a delay.
 */
package com.ss.android.buzz.main;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.application.article.feed.view.FeedTabHolder;
import com.ss.android.buzz.BzImage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MainTabController {
    FeedTabHolder getFeedTab();

    String getCurrentTabId();

    MutableLiveData<BzImage> observeTopImage();

    MutableLiveData<Boolean> observeRefreshing();

    void runAfterDelay(long delayMillis, Function0<Unit> callback);

    void setBadge(String badge);

    void selectTab(String tabId);

    void setTabsEnabled(boolean enabled);

    void setFeedTab(FeedTabHolder feedTabHolder);

    String getSourceTabId();

    boolean isAtTop();
}
