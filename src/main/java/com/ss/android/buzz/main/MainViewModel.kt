/*
 * Keeps the main screen's tab state in a ViewModel. Plain fields hold the feed holder, the
 * selected tab title, the badge text and an enabled flag, and LiveData objects are exposed for
 * observers. Delayed work goes through a main-looper Handler, and onCleared drops every pending
 * post so that no action runs after the ViewModel is gone.
 */
package com.ss.android.buzz.main

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.ss.android.application.article.feed.view.FeedTabHolder
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.BzImage

class MainViewModel : ViewModel(), MainTabController {
    private val imageLiveData = MutableLiveData<BzImage>()
    /**
     * Created on first use and bound to the main looper, so actions posted through runAfterDelay
     * always run on the main thread.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var enabled: Boolean = false
    private var feedView: FeedTabHolder? = null
    private var title = ""
    private var subtitle = ""
    private val enabledLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val cityLiveData: MutableLiveData<String> by lazy {
        // Seeded with the current nearby city name the first time it is read, not when the
        // ViewModel is built.
        MutableLiveData<String>().apply { value = BuzzNearbySpModel.nearbyCurrentCity.value.cityName }
    }

    override fun observeTopImage(): MutableLiveData<BzImage> {
        return imageLiveData
    }

    override fun setFeedTab(feedView: FeedTabHolder?) {
        this.feedView = feedView
    }

    override fun getFeedTab(): FeedTabHolder? {
        return feedView
    }

    /**
     * The stored text is what getSourceTabId returns.
     */
    override fun setBadge(subtitle: String) {
        this.subtitle = subtitle
    }

    override fun getCurrentTabId(): String {
        return title
    }

    override fun selectTab(title: String) {
        this.title = title
    }

    /**
     * Reports the flag last passed to setTabsEnabled, and false until that is called.
     */
    override fun isAtTop(): Boolean {
        return enabled
    }

    override fun setTabsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun observeRefreshing(): MutableLiveData<Boolean> {
        return enabledLiveData
    }

    override fun runAfterDelay(delayMillis: Long, action: () -> Unit) {
        mHandler.postDelayed(ActionRunnable(action), delayMillis)
    }

    override fun onCleared() {
        super.onCleared()
        // A null token removes all callbacks and messages on this handler, including every
        // runAfterDelay action still waiting.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getSourceTabId(): String {
        return subtitle
    }
}
