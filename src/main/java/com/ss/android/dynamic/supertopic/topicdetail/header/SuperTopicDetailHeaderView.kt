/*
 * Header for a super-topic detail page: it inflates its layout on a white background, lists
 * announcements in a RecyclerView, loads a blurred background image and opens a description dialog
 * on tap. initRecyclerView registers the announcement binder, which calls back into this view
 * through isLastAnnouncement and itemPosition. Positions come from the announcements list, while
 * the last-item check reads the adapter's own items.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.AnnouncementInfo
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.supertopic.topicdetail.header.announcement.AnnouncementAdapter
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.BitmapTarget
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.BlurUtils

class SuperTopicDetailHeaderView : ConstraintLayout {
    private var isBackgroundLoaded = false
    private var scrollOffset = 0F
    var followPresenter: FollowContract.FollowPresenter? = null
    /**
     * Becomes the adapter of anno_recycler once initRecyclerView runs; AnnouncementAdapter binds
     * the AnnouncementInfo items added to it.
     */
    val adapter = SafeMultiTypeAdapter()
    /**
     * Backs itemPosition: an announcement missing from this list gets -1, and a duplicate gets its
     * first index.
     */
    val announcements = ArrayList<AnnouncementInfo>()
    var descMaxWidth = 0
    var descEllipsized = false

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.t1, this)
        setBackgroundColor(0xFFFFFFFF.toInt())
    }

    /** Shows the topic's announcements (anno_recycler) through this view's adapter. */
    fun initRecyclerView(topicId: Long) {
        adapter.register(AnnouncementInfo::class.java, AnnouncementAdapter(topicId, ::isLastAnnouncement, ::itemPosition))
        findViewById<RecyclerView>(R.id.anno_recycler)!!.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified reference is needed because inside apply a bare adapter would name the
            // RecyclerView's own adapter property.
            adapter = this@SuperTopicDetailHeaderView.adapter
        }
    }

    /**
     * Keeps only users with a non-zero id and a non-empty name. For ids 0, 5 and 7 with names "a",
     * "" and "b", only user 7 remains.
     */
    fun List<BuzzUser>.filterValidUsers() = filter {
        it.id != 0L && it.name.isNotEmpty()
    }

    // The last adapter item, if it is an announcement
    private fun isLastAnnouncement(): AnnouncementInfo? =
        adapter.items[adapter.itemCount - 1] as? AnnouncementInfo

    private fun itemPosition(announcement: AnnouncementInfo): Int = announcements.indexOf(announcement)

    /**
     * Same flow as the title view's blur: a null url returns at once, and only a successful load
     * changes iv_topic_detail_bg, setting it to a blurred bitmap.
     */
    fun setBackground(url: String?) {
        if (url == null) return
        ImageLoaderServiceManager.getDefaultLoader()
            .with(context)
            .asBitmap()
            .loadUrl(url)
            .setCallback(object : BitmapTarget {
                override fun onResourceReady(
                    resource: Bitmap,
                    isFromCache: Boolean,
                    task: ImageLoadTask?
                ) {
                    val blur = BlurUtils.blur(resource, scale = 7, ratio = 0.05f)
                    findViewById<SSImageView>(R.id.iv_topic_detail_bg)!!.setImageBitmap(blur)
                }

                override fun onLoadCleared(isFromCache: Boolean, task: ImageLoadTask?) {
                }

                override fun onLoadPlaceholder(placeholder: Drawable?) {
                }
            }).getTarget()
    }

    /**
     * Throttling is configured with 500L. A null view does nothing, not even the report. A null
     * fragmentManager still reports the click but shows no dialog. The dialog receives the whole
     * topic as a parcelable under "tab_info".
     */
    class TopicDescClickListener(
        val topic: BuzzTopic,
        val fragmentManager: FragmentManager?
    ) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v?.apply {
                EventReporter.report(BuzzStatEvents.TopicDescriptionClickEvent(topic.id))
                fragmentManager?.run {
                    val dialog = TopicDescriptionDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("tab_info", topic)
                    dialog.arguments = bundle
                    dialog.show(this, "topic_detail_desc_detail_dialog")
                }
            }
        }
    }

    companion object
}
