/*
 * Turns the media picked on the chooser screen into a MediaChooserResult and completes the
 * deferred left here by MediaChooserStarter. The starter must set chooserOption and callback
 * before deliverResult runs. For picture requests, deliverResult first checks the mime type of any
 * item not yet checked from file, filters the list through MediaLoader and drops invalid items. It
 * then sends one MediaChooserResultEvent, completes the pending deferred and clears callback, so
 * only the first delivery per request completes anything.
 */
package com.bytedance.testchooser

import android.content.Context
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserPictureResultItem
import com.bytedance.mediachooser.MediaChooserResult
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.mediachooser.MediaChooserVideoResultItem
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.utils.MediaChooserResultEvent
import com.ss.android.article.ugc.event.send
import kotlinx.coroutines.CompletableDeferred

object MediaChooserResultDispatcher {
    /**
     * Options of the current request; the grid view holders also read its sizeLimit and ugcType
     * from here.
     */
    var chooserOption: MediaChooserParams? = null
    /**
     * Set by MediaChooserStarter and set back to null by deliverResult before completing it, so a
     * repeated delivery finds null and returns early.
     */
    var callback: CompletableDeferred<MediaChooserResult>? = null

    fun deliverResult(
        context: Context,
        status: MediaChooserResultStatus,
        position: Int,
        firstCostTimeMs: Long,
        secondCostTimeMs: Long,
        totalCount: Int,
        multiSelected: Int,
        list: List<MediaInfo>?
    ) {
        // Starts as the caller's status and is turned into FAILED when a picture request is left
        // with no valid item.
        var cancelStatus = status
        // The event gets the literal "null" as publish type when there are no options or no type.
        val publishType = chooserOption?.type?.name ?: "null"
        var notCheckMimeTypeCountInResult = 0
        var invalidSize = 0
        var filterSize = 0
        // A null list is treated as empty, and for non-picture requests the list passes through
        // unchanged.
        var mediaList = list ?: emptyList()
        if (mediaList.isNotEmpty()) {
            if (chooserOption?.type == MediaChooserType.PICTURE) {
                // Items not yet checked from file are counted and replaced by the result of
                // checkFileValidWithMimeType; the cast requires every such item in a picture
                // request to be an ImageInfo2, and the following mapNotNull drops any null result.
                mediaList = mediaList.asSequence().map { item ->
                    if (item.isCheckedFromFile) {
                        item
                    } else {
                        notCheckMimeTypeCountInResult++
                        with(MediaLoader) { (item as ImageInfo2).checkFileValidWithMimeType() }
                    }
                }.mapNotNull {
                    it
                }.let {
                    MediaLoader.filterMediaInfos(
                        it,
                        chooserOption
                    )
                }

                // Example: five items with two invalid give invalidSize 2 and a list of three; if
                // all five are invalid the status becomes FAILED.
                invalidSize = mediaList.count { !it.isValid }

                // An empty list also satisfies none, so a picture request with nothing valid ends
                // as FAILED even when the caller passed CANCELED.
                cancelStatus =
                    if (mediaList.none { it.isValid }) MediaChooserResultStatus.FAILED else cancelStatus

                if (invalidSize != 0) {
                    mediaList = mediaList.filter {
                        it.isValid
                    }
                }

                // Items whose isTypeSame is false are only counted here and stay in the list.
                filterSize = mediaList.count { !it.isTypeSame }
            }
        }
        // With no pending deferred the method returns before any event is sent.
        val currentCallback = callback ?: return
        callback = null
        // Every branch sends one event and then completes the deferred; the ninth event argument
        // is 1 when multiSelected is 0 and 0 otherwise.
        when (cancelStatus) {
            MediaChooserResultStatus.FAILED, MediaChooserResultStatus.CANCELED -> {
                // The event and the callback both carry cancelStatus, which is FAILED when
                // filtering turned SUCCEEDED into FAILED.
                MediaChooserResultEvent(
                    cancelStatus.name,
                    publishType,
                    position,
                    mediaList.size,
                    firstCostTimeMs,
                    secondCostTimeMs,
                    totalCount,
                    filterSize,
                    if (multiSelected == 0) 1 else 0,
                    multiSelected,
                    notCheckMimeTypeCountInResult,
                    invalidSize
                ).send(context)
                // Failure and cancel results carry only the status, with no items.
                currentCallback.complete(MediaChooserResult(cancelStatus))
            }

            MediaChooserResultStatus.SUCCEEDED -> {
                // A SUCCEEDED delivery with nothing left, such as an empty list from a non-picture
                // request, is reported and completed as FAILED.
                if (mediaList.isEmpty()) {
                    MediaChooserResultEvent(
                        MediaChooserResultStatus.FAILED.name,
                        publishType,
                        position,
                        mediaList.size,
                        firstCostTimeMs,
                        secondCostTimeMs,
                        totalCount,
                        filterSize,
                        if (multiSelected == 0) 1 else 0,
                        multiSelected,
                        notCheckMimeTypeCountInResult,
                        invalidSize
                    ).send(context)
                    currentCallback.complete(MediaChooserResult(MediaChooserResultStatus.FAILED))
                    return
                }
                // Images and videos become picture and video result items, and media of any other
                // kind is dropped.
                val resultList = mediaList.mapNotNull {
                    when (it) {
                        is ImageInfo2 -> MediaChooserPictureResultItem(
                            it.imagePath,
                            it.mimeType,
                            it.isFromCamera
                        )

                        is VideoInfo -> MediaChooserVideoResultItem(
                            it.videoPath,
                            it.mimeType,
                            it.isFromCamera,
                            it.thumbImagePath,
                            it.duration,
                            it.imageWidth,
                            it.imageHeight
                        )

                        else -> null
                    }
                }
                // If every item was dropped, the delivery fails, although the event still counts
                // mediaList.size.
                if (resultList.isEmpty()) {
                    MediaChooserResultEvent(
                        MediaChooserResultStatus.FAILED.name,
                        publishType,
                        position,
                        mediaList.size,
                        firstCostTimeMs,
                        secondCostTimeMs,
                        totalCount,
                        filterSize,
                        if (multiSelected == 0) 1 else 0,
                        multiSelected,
                        notCheckMimeTypeCountInResult,
                        invalidSize
                    ).send(context)
                    currentCallback.complete(MediaChooserResult(MediaChooserResultStatus.FAILED))
                    return
                }
                // The event count is mediaList.size, which can exceed the number of result items
                // when items of other kinds were dropped.
                MediaChooserResultEvent(
                    MediaChooserResultStatus.SUCCEEDED.name,
                    publishType,
                    position,
                    mediaList.size,
                    firstCostTimeMs,
                    secondCostTimeMs,
                    totalCount,
                    filterSize,
                    if (multiSelected == 0) 1 else 0,
                    multiSelected,
                    notCheckMimeTypeCountInResult,
                    invalidSize
                ).send(context)
                // The request's extras are passed back unchanged together with the items.
                currentCallback.complete(
                    MediaChooserResult(
                        MediaChooserResultStatus.SUCCEEDED,
                        resultList,
                        chooserOption?.extras
                    )
                )
            }

            else -> {}
        }
    }
}
