/*
 * Shows a status viewer that hosts StatusViewerPageFragment and overlays download, Facebook,
 * WhatsApp and back buttons. The fragment reports page changes through onItemInserted and
 * onItemRemoved, which set currentPosition and currentMediaItem. The share and download listeners
 * read these fields to decide what to send. Images advance after a 5000 ms coroutine held in
 * autoPlayJob, and videos advance on a play-completed event gated by autoPlayPending.
 */
package com.ss.android.buzz.status.statusviewer

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediabrowser.BaseMediaFragment
import com.bytedance.mediabrowser.MediaBrowserListener
import com.bytedance.mediabrowser.MediaItemData
import com.bytedance.mediabrowser.MediaItemType
import com.ss.android.buzz.status.statusviewer.mediabrowser.toStatusMediaItem
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.service.StatusAction
import com.ss.android.buzz.ug.status.service.StatusActionHandler
import com.ss.android.buzz.ug.status.service.StatusToggleCallback
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.i18n.share.util.PackageInstallChecker
import com.ss.ttvideoframework.event.VideoEvents

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BuzzStatusViewerActivity : AbsSlideBackActivity(), MediaBrowserListener, KeySupplier {

    /**
     * Shares the current item through StatusActionHandler with a visibility callback, and sends an
     * empty list if no page has been reported yet. When the callback fires, the button switches to
     * its downloaded drawable and label, whatever the value of visible.
     */
    class DownloadClickListener(private val activity: BuzzStatusViewerActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(
                activity,
                arrayListOf<StatusDataInfo>().apply {
                    activity.currentMediaItem?.toStatusMediaItem()?.let {
                        add(it)
                    }
                },
                object : StatusToggleCallback {
                    override fun onVisibilityChanged(visible: Boolean) {
                        v.setBackgroundResource(R.drawable.zi)
                        activity.findViewById<SSTextView>(R.id.viewer_download_txt)!!.text = activity.resources.getString(R.string.awr)
                        // Records the download for this position so onItemInserted can restore the
                        // downloaded look when the user pages back to it.
                        activity.viewerFragment.downloadedFlags?.set(activity.currentPosition, true)
                    }
                },
                activity.eventParams
            )
        }
    }

    /**
     * Works like the download listener but uses StatusAction.FACEBOOK and no callback. onCreate
     * hides this button when the Facebook app isn't installed.
     */
    class FacebookShareClickListener(private val activity: BuzzStatusViewerActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(
                activity,
                arrayListOf<StatusDataInfo>().apply {
                    activity.currentMediaItem?.toStatusMediaItem()?.let {
                        add(it)
                    }
                },
                StatusAction.FACEBOOK,
                activity.eventParams
            )
        }
    }

    /**
     * The WhatsApp counterpart, using StatusAction.WS; onCreate hides it when WhatsApp is missing.
     */
    class WhatsAppShareClickListener(private val activity: BuzzStatusViewerActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            ServiceRegistry.getFirst(StatusActionHandler::class.java).shareStatus(
                activity,
                arrayListOf<StatusDataInfo>().apply {
                    activity.currentMediaItem?.toStatusMediaItem()?.let {
                        add(it)
                    }
                },
                StatusAction.WS,
                activity.eventParams
            )
        }
    }

    class BackClickListener(private val activity: BuzzStatusViewerActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    /**
     * Only onItemInserted writes these two fields, so until the first page is reported they stay 0
     * and null.
     */
    var currentPosition: Int = 0
    var currentMediaItem: MediaItemData? = null
    val viewerFragment: StatusViewerPageFragment = StatusViewerPageFragment()
    /**
     * autoPlayJob holds the image timer. autoPlayPending lets a video's completion advance the
     * pager once; that advance clears it and onItemRemoved sets it again.
     */
    var autoPlayJob: Job? = null
    var autoPlayPending: Boolean = true

    override fun getLayerPath(): String? = "BuzzStatusViewerActivity"

    /**
     * Only the image timer stops here, and a video's play-completed observer stays registered.
     */
    override fun onPause() {
        super.onPause()
        cancelAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the image timer that onPause cancelled. Before the first onItemInserted,
        // currentMediaItem is null, so nothing starts.
        if (currentMediaItem?.mediaType == MediaItemType.IMAGE) {
            // The restarted timer waits the full 5000 ms again, and unlike the one in
            // onItemInserted it scrolls without comparing positions.
            cancelAutoPlay()
            // images advance to the next item after five seconds
            autoPlayJob = GlobalScope.launch(ThreadPools.mainDispatcher) {
                delay(5000L)
                viewerFragment.scrollToNext()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jd)
        viewerFragment.arguments = intent!!.extras
        // The fragment takes the intent extras as its arguments and is placed in the
        // fragment_container frame.
        supportFragmentManager.beginTransaction().replace(findViewById<FrameLayout>(R.id.fragment_container)!!.id, viewerFragment).commit()

        // page position reported with events
        eventParams!!.putString("position", "img_viewer", false)

        findViewById<SSImageView>(R.id.viewer_download_button)!!.setOnClickListener(DownloadClickListener(this))
        findViewById<SSImageView>(R.id.share_fbs_button)!!.setOnClickListener(FacebookShareClickListener(this))
        findViewById<SSImageView>(R.id.share_whatsapp_button)!!.setOnClickListener(WhatsAppShareClickListener(this))
        findViewById<SSImageView>(R.id.status_viewer_back)!!.setOnClickListener(BackClickListener(this))

        // Each share button and its label are hidden together when the matching app isn't
        // installed, and the other buttons stay in place.
        if (!PackageInstallChecker.isWhatsAppInstalled(this)) {
            findViewById<SSImageView>(R.id.share_whatsapp_button)!!.visibility = View.GONE
            findViewById<TextView>(R.id.share_whatsapp_txt)!!.visibility = View.GONE
        }
        if (!PackageInstallChecker.isPackageInstalled(this, "com.facebook.katana")) {
            findViewById<SSImageView>(R.id.share_fbs_button)!!.visibility = View.GONE
            findViewById<TextView>(R.id.share_fbs_txt)!!.visibility = View.GONE
        }

        // Tells the registered guide listener, if there is one, that the swipe-up guide is shown.
        ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)?.let {
            it.onImmersiveGuideShown(ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO)
        }

        // From here on, page and removal events arrive in onItemInserted and onItemRemoved.
        viewerFragment.callback = this
    }

    /**
     * Re-arms autoPlayPending so the next video that completes can advance the pager again.
     */
    override fun onItemRemoved(position: Int, media: MediaItemData, fragment: BaseMediaFragment) {
        cancelAutoPlay()
        autoPlayPending = true
    }

    override fun onItemInserted(position: Int, media: MediaItemData, fragment: BaseMediaFragment) {
        currentMediaItem = media
        currentPosition = position

        cancelAutoPlay()
        if (media.mediaType == MediaItemType.VIDEO) {
            // Each completion rewinds the video to 0 so it loops. It advances only while pending,
            // current and prepared. For example, if item 3 completes after the user swiped to 4,
            // then 3 != 4 and the video just rewinds.
            fragment.mediaView?.let { mediaView ->
                mediaView.observe(VideoEvents.PLAY_COMPLETED, null) {
                    mediaView.seekTo(0)
                    if (autoPlayPending && position == currentPosition && mediaView.isPrepared()) {
                        autoPlayPending = false
                        viewerFragment.scrollToNext()
                    }
                }
            }
        } else if (media.mediaType == MediaItemType.IMAGE) {
            // The position check guards a timer that outlives its page: a timer launched for item
            // 2 does nothing if item 3 became current within the 5000 ms.
            autoPlayJob = launch(ThreadPools.mainDispatcher) {
                delay(5000L)
                if (isActive && position == currentPosition) {
                    viewerFragment.scrollToNext()
                }
            }
        }

        // Restores the download button from the per-position flags. With no flags, or no entry for
        // this position, the button keeps the look it had on the previous page.
        viewerFragment.downloadedFlags?.get(position)?.let {
            if (it) {
                findViewById<SSImageView>(R.id.viewer_download_button)!!.setBackgroundResource(R.drawable.zi)
                findViewById<SSTextView>(R.id.viewer_download_txt)!!.text = resources.getString(R.string.awr)
            } else {
                findViewById<SSImageView>(R.id.viewer_download_button)!!.setBackgroundResource(R.drawable.zk)
                findViewById<SSTextView>(R.id.viewer_download_txt)!!.text = resources.getString(R.string.awq)
            }
        }
    }

    private fun cancelAutoPlay() {
        // Cancels only a running job and keeps the reference; callers overwrite it when they start
        // a new job.
        autoPlayJob?.apply {
            if (this.isActive)
                this.cancel()
        }
    }
}
