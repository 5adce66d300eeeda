/*
 * Binds a DoubleListItem to a BuzzStatusVerticalView card and wires its taps. bind sizes the card
 * from the cover image's aspect ratio and loads the cover, avatar, author name and share count.
 * For video articles, the cover's index then chooses which overlays and download controls show,
 * and the view's helpers draw them. Tapping the card reports a group click, caches the article by
 * group id and opens either the video feed or the detail route. Tapping the download area passes
 * the item to the list callback.
 */
package com.ss.android.buzz.status.doublelist.viewholder

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.extensions.isVideo
import com.ss.android.buzz.extensions.openVideoFeed
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.status.doublelist.DoubleListCallback
import com.ss.android.buzz.status.doublelist.base.CardViewHolder
import com.ss.android.buzz.status.doublelist.item.DoubleListActionBar
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.status.doublelist.view.BuzzStatusVerticalView
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.application.app.image.loadImage
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter

/**
 * 状态视频流卡片holder
 */
class BuzzStatusVerticalViewHolder(itemView: View,
                                   analyseLogger: FeedAnalyseLogger?,
                                   analyseEvent: AnalyseEvent?,
                                   private val config: DoubleListActionBar,
                                   private val mEventParamHelper: EventParams,
                                   private val mDoubleListCallback: DoubleListCallback)
    : CardViewHolder<DoubleListItem>(itemView, analyseLogger, analyseEvent) {

    /**
     * The card is made visible first, so a reused holder that an imageless item hid earlier shows
     * again. It is hidden when the cover has no image, and the click listeners below are attached
     * in that case too.
     */
    override fun bind(data: DoubleListItem) {
        super.bind(data)
        (itemView as? BuzzStatusVerticalView)?.run {
            val cover = data.imageCoverModel

            this.visibility = View.VISIBLE

            val image = cover.image
            if (image == null) {
                this.visibility = View.GONE
            } else {
                placeholderResId = PlaceholderResolver.getDrawableResId(cover.groupId)
                val width = image.width.toFloat()
                val height = image.height.toFloat()
                var ratio = 1f
                // Only portrait images make the card taller. Square, landscape or zero-width
                // images keep a ratio of 1. For example, 720x1280 gives 1280/720 ≈ 1.78, so a
                // 504px column becomes about 896px after toInt.
                if (width > 0 && height / width > 1) {
                    ratio = height / width
                }
                val targetHeight = mCoverWidth * ratio
                // Assigning the changed params back through setLayoutParams requests a layout with
                // the new height and leaves the width unchanged.
                layoutParams = layoutParams.apply {
                    this.height = targetHeight.toInt()
                }
                findViewById<SSImageView>(R.id.cover_image)!!.run {
                    placeholderRes(placeholderResId).loadImage(image)
                }

                cover.article?.run {
                    this.user?.run {
                        findViewById<AvatarView>(R.id.status_tab_vh_author_icon)!!.run {
                            getAvatarIcon().circleCrop().placeholderRes(R.drawable.so).setPriority(Priority.LOW).loadImage(avatar)
                            loadLevelIcon(getAuthType(), null)
                            setAvatarPadding(true)
                            setIconBorder(1.dipToPx(context), Color.parseColor("#4CFFFFFF"))
                        }
                        findViewById<TextView>(R.id.author_name)!!.text = name
                    }

                    findViewById<TextView>(R.id.share_count)!!.text = CountFormatter.formatCompact(context, shareNum.toLong(), AppLocaleManager.getDefaultLocale())
                }

                // For video, cover.index 0 shows the plain icon only and 1 adds the download
                // button. Index 2 shows the labelled layout with a size text, and 3 adds the
                // download button to that. Any other index changes no overlay, so the previous
                // binding's overlays stay.
                if (cover.article != null && cover.article.isVideo()) {
                    when (cover.index) {
                        0 -> {
                            showImageOnly()
                            bindContentTypeIcon(findViewById(R.id.article_content_type_normal)!!, findViewById(R.id.article_content_type_normal)!!, cover)
                        }

                        1 -> {
                            ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.article_content_type_normal), View.VISIBLE)
                            ScreenUtils.setViewVisibility(findViewById<LinearLayout>(R.id.article_content_type_layout), View.GONE)
                            ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.bt_download_layout), View.VISIBLE)

                            val contentType = findViewById<SSImageView>(R.id.article_content_type_normal)!!
                            bindContentTypeIcon(contentType, contentType, cover)

                            // cover.position is used as the progress, so -1 or a percentage drives
                            // the button unless the media key is already fully downloaded.
                            updateDownloadStatus(cover.position, cover.bean?.mediaKey)
                        }

                        2 -> {
                            ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.article_content_type_normal), View.GONE)
                            ScreenUtils.setViewVisibility(findViewById<LinearLayout>(R.id.article_content_type_layout), View.VISIBLE)
                            ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.bt_download_layout), View.GONE)

                            val contentType = findViewById<SSImageView>(R.id.article_content_type)!!
                            val contentTypeLayout = findViewById<LinearLayout>(R.id.article_content_type_layout)!!
                            bindContentTypeIcon(contentType, contentTypeLayout, cover)
                            // Divides cover.feedId by 1024*1024 and keeps one decimal, so 5767168
                            // becomes 5.5MB. String.format uses the default locale, which can make
                            // the separator a comma.
                            findViewById<TextView>(R.id.video_size)!!.text = String.format("%.1f", cover.feedId / (1024 * 1024f)) + "MB"
                        }

                        3 -> {
                            ScreenUtils.setViewVisibility(findViewById<SSImageView>(R.id.article_content_type_normal), View.GONE)
                            ScreenUtils.setViewVisibility(findViewById<LinearLayout>(R.id.article_content_type_layout), View.VISIBLE)
                            ScreenUtils.setViewVisibility(findViewById<FrameLayout>(R.id.bt_download_layout), View.VISIBLE)

                            val contentType = findViewById<SSImageView>(R.id.article_content_type)!!
                            val contentTypeLayout = findViewById<LinearLayout>(R.id.article_content_type_layout)!!
                            bindContentTypeIcon(contentType, contentTypeLayout, cover)
                            findViewById<TextView>(R.id.video_size)!!.text = String.format("%.1f", cover.feedId / (1024 * 1024f)) + "MB"
                            updateDownloadStatus(cover.position, cover.bean?.mediaKey)
                        }
                    }
                } else {
                    showImageOnly()
                    // The same view is passed as both badge and layout, so for a plain image
                    // bindContentTypeIcon hides the badge view itself.
                    bindContentTypeIcon(findViewById(R.id.article_content_type_normal)!!, findViewById(R.id.article_content_type_normal)!!, cover)
                }
            }
        }

        // The listener captures this call's data, and each bind replaces it. The event params are
        // filled and the click is reported before navigation.
        itemView.setOnClickListener {
            val context = it.context
            // An empty route customizer, applied only on the detail route.
            val builder: (SmartRoute) -> Unit = {}
            mEventParamHelper.putString("log_pb", data.article.logPb, false)
            BuzzEventParams.putArticleEventParams(mEventParamHelper, data.article)
            EventReporter.report(context, BuzzStatEvents.GroupClickEvent(mEventParamHelper))

            RandomIdCache.putById(data.groupId, data.article)

            // Only a video whose immersive equals 1 opens the video feed. A null video or any
            // other value opens the detail route with group id, item id and a come_from read from
            // the event params.
            if (data.article.isVideo() && data.article.video?.immersive == 1) {
                data.imageCoverModel.openVideoFeed(context, mEventParamHelper, builder)
            } else {
                SmartRouter.buildRoute(context, "//topbuzz/buzz/detail")
                        .withParam("group_id", data.groupId)
                        .withParam("item_id", data.itemId)
                        .withParam("come_from", mEventParamHelper.getString("article_come_from")).withEventHelper(mEventParamHelper).apply {
                    builder(this)
                    open()
                }
            }
        }

        // 添加下载点击事件
        itemView.findViewById<FrameLayout>(R.id.bt_download_layout)!!.setOnClickListener {
            // Only hands the item to onItemsChanged. This listener changes no download view
            // itself.
            mDoubleListCallback.onItemsChanged(data)
        }


    }

}
