/*
 * Shows a light or dark themed dialog that reports video-download progress and closes on back
 * key-up or the cancel button. show stores the dismiss listener, picks the three resource ids and
 * shows the fragment. setupViews applies those ids and posts one DownloadProgressTask per
 * configured step on a main-looper Handler. Both the timed steps and setSize end in
 * updateDownloadProgress.
 */
package com.ss.android.application.social.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.base.ShareDialog
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.uilib.base.SSImageView

class ShareVideoDownloadDialog : BaseDialogFragment(), ShareView {
    private var dismissListener: ShareDialog.DismissListener? = null
    /**
     * The back-key handler and the cancel button both call this. The listener stays null until
     * show stores it, so a dismissal before show notifies nobody.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Only key-up dismisses, so one back press dismisses once even though both down and up
        // arrive. Returning false leaves the event unconsumed for the dialog's own handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                val action = event.action
                if(action == KeyEvent.ACTION_UP) {
                    dismiss()
                }
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Defaults are the light-theme resources; show overwrites all three before the view is set
     * up.
     */
    private var backgroundRes:Int = R.drawable.a6r
    private var progressDrawableRes = R.drawable.a6m
    private var hintColorRes:Int = R.color.ex

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds between simulated steps, read from config when the dialog is created, or 10 if
     * none is set.
     */
    private val updateDelay = BuzzUgConfigModel.shareVideoUiConfig.value.shareVideoUpdateDuration?.toLong()?: 10L
    /**
     * The first configured step, or 30 when there is no sequence. setSize treats this value as the
     * point where real progress takes over.
     */
    private val fallbackProgress = BuzzUgConfigModel.shareVideoUiConfig.value.progressSequence?.firstOrNull()?: 30
    /**
     * setupViews posts these; run only pushes its own progress value into the dialog.
     */
    class DownloadProgressTask(private val progress:Int, private val dialog: ShareVideoDownloadDialog, private val sequence:List<Int>): Runnable {
        override fun run() {
            dialog.updateDownloadProgress(progress)
        }

    }
    /**
     * Returns quietly when the view or either widget is missing. Otherwise it sets the bar and
     * formats the string resource with text such as 45%.
     */
    fun updateDownloadProgress(progress: Int) {
        val memo = BaseApplication.getInstance().getString(R.string.att)
        val progressBar = view?.findViewById<ProgressBar>(R.id.share_video_download_progress)?: run {
            return@updateDownloadProgress
        }
        progressBar.progress = progress
        val textView = view?.findViewById<TextView>(R.id.download_hint)?: run {
            return@updateDownloadProgress
        }
        val percentage = "$progress%"
        val result = String.format(memo, percentage)
        textView.text = result
    }

    override fun getLayoutId(): Int {
        return R.layout.sr
    }


    override fun setupViews(view: View) {
        val container = this.view?.findViewById<ConstraintLayout>(R.id.share_download_video_layout)
        container?.setBackgroundResource(backgroundRes)
        val tv = this.view?.findViewById<TextView>(R.id.download_hint)
        tv?.setTextColor(resources.getColor(hintColorRes))
        val progressBar = this.view?.findViewById<ProgressBar>(R.id.share_video_download_progress)
        progressBar?.progressDrawable = resources.getDrawable(progressDrawableRes)
        val sequence = BuzzUgConfigModel.shareVideoUiConfig.value.progressSequence
        // Simulated progress steps shown while the real download progress is unknown
        if (progressBar != null && sequence != null) {
            // Values of 100 or more are dropped so the simulated steps never show completion. Each
            // step fires one delay after the previous one, in list order.
            for((index, progress) in sequence.filter { it < 100 }.withIndex()) {
                // With sequence [30, 60, 120] and delay 10, 30 shows at 10 ms and 60 at 20 ms,
                // while 120 is dropped.
                handler.postDelayed(DownloadProgressTask(progress, this, sequence), updateDelay * (index + 1))
            }
        }
        val videoDownloadCancel = this.view?.findViewById<SSImageView>(R.id.video_download_cancel)
        // The cancel button notifies the listener through dismiss, like the back key does.
        videoDownloadCancel?.setOnClickListener {
            dismiss()
        }
    }

    override fun setSize(sizeTotal: Int, downloadSize: Int) {
        // With fallbackProgress 30 and downloadSize 50: 100/70 is about 1.43, 50/1.43 is 35, and
        // 35 plus 30 gives 65. A downloadSize of 100 gives 100. While the bar is below 30 the
        // result is 0 and nothing changes, so real progress waits for the simulated steps.
        val current = view?.findViewById<ProgressBar>(R.id.share_video_download_progress)?.progress?: fallbackProgress
        // Maps the real download progress onto the range above the simulated progress
        val progress = if(current < fallbackProgress) 0 else (downloadSize / (100f / (100 - fallbackProgress))).toInt() + fallbackProgress
        if(progress == 0) return
        updateDownloadProgress(progress)
    }

    override fun show(
        activity: Activity,
        downloadHitStr: String,
        dismissListener: ShareDialog.DismissListener,
        isDark: Boolean
    ) {
        // For any other Activity nothing is shown and the listener is not stored.
        if (activity is AppCompatActivity) {
            this.dismissListener = dismissListener
            if (isDark) {
                hintColorRes = R.color.eq
                backgroundRes = R.drawable.a6s
                progressDrawableRes = R.drawable.a6n
            } else {
                hintColorRes = R.color.ex
                backgroundRes = R.drawable.a6r
                progressDrawableRes = R.drawable.a6m
            }
            show(activity.supportFragmentManager, "share_download_view")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
