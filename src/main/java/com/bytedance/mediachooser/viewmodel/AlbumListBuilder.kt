/*
 * Turns a flat list of media into album buckets, with an "all" entry first, and loads that media
 * from MediaLoader in up to two passes. queryAlbums gives the first pass, queryAlbumsSecond
 * re-checks its pictures, and queryAlbumsAsync loads videos alone. Every query result is sorted by
 * MediaInfo's own ordering. buildAlbums takes any of these lists and shares no state with the
 * loaders.
 */
package com.bytedance.mediachooser.viewmodel

import android.content.Context

import app.buzz.share.lite.R

import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.MediaLoader
import com.bytedance.testchooser.model.BucketInfo
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfo

class AlbumListBuilder {
    /**
     * Buckets follow groupBy's first-seen order, and each takes its name, cover and type from its
     * first item. For example, 5 items in buckets A (3) and B (2) with PICTURE and addAll on give
     * [all(5), A(3), B(2)].
     */
    fun buildAlbums(
        context: Context,
        media: List<MediaInfo>,
        type: MediaChooserType?,
        addAllAlbum: Boolean?
    ): List<BucketInfo> {
        // A null flag counts as true.
        val addAll = addAllAlbum ?: true;
        // Returning here keeps tempList[0] below from throwing on an empty list.
        if (media.isEmpty()) return emptyList()
        val groupedList = media.groupBy { it.bucketId }
        val allBuckets = mutableListOf<BucketInfo>()
        groupedList.forEach {
            allBuckets.add(
                BucketInfo(
                    id = it.value[0].bucketId,
                    name = it.value[0].bucketName,
                    visible = false,
                    count = it.value.size,
                    imgPath = it.value[0].imagePath,
                    bucketType = it.value[0].mediaType,
                )
            )
        }

        var tempList = allBuckets.toMutableList()
        // 增加全部
        if (addAll) {
            // Any type other than PICTURE or VIDEO, null included, gets a default BucketInfo().
            val allMediaInfo = when (type) {
                MediaChooserType.PICTURE ->
                    BucketInfo(
                        id = ChooserConfig.PICTURE_BUCKET_ID,
                        name = context.getString(R.string.co),
                        visible = true,
                        count = media.size,
                        imgPath = tempList[0].imgPath,
                        bucketType = MediaChooserType.PICTURE
                    )

                MediaChooserType.VIDEO ->
                    BucketInfo(
                        id = ChooserConfig.VIDEO_BUCKET_ID,
                        name = context.getString(R.string.cq),
                        visible = true,
                        count = media.size,
                        imgPath = tempList[0].imgPath,
                        bucketType = MediaChooserType.VIDEO
                    )
                else -> BucketInfo()
            }
            // The "all" entry goes at index 0, so the real buckets shift down by one.
            tempList.add(0, allMediaInfo)
        } else {
            // the first bucket itself serves as the "all" bucket
            val allBucketInfo = tempList[0].copy(
                visible = true
            )
            // The list length stays the same, and only the first bucket is replaced by its visible
            // copy.
            tempList.removeAt(0)
            tempList.add(0, allBucketInfo)
        }
        return tempList
    }

    /**
     * The first pass: the pictures (and for ALL_MEDIA the videos) as the media store lists them,
     * newest first.
     */
    suspend fun queryAlbums(options: MediaChooserParams?, context: Context): List<MediaInfo> {
        // Videos join only for ALL_MEDIA. With null options, both loaders return empty.
        val videos = if (options?.type == MediaChooserType.ALL_MEDIA) loadVideoList(context, options) else emptyList()
        return (loadImageList(context, options) + videos).sorted()
    }

    /**
     * The second pass: the pictures of the first pass checked against their files (their real
     * mime type; a missing or unreadable file drops out), with the videos as they were.
     */
    suspend fun queryAlbumsSecond(firstList: List<MediaInfo>, options: MediaChooserParams?): List<MediaInfo> {
        // Without options, the first pass is returned untouched.
        options ?: return firstList
        val pictures = attachThumbList(firstList.filterIsInstance<ImageInfo2>(), options)
        // The merged list is sorted again so that pictures and videos interleave in MediaInfo's
        // order.
        return (pictures + firstList.filter { it !is ImageInfo2 }).sorted()
    }

    /**
     * The videos, in one pass, newest first.
     */
    suspend fun queryAlbumsAsync(options: MediaChooserParams?, context: Context): List<MediaInfo> =
        loadVideoList(context, options).sorted()

    private suspend fun loadImageList(
        context: Context,
        chooserOption: MediaChooserParams?
    ): List<MediaInfo> {
        // A null option returns an empty list without calling MediaLoader.
        if (chooserOption == null) return emptyList()
        return MediaLoader.loadImages(context, chooserOption)
    }

    private suspend fun loadVideoList(
        context: Context,
        chooserOption: MediaChooserParams?
    ): List<MediaInfo> {
        if (chooserOption == null) return emptyList()
        return MediaLoader.loadVideos(context, chooserOption)
    }

    private suspend fun attachThumbList(
        imageList: List<MediaInfo>,
        options: MediaChooserParams
    ): List<MediaInfo> {
        return MediaLoader.attachThumbs(imageList, options)
    }
}
