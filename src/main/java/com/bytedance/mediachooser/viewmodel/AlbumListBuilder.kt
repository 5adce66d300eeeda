package com.bytedance.mediachooser.viewmodel

import android.content.Context

import app.buzz.share.lite.R

import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.MediaLoader
import com.bytedance.testchooser.model.BucketInfo
import com.bytedance.testchooser.model.MediaInfo

class AlbumListBuilder {
    fun buildAlbums(
        context: Context,
        media: List<MediaInfo>,
        type: MediaChooserType?,
        addAllAlbum: Boolean?
    ): List<BucketInfo> {
        // A null flag counts as true, so the "all" bucket is added.
        val addAll = addAllAlbum ?: true;
        // Returning early here keeps every later tempList[0] in range.
        if (media.isEmpty()) return emptyList()
        // groupBy keeps first-seen order, so each bucket's name and cover come from its first item
        // in media order.
        val groupedList = media.groupBy { it.bucketId }
        val allBuckets = mutableListOf<BucketInfo>()
        groupedList.forEach {
            allBuckets.add(
                BucketInfo(
                    bucketId = it.value[0].bucketId,
                    bucketName = it.value[0].bucketName,
                    isAllInfo = false,
                    mediaNum = it.value.size,
                    imgPath = it.value[0].imagePath,
                    type = it.value[0].mediaType,
                )
            )
        }

        // Example: buckets A(2) and B(1) give [All(3), A, B] with addAll, or [A(2, isAllInfo), B]
        // without it.
        var tempList = allBuckets.toMutableList()
        // 增加全部
        if (addAll) {
            // A null type, or any type other than PICTURE or VIDEO, inserts a default BucketInfo.
            val allMediaInfo = when (type) {
                MediaChooserType.PICTURE ->
                    BucketInfo(
                        bucketId = ChooserConfig.ALL_IMAGE_BUCKET_ID,
                        bucketName = context.getString(R.string.co),
                        isAllInfo = true,
                        mediaNum = media.size,
                        imgPath = tempList[0].imgPath,
                        type = MediaChooserType.PICTURE
                    )

                MediaChooserType.VIDEO ->
                    BucketInfo(
                        bucketId = ChooserConfig.ALL_VIDEO_BUCKET_ID,
                        bucketName = context.getString(R.string.cq),
                        isAllInfo = true,
                        mediaNum = media.size,
                        imgPath = tempList[0].imgPath,
                        type = MediaChooserType.VIDEO
                    )
                else -> BucketInfo()
            }
            tempList.add(0, allMediaInfo)
        } else {
            // the first bucket itself serves as the "all" bucket
            val allBucketInfo = tempList[0].copy(
                isAllInfo = true
            )
            // Swapping index 0 in place keeps the list size unchanged.
            tempList.removeAt(0)
            tempList.add(0, allBucketInfo)
        }
        return tempList
    }

    private suspend fun loadImageList(
        context: Context,
        chooserOption: MediaChooserParams?
    ): List<MediaInfo> {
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
