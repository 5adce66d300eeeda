/*
 * Drives the cover overlay drawn over a feed video: the poster image, the play icon, a download
 * button, a thin playback progress bar, and an end-of-video panel with a replay tip and share
 * buttons. createView finds the child views under rootLayout and registers player event listeners,
 * so it must run before the other methods touch those views; each one null-checks them anyway. The
 * lifecycle overrides reset the overlay to its cover state. On the first non-looping completion
 * for each bound article, the layer converts the article for sharing, stores it in articleBinder,
 * and fills the share row; shareItemClickListener later reads articleBinder to log the chosen
 * channel.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.BridgeLogger
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.article.ArticleStyle
import com.ss.android.application.article.buzzad.share.ArticleAdWrapper
import com.ss.android.application.article.share.ArticleActionsHelper
import com.ss.android.application.article.share.base.ShareActionsRepository
import com.ss.android.application.article.share.adapter.ShareImageBinder
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.video.view.VideoTipLayout
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.immersive.Layer.WaitingLayer
import com.ss.android.buzz.toArticle
import com.ss.android.buzz.video.VideoBundle
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.event.VideoEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BuzzVideoCoverLayer(private val compact: Boolean, interactive: Boolean) :
    WaitingLayer(compact, true) {
    /**
     * Holds the converted article and the raw buzz item, set when the end panel is built; the
     * share click listener returns early while its article is still null.
     */
    val articleBinder: VideoBundle by lazy { VideoBundle() }

    var tagView: TextView? = null
    /**
     * The layer reports itself enabled only in compact mode; the same flag is passed to the
     * superclass and also picks the layout.
     */
    override val isEnabled get() = compact
    override val isShowDuration get() = true
    override fun getLayoutId() = run {
        if (compact)
            R.layout.q0
        else
            R.layout.pz
    }

    /**
     * End-of-video views and the flag that limits share-sheet building to once per bound article.
     */
    var replayTipLayout: VideoTipLayout? = null
    var waitingIconLayout: LinearLayout? = null
    var shareLayout: View? = null
    var downloadView: BuzzVideoDownloadView? = null
    var playIconView: SSImageView? = null
    var progressBar2: ProgressBar? = null
    var replayTipShown: Boolean = false

    /**
     * Hides the secondary progress bar, which the superclass reset does not know about, then lets
     * the superclass reset the rest.
     */
    override fun resetState() {
        progressBar2?.visibility = View.GONE
        super.resetState()
    }

    /**
     * Returns the overlay to the cover state (poster and play icon visible, end panel and both
     * progress bars hidden) and marks the cover as visible again, so poster taps are forwarded
     * once more.
     */
    override fun onDestroyContext(context: Context) {
        coverVisible = true
        waitingIconLayout?.visibility = View.VISIBLE
        shareLayout?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        bgImage?.visibility = View.VISIBLE
        progressBar2?.visibility = View.GONE
    }

    /**
     * True while the poster is on screen. The poster click handler only acts while this is set.
     * Tapping the play icon, a play start or a completion clears it; bindFragment and
     * onDestroyContext set it again.
     */
    var coverVisible = true
    /**
     * The tag "ON_INVISIBLE" set on the superclass progress bar is left for code that reads that
     * tag.
     */
    override fun bindFragment(player: FragmentHolder) {
        waitingIconLayout?.visibility = View.VISIBLE
        progressBar?.let {
            it.tag = "ON_INVISIBLE"
            it.visibility = View.GONE
        }
        bgImage?.visibility = View.VISIBLE
        leftImage?.visibility = View.GONE
        rightImage?.visibility = View.GONE
        progressBar2?.visibility = View.GONE

        coverVisible = true
    }

    override fun createView(context: Context): View? {
        super.createView(context)
        layerName = "MainFeedWaitingLayer"
        waitingIconLayout = rootLayout?.findViewById(R.id.waiting_icon_ll)
        waitingIconLayout?.visibility = View.VISIBLE

        shareLayout = rootLayout?.findViewById(R.id.share_layout)
        shareLayout?.visibility = View.GONE
        // disable clickable
        shareLayout?.setOnTouchListener { view, motionEvent -> true }
        downloadView = rootLayout?.findViewById(R.id.download)
        // The seek and the switch to DOWNLOADING with 0% happen only with a network. Offline, the
        // button just shows a toast and its state stays the same.
        downloadView?.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                mediaContract?.seekTo(VideoCoreModel.Position.BuzzCoverDownload)
                onDownloadStatusChanged(BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOADING, 0)
            } else {
                ToastUtils.showText(context.getString(R.string.kj), Toast.LENGTH_SHORT)
            }
        }

        playIconView = rootLayout?.findViewById(R.id.play_icon)
        // Clearing coverVisible first stops later poster taps from sending a second action. The
        // "icon" action is sent only when both an article and a callback are present.
        playIconView?.setOnClickListener {
            coverVisible = false
            article?.let {
                callback?.let {
                    mediaContract?.setActionText("icon", it)
                }
            }
        }
        // A tap on the poster sends the "null" action, but only while the cover is still showing.
        bgImage?.setOnClickListener {
            if (coverVisible) {
                callback?.let {
                    mediaContract?.setActionText("null", it)
                }
            }
        }
        tagView = rootLayout?.findViewById(R.id.tag)
        // Once playback starts, the cover controls and end panel are hidden, rotation to full
        // screen is allowed, and the secondary progress bar takes over.
        addEventListener(VideoEvents.PLAY_START) {
            waitingIconLayout?.visibility = View.GONE
            shareLayout?.visibility = View.GONE
            mediaViewTool.setRotateToFullScreenEnable(true)
            coverVisible = false
            progressBar2?.visibility = View.VISIBLE
        }
        addEventListener(VideoEvents.PLAY_COMPLETED) {
            // Looping playback never shows the end panel, since the video restarts by itself.
            if (!playerControlBroad.getLooping()) {
                // replayTipShown is set here and cleared when a new article is bound, so the share
                // sheet is built only on the first completion for each article. Later completions
                // skip to re-showing the layout below.
                if (shareLayout != null && !replayTipShown) {
                    replayTipShown = true
                    replayTipLayout =
                        shareLayout?.findViewById<View>(R.id.share_layout_replay) as? VideoTipLayout
                    replayTipLayout?.bind(
                        R.drawable.aki,
                        R.drawable.ael,
                        R.string.ara
                    )
                    replayTipLayout?.setOnClickListener {
                        /**
                         * replay response when use touch button
                         */
                        callback?.invoke()
                    }
                    // shareSheet is the row that receives one icon button per share channel; the
                    // title view above it is shown or hidden together with the row.
                    val shareSheet =
                        shareLayout?.findViewById<View>(R.id.share_layout_container) as? LinearLayout
                    val actionsRepository =
                        ServiceRegistry.getFirst(ShareActionsRepository::class.java)
                    var shareActions = ServiceRegistry.getFirst(ShareActionsRepository::class.java)
                    // Converts the buzz article into a shareable article with the app locale. Ads
                    // get an ad share model and all other items an article share model. The result
                    // is the filtered channel list, or null when there is no article or sharing is
                    // disabled for it.
                    val localChannels = article?.let { data ->
                        val context = BaseApplication.getInstance()
                        val appData = AppData.inst()
                        var article = data.toArticle(context, appData.locale, null, false)
                        article.mActionControl = data.actionControl
                        articleBinder.article = article
                        articleBinder.buzzItem = data

                        if (data.rawAdDataModel != null) {
                            article.shareModel = ArticleAdWrapper(data)
                            article.shareType = ShareType.AD
                        } else {
                            article.shareModel = ArticleShareItem(data)
                            article.shareType = ShareType.ARTICLE
                        }

                        val params = ArticleStyle.buildShareParams(article, "facebook_story")
                        // A null result here sends control to the branch that hides both the share
                        // row and its title.
                        return@let if (params.article.isShareEnabled())
                            shareActions.getActionsFiltered(params)
                        else
                            null
                    }

                    if (localChannels != null) {
                        shareSheet?.visibility = View.VISIBLE
                        // Old buttons are removed first, so rebuilding after a new article does
                        // not stack icons.
                        shareSheet?.removeAllViews()
                        shareLayout?.findViewById<View>(R.id.share_layout_title)?.visibility =
                            View.VISIBLE

                        // At most four channels are shown: a list of six keeps its first four, and
                        // a list of three is used whole.
                        val channels = if (localChannels.size > 4) {
                            localChannels.subList(0, 4)
                        } else {
                            localChannels
                        }

                        if (channels.size == 0) {
                            shareSheet?.visibility = View.GONE
                            shareLayout?.findViewById<View>(R.id.share_layout_title)?.visibility =
                                View.GONE
                        } else {
                            for (channel in channels) {
                                // Button size in dp: 48 in debug builds, 40 otherwise. Half of
                                // that is the padding passed to the image binder. For example, 40
                                // gives a padding of 20.
                                val resId = if (AppConfig.isDebugBuild) 48 else 40
                                val padding = resId / 2

                                val shareBtn = IconFontImageView(context)
                                // Channels with an id other than 8 and a positive colorRes load a
                                // remote icon from channel.extra, with the vector colorRes as
                                // placeholder. All others are drawn by the registered
                                // ShareImageBinder.
                                if (channel.channelId != 8 && channel.colorRes > 0) {
                                    // Inset for the remote icon: (40 - 20) / 2 = 10 dp, or 12 dp
                                    // at size 48, converted to pixels for all four sides.
                                    val iconPadding = (resId - padding) / 2
                                    val paddingPx = ScreenUtils.dpToPx(shareBtn.context, iconPadding.toFloat()).toInt()
                                    shareBtn.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                                    ImageLoaderServiceManager.getDefaultLoader().with(shareBtn)
                                        .loadUrl(channel.extra)
                                        .setPlaceholder(
                                            VectorDrawableCompat.create(
                                                context.resources,
                                                channel.colorRes,
                                                null
                                            )
                                        )
                                        .intoWithParams(shareBtn, null)
                                    shareBtn.setBackgroundResource(channel.titleRes)
                                } else {
                                    ServiceRegistry.getFirst(ShareImageBinder::class.java)
                                        .bindImage(shareBtn, channel, padding)
                                }
                                shareBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                                // The channel is stored as the tag, because shareItemClickListener
                                // reads the clicked channel back from there.
                                shareBtn.setTag(channel)
                                shareBtn.setOnClickListener(shareItemClickListener)
                                // Each button is a square of the chosen dp size, with 8 dp margins
                                // on the left and right.
                                val lp = LinearLayout.LayoutParams(
                                    ScreenUtils.dpToPx(context, resId.toFloat()).toInt(),
                                    ScreenUtils.dpToPx(context, resId.toFloat()).toInt()
                                )
                                lp.leftMargin = ScreenUtils.dpToPx(context, 8f).toInt()
                                lp.rightMargin = ScreenUtils.dpToPx(context, 8f).toInt()
                                shareSheet?.addView(shareBtn, lp)
                            }
                        }
                    } else {
                        shareSheet?.visibility = View.GONE
                        shareLayout?.findViewById<View>(R.id.share_layout_title)?.visibility =
                            View.GONE
                    }
                }
                // This runs on every non-looping completion, including the later ones that skip
                // the rebuild, so the end panel reappears with the share row built the first time.
                shareLayout?.visibility = View.VISIBLE
                mediaViewTool.setRotateToFullScreenEnable(false)
                coverVisible = false
                leftImage?.visibility = View.GONE
                rightImage?.visibility = View.GONE
                progressBar2?.visibility = View.GONE
            }
        }
        progressBar2 = rootLayout?.findViewById(R.id.second_progessbar)
        addEventListener(VideoEvents.PROGRESS_UPDATE) {
            // Payloads that are not a Pair are ignored. Otherwise the bar gets the percentage
            // played: 30000 of 120000 gives 0.25 * 100 = 25.
            val (curr, total) = it as? Pair<*, *> ?: return@addEventListener
            progressBar2?.progress =
                ((curr as Number).toInt().toFloat() / (total as Number).toInt() * 100).toInt()
        }
        addEventListener(VideoEvents.BUFFERING_UPDATE) {
            // The buffering value is used unchanged as the secondary progress, so it is expected
            // on the same 0 to 100 scale as the primary progress.
            val bufferProgress = it as? Int ?: return@addEventListener
            progressBar2?.setSecondaryProgress(bufferProgress)
        }
        return null
    }

    override fun onDownloadStatusChanged(
        status: BuzzVideoDownloadView.DOWNLOADSTAUTS,
        progress: Int
    ) {
        // View updates are launched on ThreadPools.fastMainDispatcher instead of the caller's
        // thread. Each status maps to exactly one display method of the download view.
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            BridgeLogger.log("DAYLIGHT", "waiting:update-$status-$progress")
            when (status) {
                BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD -> downloadView?.showDownload()
                BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOADING -> downloadView?.showDownloading(
                    progress
                )

                BuzzVideoDownloadView.DOWNLOADSTAUTS.COMPLETE -> downloadView?.showComplete()
                BuzzVideoDownloadView.DOWNLOADSTAUTS.ERROR -> downloadView?.showError()
                BuzzVideoDownloadView.DOWNLOADSTAUTS.CANCEL -> downloadView?.showCancel()
            }
        }
    }

    /**
     * Each new article resets the overlay to its cover state. Clearing replayTipShown lets the
     * next completion rebuild the share sheet for this article.
     */
    override fun bindArticle(
        mArticle: BuzzArticle,
        GIPHY_ID: Int,
        expand: Int,
        share: Int,
        gMinContentHeight: Int,
        gScreenWidth: Int,
        mANR: Int
    ) {
        super.bindArticle(mArticle, GIPHY_ID, expand, share, gMinContentHeight, gScreenWidth, mANR)
        waitingIconLayout?.visibility = View.VISIBLE
        leftImage?.visibility = View.GONE
        rightImage?.visibility = View.GONE
        progressBar2?.visibility = View.GONE
        replayTipShown = false
        // Elvis binds tighter than && and ||, so the button shows when saving is allowed and, in
        // addition, either video share download is enabled or the signed-in user is the author. A
        // null article or null flags count as false.
        val show = article?.actionControl?.isSaveEnabled()
            ?: false && (article?.enableVideoShareDownload
            ?: false || article?.user?.let { it.authorId == UserSessionManager.getInstance().userId } ?: false)
        if (show) {
            downloadView?.visibility = View.VISIBLE
        } else {
            downloadView?.visibility = View.GONE
        }
    }

    /**
     * The handler exits quietly unless the view is tagged with a ShareChannel, a converted article
     * exists in articleBinder, and the context is an AbsActivity.
     */
    private val shareItemClickListener = View.OnClickListener share@{ view ->
        if (view.tag !is ShareChannel) return@share
        if (articleBinder.article == null || context == null) return@share
        val activity = context as? AbsActivity ?: return@share
        // The event parameters carry the item id of the stored article, and the action helper gets
        // the article and its ext json as the enter-from value before the log call.
        val eventParams = EventParams(eventParamHelper, javaClass.name)
        EventParamsBuilder.putItemIdInfo(eventParams, articleBinder.article)
        val actionHelper = ArticleActionsHelper(activity, eventParams, 201)
        actionHelper.setArticle(articleBinder.article)
        actionHelper.setEnterFrom(articleBinder.article?.mExtJson)
        val sender = view.getTag()
        if (sender is ShareChannel) {
            // Logs the chosen channel id under the video-ended-view action reference. This
            // listener does not start a share itself.
            actionHelper.logAction(
                articleBinder.article,
                sender.channelId,
                StatisticEventUtils.StatisticActionRefs.VIDEO_ENDED_VIEW
            )
        }
    }
}
