package com.bytedance.testchooser.viewmodel

import android.content.ContentValues
import android.provider.MediaStore
import app.buzz.share.lite.TestApp
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.MediaLoader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 1, the media chooser's state: for a picture request of up to two, it lists the device's
 * pictures (Robolectric's media store, with files the test puts there) newest first, selects two,
 * marks the rest unpickable, counts the pick in range from two, and returns the two in the order they were picked.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MediaChooserJobTest {
    @Test
    fun listsThePicturesAndSelectsWithinTheLimit() {
        val app = TestApp.start()
        val ids = listOf("old.jpg" to 100L, "new.jpg" to 300L, "mid.jpg" to 200L).map { (name, taken) ->
            val uri = app.contentResolver.insert(MediaLoader.IMAGE_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Chooser/")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.SIZE, 1024L)
                put(MediaStore.MediaColumns.DATE_TAKEN, taken)
                put(MediaStore.MediaColumns.BUCKET_ID, 42)
            })!!
            app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
                it.moveToFirst()
                File(it.getString(0)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024) { 1 }) }
            }
            uri.lastPathSegment!!.toInt()
        }
        MediaChooserResultDispatcher.chooserOption = MediaChooserParams(MediaChooserType.PICTURE, pickCount = 2, minPickCount = 2)
        val chooser = TestChooserViewModel()
        chooser.displayList.observeForever { }
        chooser.selectCountInRange.observeForever { }

        chooser.loadMedia(app)
        val mine = { chooser.displayList.value.orEmpty().filter { it.mediaInfo.bucketId == 42 } }
        TestApp.await(2000) { chooser.secondResultCostMs >= 0 && mine().size == 3 }
        assertEquals(listOf("new", "mid", "old"), mine().map { File(it.mediaInfo.imagePath).name.substringBefore('-') })

        chooser.toggleSelect(ids[1])
        assertEquals(false, chooser.selectCountInRange.value)
        chooser.toggleSelect(ids[0])
        assertEquals(true, chooser.selectCountInRange.value)
        assertEquals(listOf(true, false, true), mine().map { it.selectStatus.isSelected })
        assertEquals(false, mine()[1].selectStatus.numValid)
        assertEquals(listOf("new", "old"), chooser.getSelectedMedia().map { File(it.imagePath).name.substringBefore('-') })
    }
}
