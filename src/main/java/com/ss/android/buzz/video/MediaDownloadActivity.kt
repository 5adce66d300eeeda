/*
 * Lists every video download task from the registered video config, one DownloadItemBinder row per
 * task, and shows a running speed figure. onCreate builds the list, loads the tasks and registers
 * a listener on that config. onDestroy looks the config up again and removes the listener, so the
 * config no longer holds the activity's adapter and views. When a task is reported added, the
 * listener refreshes its row; when a task is removed, it drops the row and folds the task's time
 * per size unit into averageSpeed.
 */
package com.ss.android.buzz.video

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.VideoDownloadTask
import com.ss.android.application.article.video.api.VideoTaskListener
import com.ss.android.buzz.feed.ad.view.FeedAdDividerDecoration
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.uilib.blur.ScreenUtils

class MediaDownloadActivity : AbsSlideBackActivity() {
    var feedList: MainFeedRecView? = null
    // Views looked up by id, filled on first use
    var viewCache: HashMap<Int, View?>? = null
    var adapter: FeedExtendAdapter = FeedExtendAdapter()
    /**
     * Negative means no task has been removed yet, so the first removal sets the value directly.
     */
    var averageSpeed = -1f
    /** The task list's listener, removed again when the page is destroyed. */
    var taskListener: VideoTaskListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.q_)
        val rvFeedList: MainFeedRecView = findViewById(R.id.feed_list)
        val layoutManager = BuzzLinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)

        rvFeedList.layoutManager = layoutManager
        val decoration = FeedAdDividerDecoration(context!!)
        decoration.setSpacing(ScreenUtils.dpToPx(context!!, 6f).toInt(), ScreenUtils.dpToPx(context!!, 6f).toInt())
        rvFeedList.addItemDecoration(decoration)
        this.feedList = rvFeedList

        adapter.registerBinder(
            VideoDownloadTask::class.java,
            DownloadItemBinder()
        )
        feedList?.adapter = adapter

        // If no provider or config is registered, the list stays empty and no listener is added,
        // so onDestroy has nothing to remove.
        val config = ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)
        config?.let {
            it.getVideoConfig()?.let {
                adapter.setItems(it.getAllTasks())
                adapter.notifyDataSetChanged()
                it.addTaskListener(object : VideoTaskListener {
                    override fun onTaskAdded(taskPakage: VideoDownloadTask) {
                        // Only a task that is already in items gets its row refreshed; a task not
                        // yet listed is not inserted.
                        val task = adapter.items.indexOf(taskPakage)
                        if (task >= 0) {
                            adapter.notifyItemChanged(task)
                        }
                    }

                    override fun onTaskRemoved(taskPakage: VideoDownloadTask) {
                        val index = adapter.items.indexOf(taskPakage)
                        if (index >= 0) {
                            adapter.items.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            // Rows after the removed one are rebound so their positions refresh;
                            // for example, with 5 items, removing index 1 leaves 4 and rebinds the
                            // range (1, 3).
                            adapter.notifyItemRangeChanged(index, adapter.items.size - index)
                            // Milliseconds since getStartTime(), divided by the bean size. A
                            // zero size gives Infinity, or NaN when the elapsed time is also zero.
                            val time = (System.currentTimeMillis() - taskPakage.getStartTime()).toFloat() / taskPakage.getBean().size
                            if (averageSpeed < 0) {
                                averageSpeed = time
                            } else {
                                // Each new value carries half the weight, so times of 100, 200 and
                                // 300 give 100, 150 and 225.
                                averageSpeed = (averageSpeed + time) / 2f
                            }
                            // The speed view is looked up once and kept in viewCache; the cast
                            // throws if that id resolves to no view or to a view that is not a
                            // TextView.
                            if (viewCache == null) {
                                viewCache = HashMap()
                            }
                            (viewCache!!.getOrPut(R.id.speed) {
                                findViewById(R.id.speed)
                            } as TextView).text = "" + averageSpeed
                        }
                    }
                }.also { listener -> taskListener = listener })
            }
        }
    }

    override fun onDestroy() {
        taskListener?.let {
            ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)?.getVideoConfig()?.removeTaskListener(it)
        }
        super.onDestroy()
    }
}
