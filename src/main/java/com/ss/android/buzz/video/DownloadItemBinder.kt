/*
 * Binds VideoDownloadTask items to rows built by DownloadViewHolder. Each bind fills the row from
 * the task: progress, name with size, failure count, stage, elapsed time and a code log. Every
 * view is looked up again on each bind and skipped when it is absent. The more-log view gets a
 * listener that flips the task's paused flag. The code log is shown only while the task reports
 * itself paused, so a click takes visible effect only when the row is next rebound.
 */
package com.ss.android.buzz.video

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.application.article.video.api.VideoDownloadTask
import me.drakeet.multitype.ItemViewBinder

class DownloadItemBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return DownloadViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if the adapter passes another holder or item type;
        // the activity registers this binder only for VideoDownloadTask.
        val viewHolder = holder as DownloadViewHolder
        val task: VideoDownloadTask = item as VideoDownloadTask
        val progressBar = viewHolder.containerView?.findViewById<ProgressBar>(R.id.progressBar)
        val name = viewHolder.containerView?.findViewById<TextView>(R.id.name)
        val fail = viewHolder.containerView?.findViewById<TextView>(R.id.fail)
        val lastError = viewHolder.containerView?.findViewById<TextView>(R.id.last_error)
        val timeCost = viewHolder.containerView?.findViewById<TextView>(R.id.time_cost)
        val moreLog = viewHolder.containerView?.findViewById<TextView>(R.id.more_log)
        val moreLog1 = viewHolder.containerView?.findViewById<TextView>(R.id.more_log_text)
        if (progressBar != null) {
            // ProgressBar clamps this value to its max, so the progress must share the max's
            // unit.
            progressBar.progress = task.getProgress()
        }
        if (name != null) {
            name.text = task.getBean().name + " " + task.getBean().size
        }
        if (fail != null) {
            fail.text = "FailCount:" + task.getFailureCount()
        }
        if (lastError != null) {
            lastError.text = "LastError:" + task.getStage()
        }
        if (task.getFailureCount() > 0) {
            if (fail != null) {
                fail.setTextColor(Color.RED)
            }

            if (lastError != null) {
                lastError.setTextColor(Color.RED)
            }

        }
        moreLog1?.text = task.getCodeLog()
        // Elapsed time is measured when the row is bound, so a start of 1000 and a clock of 4500
        // shows 3500ms, and the value stays fixed until the row rebinds.
        timeCost?.text = "" + (System.currentTimeMillis() - task.getStartTime()) + "ms"
        if (moreLog != null) {
            moreLog.setOnClickListener(ToggleClickListener(task))
        }
        if (task.isPaused()) {
            moreLog1?.visibility = View.VISIBLE
        } else {
            moreLog1?.visibility = View.GONE
        }
    }

    class ToggleClickListener(val task: VideoDownloadTask) : View.OnClickListener {
        override fun onClick(v: View) {
            task.setPaused(!task.isPaused())
        }
    }
}
