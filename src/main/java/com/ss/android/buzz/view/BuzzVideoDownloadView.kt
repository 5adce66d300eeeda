/*
 * Shows a download control as one of four inflated indicators: a download icon, a progress panel
 * holding a ring, a complete icon and an error icon. Each show method records a DOWNLOADSTAUTS
 * value, sets isEnabled and picks which indicator is visible. downloadStatus and the visible child
 * therefore stay in step only while they are changed through these methods. The view is enabled in
 * the DOWNLOAD, CANCEL and ERROR states, and disabled while DOWNLOADING and when COMPLETE.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.application.article.video.CustomCircleProgressView
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

class BuzzVideoDownloadView : FrameLayout {
    /**
     * States the view can show. CANCEL shows the same icon as DOWNLOAD and differs only in the
     * recorded value, which showDownloading treats like DOWNLOAD.
     */
    enum class DOWNLOADSTAUTS {
        DOWNLOAD,
        DOWNLOADING,
        COMPLETE,
        ERROR,
        CANCEL
    }

    /**
     * Assigning this directly changes no views. The show methods write it, and showDownloading
     * reads it to decide whether to swap indicators.
     */
    var downloadStatus = DOWNLOADSTAUTS.DOWNLOAD

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById lookups in the show methods search them directly.
        LayoutInflater.from(context).inflate(R.layout.ku, this, true)
    }

    fun showDownload() {
        isEnabled = true
        downloadStatus = DOWNLOADSTAUTS.DOWNLOAD
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.download_icon),View.VISIBLE)
        ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.downloading_layout),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.complete_icon),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<IconFontImageView>(R.id.error_icon),View.GONE)
    }

    fun showError() {
        isEnabled = true
        downloadStatus = DOWNLOADSTAUTS.ERROR
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.download_icon),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.downloading_layout),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.complete_icon),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<IconFontImageView>(R.id.error_icon),View.VISIBLE)
    }

    /**
     * Visibility is identical to showDownload; only downloadStatus differs.
     */
    fun showCancel() {
        isEnabled = true
        downloadStatus = DOWNLOADSTAUTS.CANCEL
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.download_icon),View.VISIBLE)
        ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.downloading_layout),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.complete_icon),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<IconFontImageView>(R.id.error_icon),View.GONE)

    }

    fun showDownloading(progress: Int) {
        // Stays disabled for the whole DOWNLOADING state until showDownload, showCancel or
        // showError enables it again.
        isEnabled = false
        // The views are swapped only when coming from DOWNLOAD, ERROR or CANCEL, so later progress calls
        // while DOWNLOADING only move the progress ring.
        if (downloadStatus == DOWNLOADSTAUTS.DOWNLOAD || downloadStatus == DOWNLOADSTAUTS.ERROR || downloadStatus == DOWNLOADSTAUTS.CANCEL) {
            ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.download_icon), View.GONE)
            ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.downloading_layout), View.VISIBLE)
            ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.complete_icon), View.GONE)
            ScreenUtils.setViewVisibility(findViewById<IconFontImageView>(R.id.error_icon), View.GONE)
        }
        // Set after the check above. Assigning it first would make the check never match, so the
        // progress panel would not be revealed when arriving from another state.
        downloadStatus = DOWNLOADSTAUTS.DOWNLOADING
        // The progress value is passed to the ring unchanged; no range check happens here.
        findViewById<CustomCircleProgressView>(R.id.progress_icon)!!.setProgress(progress)
    }

    fun showComplete() {
        // Disabled as in DOWNLOADING; showDownload, showCancel or showError enable it again.
        isEnabled = false
        downloadStatus = DOWNLOADSTAUTS.COMPLETE
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.download_icon),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.downloading_layout),View.GONE)
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.complete_icon),View.VISIBLE)
        ScreenUtils.setViewVisibility(findViewById<IconFontImageView>(R.id.error_icon),View.GONE)
    }
}
