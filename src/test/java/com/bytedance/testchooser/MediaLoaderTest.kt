/*
 * Each test seeds Robolectric's media store through put with three rows taken at 300, 200 and 100.
 * It then runs the loader for one media type and keeps only the entries in the DCIM album, so
 * other rows in the store cannot shift the lists. The middle row is the one expected to drop out,
 * so the two remaining entries also show that the date order survives the filtering. The params
 * carry only the media type and a transform from MediaInfoFunctions.
 */
package com.bytedance.testchooser

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import app.buzz.share.lite.TestApp
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfoFunctions
import com.bytedance.testchooser.model.VideoInfo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The chooser's reading of the device's media store (Robolectric's, with entries the test puts
 * there): pictures and videos become media entries, newest first; cached files and videos with
 * neither size nor length are left out, and the chooser's limits mark what may not be picked.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MediaLoaderTest {
    /**
     * Set as a field, so each test instance starts the app whose media store it writes to and
     * queries.
     */
    private val app = TestApp.start()
    /**
     * This is a Long, so sizes such as 2 * mb = 2,097,152 use the Long overload of
     * ContentValues.put for the SIZE column.
     */
    private val mb = 1024L * 1024

    /**
     * Inserts one media row. The album id comes from dir, and DURATION is written only when a
     * duration is given, so picture rows have none.
     */
    private fun put(uri: Uri, name: String, dir: String, mime: String, size: Long, taken: Long, duration: Long? = null) {
        app.contentResolver.insert(uri, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.SIZE, size)
            put(MediaStore.MediaColumns.DATE_TAKEN, taken)
            // Using dir.hashCode() lets the bucketId check below recompute the expected id from
            // the same string.
            put(MediaStore.MediaColumns.BUCKET_ID, dir.hashCode())
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir)
            duration?.let { put(MediaStore.MediaColumns.DURATION, it) }
        })
    }

    @Test
    fun picturesOutsideTheCacheAreListedAndAnOversizedOneCantBePicked() = runBlocking {
        // The dates taken fall 300 > 200 > 100, so newest first matches insertion order.
        // cached.jpg, under DCIM/cache/, is the row the loader must drop.
        put(MediaLoader.IMAGE_URI, "small.jpg", "DCIM/Camera/", "image/jpeg", 2 * mb, 300L)
        put(MediaLoader.IMAGE_URI, "cached.jpg", "DCIM/cache/", "image/jpeg", mb, 200L)
        // This file is 7 * mb = 7,340,032 bytes, against 2,097,152 for small.jpg. The assertions
        // expect the first to be unpickable and the second pickable.
        put(MediaLoader.IMAGE_URI, "big.png", "DCIM/Camera/", "image/png", 7 * mb, 100L)
        val params = MediaChooserParams(MediaChooserType.PICTURE, transform = MediaInfoFunctions.sizeTransform)

        val images = MediaLoader.loadImages(app, params).map { it as ImageInfo2 }
            .filter { it.bucketName == "DCIM" }

        // Only the part of each file name before its first '-' is compared. A name with no '-' is
        // kept whole and would not match.
        assertEquals(listOf("small", "big"), images.map { File(it.imagePath).name.substringBefore('-') })
        assertEquals(listOf(true, false), images.map { it.isValid })
        assertEquals("DCIM/Camera/".hashCode(), images[0].bucketId)
    }

    @Test
    fun videosWithoutSizeOrLengthAreLeftOutAndTooLongOnesCantBePicked() = runBlocking {
        put(MediaLoader.VIDEO_URI, "short.mp4", "DCIM/Camera/", "video/mp4", 5 * mb, 300L, 10_000L)
        // This row has both size and duration at 0, which is the case the loader leaves out.
        put(MediaLoader.VIDEO_URI, "empty.mp4", "DCIM/Camera/", "video/mp4", 0L, 200L, 0L)
        // At 60,000 ms, against 10,000 ms for short.mp4, this video is expected to be the one
        // marked unpickable.
        put(MediaLoader.VIDEO_URI, "long.mp4", "DCIM/Camera/", "video/mp4", 9 * mb, 100L, 60_000L)
        val params = MediaChooserParams(MediaChooserType.VIDEO, transform = MediaInfoFunctions.timeRangeTransform)

        val videos = MediaLoader.loadVideos(app, params).map { it as VideoInfo }
            .filter { it.bucketName == "DCIM" }

        assertEquals(listOf("short", "long"), videos.map { File(it.imagePath).name.substringBefore('-') })
        assertEquals(listOf(true, false), videos.map { it.isValid })
        // The DURATION put above comes back unchanged on the entry.
        assertEquals(10_000L, videos[0].duration)
    }
}
