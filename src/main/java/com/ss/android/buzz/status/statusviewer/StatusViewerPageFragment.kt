/*
 * Builds a full-screen pager of the statuses held by StatusDataSource and opens it at the status
 * passed in under the "data" key. onCreate turns each StatusDataInfo into a MediaItemData by MIME
 * type and appends it to the inherited allMediaItemData. It also fills downloadedFlags in the same
 * order, so one index points to the same status in dataList, the pager items and the flags.
 * onResume records a start time, and onPause reports the time elapsed since then to
 * StatusReporter.
 */
package com.ss.android.buzz.status.statusviewer

import android.os.Bundle
import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediabrowser.MediaItemData
import com.bytedance.mediabrowser.MediaItemType
import com.bytedance.mediabrowser.MediaPagerFragment
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.ug.status.event.StatusReporter
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.service.StatusDataSource

class StatusViewerPageFragment : MediaPagerFragment() {
    var currentInfo: StatusDataInfo? = null
    var resumeTime: Long = 0L
    var dataList: List<StatusDataInfo>? = null
    var downloadedFlags: MutableList<Boolean>? = null

    fun scrollToNext() {
        if (initialPosition < allMediaItemData.size) {
            viewPager.currentItem = viewPager.getCurrentItem() + 1
        }
    }

    override fun onPause() {
        super.onPause()
        // resumeTime is set in onResume, so this reports how long the page stayed in the
        // foreground since it last resumed.
        ServiceRegistry.getFirst(StatusReporter::class.java).trackDuration(System.currentTimeMillis() - resumeTime)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
        // Tells a registered guide listener, if one exists, that the swipe-up guide is showing.
        // Each resume reports it again.
        ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)?.onImmersiveGuideShown(ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // A saved state takes precedence over the fragment arguments, so a recreated fragment
        // reopens the status it was showing.
        currentInfo = if (bundle != null) {
            bundle.getParcelable("data")
        } else {
            arguments?.getParcelable("data")
        }

        // The candidates are the statuses last read (the list the status row shows).
        val statusDataSource = ServiceRegistry.getFirst(StatusDataSource::class.java)
        // 候选列表
        dataList = statusDataSource.getStatusData(Int.MAX_VALUE, false).value

        // 取用
        val tempList: List<MediaItemData>? = dataList?.map {
            MediaItemData().apply {
                // JPEG and GIF both become images that use the file path as thumbnail and full
                // image. MP4 becomes a video whose only URL is the local path, with that path also
                // used as its image. Any other type becomes a LOADING item, which keeps the list
                // aligned by index with dataList.
                when (it.mimeType) {
                    "image/jpeg" -> {
                        this.mediaType = MediaItemType.IMAGE
                        this.thumbnailImageInfo = BzImage.fromUrl(it.absolutePath, it.absolutePath, 0,0 )
                        this.originImageInfo = BzImage.fromUrl(it.absolutePath, it.absolutePath, 0,0 )
                    }
                    "image/gif" -> {
                        this.mediaType = MediaItemType.IMAGE
                        this.thumbnailImageInfo = BzImage.fromUrl(it.absolutePath, it.absolutePath, 0,0 )
                        this.originImageInfo = BzImage.fromUrl(it.absolutePath, it.absolutePath, 0,0 )
                    }
                    "video/mp4" -> {
                        this.mediaType = MediaItemType.VIDEO
                        this.originImageInfo = BzImage.fromUrl(it.absolutePath, it.absolutePath, 0,0 )
                        this.videoInfo = BuzzVideo().apply {
                            urlList = mutableListOf(BuzzVideo.UrlInfo(urls = mutableListOf<String>().apply {
                                add(it.absolutePath)
                            }))
                        }
                    }
                    else -> {
                        mediaType = MediaItemType.LOADING
                    }
                }
            }

        }
        // If the data source returned no list, nothing is added and the pager keeps whatever
        // allMediaItemData already held.
        tempList?.apply {
            allMediaItemData.addAll(toList())
        }


        // 当前card是否下载
        downloadedFlags = dataList?.map {
            it.hasDownloaded
        }?.toMutableList()


        dataList?.apply {
            // The first status with the same fileName sets the starting page. With no match,
            // initialPosition keeps its inherited value.
            val index = indexOfFirst { it.fileName == currentInfo?.fileName }
            if (index != -1) {
                initialPosition = index
            }
        }
    }

    private var itemCache: HashMap<Any, Any>? = null

    fun clearViewCache() {
        itemCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
