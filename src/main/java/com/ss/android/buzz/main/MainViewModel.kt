package com.ss.android.buzz.main

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import com.ss.android.application.article.feed.view.FeedTabHolder
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.BzImage

class MainViewModel : ViewModel(), IMainViewModel {
    private val imageLiveData = p<BzImage>()
    /**
     * Created on first use and bound to the main looper, so actions posted through postDelayed2
     * always run on the main thread.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var enabled: Boolean = false
    private var feedView: FeedTabHolder? = null
    private var title = ""
    private var subtitle = ""
    private val enabledLiveData: p<Boolean> = p<Boolean>()
    /**
     * The city is read once, when this is first accessed.
     */
    private val cityLiveData: p<String> by lazy {
        p<String>().apply { b(BuzzNearbySpModel.nearbyCurrentCity.getCurrentCity().cityName) }
    }

    override fun getImageLiveData(): p<BzImage> {
        return imageLiveData
    }

    override fun setFeedView(feedView: FeedTabHolder?) {
        this.feedView = feedView
    }

    override fun getFeedView(): FeedTabHolder? {
        return feedView
    }

    override fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    override fun getTitle(): String {
        return title
    }

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getEnabledLiveData(): p<Boolean> {
        return enabledLiveData
    }

    /**
     * The action runs on the main thread after delayMillis, unless the view model is cleared
     * before then.
     */
    override fun postDelayed2(delayMillis: Long, action: () -> Unit) {
        mHandler.postDelayed(ActionRunnable(action), delayMillis)
    }

    override fun onCleared() {
        super.onCleared()
        // A null token removes every pending callback and message on this handler, so no delayed
        // action runs after clearing.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getSubtitle(): String {
        return subtitle
    }
}
