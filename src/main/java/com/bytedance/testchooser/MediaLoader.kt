/*
 * Reads image and video rows from the Android MediaStore, turns each row into an ImageInfo2 or
 * VideoInfo, attaches thumbnail paths, and runs the result through the chooser params. loadImages
 * and loadVideos start a background thumbnail query with loadThumbMap, run the main query while it
 * runs, then await the id-to-path map and merge it in before filterMediaInfos. attachThumbs later
 * checks images against their files on disk. queryImageInfo and queryVideoInfo each return one
 * item for a given uri. The sort order vars are shared mutable state read by every list query.
 */
package com.bytedance.testchooser

import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.utils.toSequence
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.extractImageMimeType
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.file.FileUtils2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object MediaLoader : MediaQuery {

    val TAG = MediaLoader::class.java.simpleName

    val IMAGE_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    val THUMBNAIL_IMAGE_URI: Uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI

    val VIDEO_URI: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    val THUMBNAIL_VIDEO_URI: Uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI

    /**
     * Changing this affects later loadImages queries but not IMAGE_SORT_ORDER_LIMIT, which copies
     * the value once when the object is initialised.
     */
    var imageSortOrder: String = MediaStore.Images.Media.DATE_TAKEN + " DESC"
    var videoSortOrder: String = MediaStore.Video.Media.DATE_TAKEN + " DESC"

    /**
     * Built from the initial sort order, so it reads as the DATE_TAKEN column followed by " DESC
     * LIMIT 1", whatever imageSortOrder is later set to.
     */
    val IMAGE_SORT_ORDER_LIMIT = "$imageSortOrder LIMIT 1"
    val VIDEO_SORT_ORDER_LIMIT = "$videoSortOrder LIMIT 1"

    /**
     * cursorToImageInfo looks columns up by name, so order here does not matter, but every column
     * it reads must be listed or its lookup fails and the row converts to null.
     */
    val IMAGE_PROJECTION = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Images.Media.MIME_TYPE
    )

    val THUMBNAIL_IMAGE_PROJECTION = arrayOf(
        MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA,
        MediaStore.Images.Thumbnails.IMAGE_ID
    )

    /**
     * Shared by loadVideos and queryVideoInfo; cursorToVideoInfo reads all nine columns by name.
     */
    val VIDEO_PROJECTION = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATE_TAKEN
    )


    /**
     * loadThumbMap reads only the VIDEO_ID and DATA columns from this projection.
     */
    val THUMBNAIL_VIDEO_PROJECTION = arrayOf(
        MediaStore.Video.Thumbnails._ID,
        MediaStore.Video.Thumbnails.DATA,
        MediaStore.Video.Thumbnails.VIDEO_ID
    )

    /**
     * With null params the sequence is only collected, with no timing log. Otherwise the steps
     * chain lazily in a fixed order: drop cache paths, apply params.filter, then params.transform,
     * so the transform only sees items that passed both filters, and everything runs in one pass
     * at toList.
     */
    fun filterMediaInfos(
        mediaInfoSeq: Sequence<MediaInfo>,
        params: MediaChooserParams?
    ): List<MediaInfo> {
        val start = System.currentTimeMillis()
        val result = params?.let {
            var temp = mediaInfoSeq
            if (!params.showCamera) {
                // For example, a path such as ".../cache/img.jpg" is dropped unless showCamera is
                // true.
                temp = temp.filter { !it.imagePath.contains("/cache/") }
            }
            params.filter?.let {
                temp = temp.filter(it)
            }
            params.transform?.let {
                temp = temp.map(it)
            }
            temp.toList()
        } ?: return mediaInfoSeq.toList()

        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "get filtered mediaInfo costs: ${System.currentTimeMillis() - start}", null)

        return result

    }

    /**
     * Reads the row the cursor is already positioned on; callers move the cursor. Any exception
     * gives null, so callers using mapNotNull skip bad rows instead of failing the whole load.
     */
    fun cursorToImageInfo(cursor: Cursor): ImageInfo2? {
        return try {
            val imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            val imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
            val imageDateTaken = cursor.getLong(
                cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
            val imageBucketId = cursor.getInt(
                cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            val imageBucketName = cursor.getString(
                cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
            val imageMimeType = cursor.getString(
                cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))

            ImageInfo2(
                id2 = imageId,
                bucketId2 = imageBucketId,
                bucketName2 = imageBucketName,
                mimeType2 = imageMimeType,
                dateTaken2 = imageDateTaken,
                size2 = imageSize,
                imagePath = imagePath
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 根据mimeType还原文件实际mimeType
     */
    fun ImageInfo2.checkFileValidWithMimeType(): ImageInfo2? {
        // Returns null when FileUtils2 rejects the file or no type can be found; items already
        // checked are returned as they are. The type comes from the file content first, then the
        // extension. Example: stored "image/jpeg" with content "image/png" gives a copy with
        // mimeType2 set to "image/png", while content "video/mp4" gives null.
        val file = File(this.imagePath)
        if (FileUtils2.isValidFile(file)) {
            return if (this.isCheckedFromFile) {
                this
            } else {
                // Fall back to the extension when the file content gives no mime type
                val mime = file.extractImageMimeType()
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(this.imagePath).extension)
                    ?: return null
                // A match keeps the stored type and sets both checkedFromFile2 and typeSame2.
                if (this.mimeType == mime) {
                    this.copy(checkedFromFile2 = true, typeSame2 = true)
                } else if (mime.startsWith("image/")) {
                    this.copy(checkedFromFile2 = true, mimeType2 = mime)
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Returns null when any column read throws, or when both size and duration are zero or less.
     */
    fun cursorToVideoInfo(cursor: Cursor): VideoInfo? {
        try {
            val videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
            val videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
            val videoMimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))
            var videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
            // Read the duration from the file when the media store has none
            if (videoDuration <= 0) {
                var tmpRetriever: MediaMetadataRetriever? = null
                try {
                    tmpRetriever = MediaMetadataRetriever()
                    tmpRetriever.setDataSource(videoPath)
                    // parseLong throws when the key is missing; the catch below then keeps the
                    // stored duration.
                    videoDuration = java.lang.Long.parseLong(
                        tmpRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION))
                } catch (e: Exception) {
                    // Ignored, the duration from the media store is kept
                } finally {
                    // Released in finally so the retriever is freed whether setDataSource or
                    // parsing failed.
                    tmpRetriever?.release()
                }
            }
            val videoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
            val videoResolution = cursor.getString(
                cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION))

            val videoDateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN))
            val videoBucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID))
            val videoBucketName = cursor.getString(
                cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))

            // For example, size 0 with duration 5000 is kept, and size 0 with duration 0 is
            // dropped.
            return if (videoSize > 0 || videoDuration > 0) {
                VideoInfo(
                    id = videoId,
                    bucketId = videoBucketId,
                    bucketName = videoBucketName,
                    size = videoSize,
                    dateTaken = videoDateTaken,
                    mimeType = videoMimeType,
                    videoPath = videoPath,
                    duration = videoDuration,
                    resolution = videoResolution
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Do nothing here
        }

        return null
    }

    /**
     * Starts the query at once on the background dispatcher and returns the Deferred, so callers
     * can overlap it with their own query. The map goes from media id to thumbnail path; a null
     * cursor or any exception yields an empty map, so await does not throw for query failures.
     */
    private fun loadThumbMap(context: Context, isImg: Boolean): Deferred<Map<Int, String>> =
        CoroutineScope(ThreadPools.backgroundDispatcher).async {
            try {
                val start = System.currentTimeMillis()
                val cursor = if (isImg) {
                    context.contentResolver.query(
                        THUMBNAIL_IMAGE_URI,
                        THUMBNAIL_IMAGE_PROJECTION, null, null,
                        null
                    )
                } else {
                    context.contentResolver.query(
                        THUMBNAIL_VIDEO_URI,
                        THUMBNAIL_VIDEO_PROJECTION, null, null,
                        null
                    )
                }
                UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "cursor query thumb costs: ${System.currentTimeMillis() - start}", null)
                // An empty map makes every later lookup return null, leaving thumbnail paths
                // unset.
                cursor ?: return@async emptyMap()
                val timeSince = System.currentTimeMillis()
                val result = cursor.use {
                    // toMap keeps the last path when several thumbnail rows share one media id.
                    it.toSequence().map { it.getInt(it.getColumnIndex(if (isImg) MediaStore.Images.Thumbnails.IMAGE_ID else MediaStore.Video.Thumbnails.VIDEO_ID)) to it.getString(it.getColumnIndex(MediaStore.Images.Thumbnails.DATA)) }.toMap()
                }
                UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "cursor to thumb costs: ${System.currentTimeMillis() - timeSince}", null)
                result
            } catch (e: Exception) {
                return@async emptyMap<Int, String>()
            }
        }

    /**
     * ----------------------------------------------------------------
     * 加载相册中的图片
     * ----------------------------------------------------------------
     */

    fun queryImageInfo(context: Context, uri: Uri, selection: String?): ImageInfo2? {
        // The query passes no selection and no sort order, and the first row that converts is
        // returned. When no row converts, indexing the empty list throws and the catch returns
        // null.
        return try {
            val cursor = context.contentResolver.query(uri, IMAGE_PROJECTION, null, null, null)
                ?: return null
            val imageInfo = cursor.use {
                it.toSequence().map { cursorToImageInfo(it) }.mapNotNull { it }.toList()[0]
            }
            imageInfo
        } catch (e: Exception) {
            null
        }
    }


    /**
     * The thumbnail query is launched before the video query so both run together; it is awaited
     * only after the video cursor is closed. A SecurityException is reported and any other query
     * failure is logged; both end in an empty list.
     */
    suspend fun loadVideos(
        context: Context,
        params: MediaChooserParams?
    ): List<MediaInfo> {
        val start = System.currentTimeMillis()
        val thumbMap = loadThumbMap(context, false)
        // loadThumbMap returns right away, so this time covers launching the query, not running
        // it.
        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "get thumb costs: ${System.currentTimeMillis() - start}", null)
        val videoCursor = try {
            context.contentResolver.query(VIDEO_URI, VIDEO_PROJECTION, null, null,
                videoSortOrder)
        } catch (e: SecurityException) {
            ExceptionReporter.report(e)
            null
        } catch (e: Exception) {
            UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "video cursor query exception: $e", null)
            null
        }
        videoCursor ?: return emptyList()
        val start1 = System.currentTimeMillis()
        val videoInfos = videoCursor.use {
            val start2 = System.currentTimeMillis()
            it.toSequence().mapNotNull<Cursor, MediaInfo> { cursorToVideoInfo(it) }.toList().apply {
                UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "cursor to video costs: ${System.currentTimeMillis() - start2}", null)
            }
        }.let { videos ->
            val thumbs = thumbMap.await()
            // Each item is copied with the thumbnail path for its id; an id with no thumbnail gets
            // null.
            videos.map {
                if (it is ImageInfo2) {
                    it.copy(thumbImagePath2 = thumbs[it.id])
                } else if (it is VideoInfo) {
                    it.copy(thumbImagePath = thumbs[it.id])
                } else {
                    it
                }
            }
        }.let {
            filterMediaInfos(it.asSequence(), params)
        }
        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "cursor to filtered imageInfo costs: ${System.currentTimeMillis() - start1}", null)
        return videoInfos
    }

    /**
     * Same flow as loadVideos: thumbnails start first, the cursor is read and closed, then the map
     * is awaited and merged before filtering.
     */
    suspend fun loadImages(
        context: Context,
        params: MediaChooserParams?
    ): List<MediaInfo> {
        val thumbMap = loadThumbMap(context, true)
        val start = System.currentTimeMillis()
        val imageCursor = try {
            context.contentResolver.query(
                IMAGE_URI,
                IMAGE_PROJECTION, null, null,
                imageSortOrder)
        } catch (e: SecurityException) {
            ExceptionReporter.report(e)
            null
        } catch (e: Exception) {
            UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - pic cursor query exception: $e", null)
            null
        }
        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - cursor query image costs: ${System.currentTimeMillis() - start}", null)
        // A null cursor, from a failed or empty query, gives an empty list.
        imageCursor ?: return emptyList()
        val start1 = System.currentTimeMillis()
        val imageInfos = imageCursor.use {
            it.toSequence().mapNotNull { cursorToImageInfo(it) }.toList()
        }.let { images ->
            val thumbs = thumbMap.await()
            // An image id missing from the map gets a null thumbnail path.
            images.map { it.copy(thumbImagePath2 = thumbs[it.id]) }
        }.let {
            filterMediaInfos(it.asSequence(), params)
        }
        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - cursor to filtered imageInfo costs: ${System.currentTimeMillis() - start1}", null)
        return imageInfos
    }

    /**
     * Every item must be an ImageInfo2, or the cast throws. Items already checked against their
     * file are left out of the result, and items that fail the file check are dropped too.
     */
    suspend fun attachThumbs(
        list: List<MediaInfo>,
        params: MediaChooserParams?
    ): List<MediaInfo> {
        val mediaInfos = arrayListOf<ImageInfo2>()
        list.asSequence().map {
            it as ImageInfo2 }.filter { it.isCheckedFromFile.not() }.map {
            // toList starts every async check before the first await, so the file checks run at
            // the same time. Awaiting in list order keeps the output in input order.
            GlobalScope.async { it.checkFileValidWithMimeType() }
        }.toList().forEach {
            it.await()?.also {
                mediaInfos.add(it)
            }
        }
        // The checked images pass through the same params filtering as the list loads.
        val filtered = filterMediaInfos(mediaInfos.asSequence(), params)
        return filtered
    }

    /**
     * Returns null for a null context, a null cursor or any exception.
     */
    fun queryVideoInfo(context: Context?, uri: Uri, selection: String?, params: MediaChooserParams?): MediaInfo? {
        context ?: return null
        return try {
            val cursor = context.contentResolver.query(uri, VIDEO_PROJECTION, null, null, null)
                ?: return null
            val videoInfo = cursor.use {
                // Only the first row is read.
                cursor.moveToFirst()
                val result = cursorToVideoInfo(it)
                it.close()
                params?.let {
                    // When the row did not convert, the !! throws; when the filter drops the item,
                    // [0] throws. In both cases the outer catch returns null.
                    filterMediaInfos(arrayOf(result!!).asSequence(), it)[0]
                } ?: result
            }
            videoInfo
        } catch (e: Exception) {
            null
        }
    }
}
