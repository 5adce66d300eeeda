package com.bytedance.testchooser.viewmodel

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResult
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.testchooser.MediaChooser
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.MediaLoader
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.ViewFinderParams
import com.bytedance.testchooser.view.BuzzMediaChooserActivity
import com.ss.android.application.startup.AppInitializer
import com.ss.android.article.ugc.base.BaseUgcActivity
import com.ss.android.buzz.comment.framework.showPublishDialog
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment
import com.ss.android.publishservice.PublishParams
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Deferred
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The media chooser's state: for a picture request of up to two, it lists the device's pictures
 * (Robolectric's media store, with files the test puts there) newest first, selects two, marks the
 * rest unpickable, counts the pick in range from two, and returns the two in the order they were
 * picked.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MediaChooserJobTest {
    @Test
    fun listsThePicturesAndSelectsWithinTheLimit() {
        val app = TestApp.start()
        val ids = putPictures(app, ByteArray(1024) { 1 }, "old.jpg" to 100L, "new.jpg" to 300L, "mid.jpg" to 200L)
        open(MediaChooserParams(MediaChooserType.PICTURE, pickCount = 2, minPickCount = 2))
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

    /**
     * As the app runs it: the comment publisher's picture button opens the chooser screen (the
     * registry's MediaChooser starts BuzzMediaChooserActivity), whose grid lists the device's
     * pictures after the camera cell; a tapped picture and done return it to the publisher.
     */
    @Test
    fun theCommentPublisherPicksAPictureThroughTheChooser() {
        val app = TestApp.start()
        AppInitializer.init(app) // as the first screen does (AbsActivity)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val ids = putPictures(app, ByteArray(1024) { 1 }, "first.jpg" to 100L, "second.jpg" to 200L)
        val host = Robolectric.buildActivity(BaseUgcActivity::class.java).setup()
        var chooser: ActivityController<BuzzMediaChooserActivity>? = null
        try {
            val hostFragments = host.get().supportFragmentManager
            showPublishDialog(host.get(), hostFragments, PublishParams(), 1)
            TestApp.await(2000) { hostFragments.findFragmentByTag("publish")?.isAdded == true }
            val publisher = hostFragments.findFragmentByTag("publish") as BuzzCommentDialogFragment
            publisher.baseCommentView.findViewById<View>(R.id.pic_btn)!!.performClick()
            TestApp.await(2000) { shadowOf(host.get()).peekNextStartedActivity() != null }
            val intent = shadowOf(host.get()).nextStartedActivity
            assertEquals(BuzzMediaChooserActivity::class.java.name, intent.component!!.className)

            chooser = pick(intent, ids[1], ids[0])
            TestApp.await(2000) { publisher.baseCommentView.selectedPicture != null }
            assertEquals("second", File(publisher.baseCommentView.selectedPicture!!.filePath).name.substringBefore('-'))
            assertTrue(chooser.get().isFinishing)
        } finally {
            chooser?.destroy()
            host.destroy()
        }
    }

    /**
     * A picked picture whose file is gone by the time the pick returns is re-checked and dropped,
     * so a picture request ends FAILED, not SUCCEEDED with a missing file.
     */
    @Test
    fun aPickedPictureWhoseFileIsGoneFailsThePick() {
        val app = TestApp.start()
        val result = open(MediaChooserParams(MediaChooserType.PICTURE))
        val gone = ImageInfo2(7, 42, "Chooser", mimeType2 = "image/jpeg", dateTaken2 = 1L, size2 = 1024L,
            imagePath = File(app.cacheDir, "gone.jpg").path)
        MediaChooserResultDispatcher.deliverResult(app, MediaChooserResultStatus.SUCCEEDED, 0, 0L, 0L, 1, 1, listOf(gone))
        assertEquals(MediaChooserResultStatus.FAILED, result.getCompleted().status)
    }

    /** Opens the chooser for option as a page of the app does (the registry's MediaChooser); its result. */
    private fun open(option: MediaChooserParams): Deferred<MediaChooserResult> =
        ServiceRegistry.getFirst(MediaChooser::class.java).chooseMedia(
            Robolectric.buildActivity(BaseUgcActivity::class.java).setup().get(), option)!!

    companion object {
        /**
         * Picks on the chooser screen that intent opens, as a user does: once its grid lists the camera
         * cell and then the pictures of ids, taps the first of ids and done. The caller destroys it.
         */
        @JvmStatic
        fun pick(intent: Intent, vararg ids: Int): ActivityController<BuzzMediaChooserActivity> {
            val chooser = Robolectric.buildActivity(BuzzMediaChooserActivity::class.java, intent).setup()
            val screen = chooser.get().supportFragmentManager.findFragmentByTag("media_chooser_fragment")!!
            val grid = screen.requireView().findViewById<RecyclerView>(R.id.media_gridview)!!
            val listed = { (grid.adapter as? MultiTypeAdapter)?.items.orEmpty() }
            TestApp.await(2000) { listed().count { ids.contains((it as? MediaInfoViewEntity)?.mediaInfo?.id ?: -1) } == ids.size }
            assertTrue(listed()[0] is ViewFinderParams)
            TestApp.layOut(screen.requireView())
            val first = listed().indexOfFirst { (it as? MediaInfoViewEntity)?.mediaInfo?.id == ids[0] }
            grid.findViewHolderForAdapterPosition(first)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.requireView().findViewById<View>(R.id.complete_btn)!!.performClick()
            return chooser
        }

        /** Puts pictures (name to date taken) of album 42 in the media store, each file's bytes; gives their ids. */
        @JvmStatic
        fun putPictures(app: Application, bytes: ByteArray, vararg pictures: Pair<String, Long>): List<Int> = pictures.map { (name, taken) ->
            val uri = app.contentResolver.insert(MediaLoader.IMAGE_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Chooser/")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.SIZE, bytes.size.toLong())
                put(MediaStore.MediaColumns.DATE_TAKEN, taken)
                put(MediaStore.MediaColumns.BUCKET_ID, 42)
            })!!
            app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use {
                it.moveToFirst()
                File(it.getString(0)).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
            }
            uri.lastPathSegment!!.toInt()
        }
    }
}
