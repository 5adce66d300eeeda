/*
 * Renders one card of a two-column vertical list and gives a view holder helpers to switch overlay
 * views, draw the download button and pick a content-type badge. The column width is computed
 * once, when the view is created. All download button states come from one progress integer, in
 * which -1 and Integer.MAX_VALUE are reserved values. updateDownloadStatus checks the shared video
 * download utility before it calls updateDownloadButton. Child views are looked up by id on every
 * call, so the inflated layout must contain them.
 */
package com.ss.android.buzz.status.doublelist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.extensions.isVideo
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.status.doublelist.download.VideoDownloadHelper
import com.ss.android.buzz.status.doublelist.item.DoubleListMediaItem
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import kotlinx.android.extensions.LayoutContainer

class BuzzStatusVerticalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionFrameLayout(context, attrs, defStyleAttr), LayoutContainer {

    /**
     * Returning this makes synthetic view lookups resolve against the card itself.
     */
    override val containerView: View
        get() = this

    /**
     * setCompoundDrawables draws nothing for a drawable with empty bounds, so the init block sets
     * both icons' bounds to their intrinsic size.
     */
    private val downloadIcon = AppCompatResources.getDrawable(context, R.drawable.aef)
    private val downloadedIcon = AppCompatResources.getDrawable(context, R.drawable.ae4)
    private val completedTextColor = context.resources.getColor(R.color.j0)
    private val normalTextColor = context.resources.getColor(R.color.iz)

    /**
     * Width in pixels of one column; the view holder multiplies it by the image aspect ratio to
     * get the card height.
     */
    var mCoverWidth: Int = 0
    var placeholderResId: Int = 0

    init {
        downloadIcon?.setBounds(0, 0, downloadIcon.intrinsicWidth, downloadIcon.intrinsicHeight)
        downloadedIcon?.setBounds(0, 0, downloadedIcon.intrinsicWidth, downloadedIcon.intrinsicHeight)

        // two columns sharing the screen width minus 24dp of padding
        val paddingWidth = 24.dipToPx(context).toInt()
        // For example, a 1080px screen at density 3 gives 72px of padding and columns of (1080 -
        // 72) / 2 = 504px. Integer division drops an odd pixel.
        val columnWidth = (ScreenUtils.getScreenWidth(context) - paddingWidth) / 2
        mCoverWidth = columnWidth
        placeholderResId = R.drawable.qk
    }


    fun showImageOnly() {
        ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.article_content_type_normal), View.VISIBLE)
        ScreenUtils.setViewVisibility(findViewById<LinearLayout>(R.id.article_content_type_layout), View.GONE)
        ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.bt_download_layout), View.GONE)
    }

    /**
     * -1 shows the download label and icon, Integer.MAX_VALUE shows the completed color and
     * downloaded icon, and any other value, such as 42, shows "42%..." with no icon. The !! calls
     * throw if the layout has no bt_download.
     */
    fun updateDownloadButton(progress: Int) {
        when (progress) {
            -1 -> {
                findViewById<SSTextView>(R.id.bt_download)!!.text = resources.getString(R.string.a2n)
                findViewById<SSTextView>(R.id.bt_download)!!.setTextColor(normalTextColor)
                findViewById<SSTextView>(R.id.bt_download)!!.setCompoundDrawables(downloadIcon, null, null, null)
            }
            Integer.MAX_VALUE -> {
                findViewById<SSTextView>(R.id.bt_download)!!.text = resources.getString(R.string.a2p)
                findViewById<SSTextView>(R.id.bt_download)!!.setTextColor(completedTextColor)
                findViewById<SSTextView>(R.id.bt_download)!!.setCompoundDrawables(downloadedIcon, null, null, null)
            }
            else -> {
                findViewById<SSTextView>(R.id.bt_download)!!.text = String.format(resources.getString(R.string.a2o), "$progress%...")
                findViewById<SSTextView>(R.id.bt_download)!!.setTextColor(normalTextColor)
                findViewById<SSTextView>(R.id.bt_download)!!.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * 更新下载状态
     */
    fun updateDownloadStatus(currentProgress: Int, mediaKey: String?) {
        // A null or empty key never counts as completed, so the given progress is shown. A
        // FULL_DOWNLOAD status replaces it with the completed value.
        val isCompleted = mediaKey.isNullOrEmpty().not() &&
                VideoDownloadHelper.videoDownloadUtils.getFileDownloadStatus(mediaKey) ==
                IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD

        // 更新UI
        updateDownloadButton(if (isCompleted) Integer.MAX_VALUE else currentProgress)
    }

    /**
     * The checks run in order: video, then a Gallery or Slide article with more than one image,
     * then a GIF, and otherwise the layout is hidden. A one-image gallery falls through to the
     * later checks. An item with no image returns before any view changes.
     */
    fun bindContentTypeIcon(contentTypeIcon: SSImageView, contentTypeLayout: View, item: DoubleListMediaItem) {
        val image = item.image ?: return

        val liveService = ServiceRegistry.getFirst(LiveService2::class.java)

        val article = item.article
        when {
            // video
            article != null && article.isVideo() -> {
                contentTypeLayout.visibility = View.VISIBLE
                contentTypeIcon.setImageResource(R.drawable.a10)
            }

            // gallery
            article != null && (
                    (article.articleClass == "Gallery" || article.articleClass == "Slide") &&
                            (article.imageList?.size ?: 0) > 1
                    ) -> {
                contentTypeLayout.visibility = View.VISIBLE
                contentTypeIcon.setImageResource(R.drawable.a0z)
            }

            // gif
            image.isGifMimeType() -> {
                contentTypeLayout.visibility = View.VISIBLE
                contentTypeIcon.setImageResource(R.drawable.a0y)
            }

            // image
            else -> {
                contentTypeLayout.visibility = View.GONE
            }
        }
    }

}
