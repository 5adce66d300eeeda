/*
 * onCreate picks the registered AlbumDataFetcher, loads one gallery page, stores the album built
 * from it in RandomIdCache and starts the photo viewer with its key. Then it finishes, and it also
 * finishes on an empty page, a missing extra or an error, so it only hands off.
 */
package com.ss.android.buzz.photoviewer

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.ImageDescription
import com.ss.android.buzz.photoviewer.data.AlbumDataCallback
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcher
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.buzz.util.RandomIdCache

/**
 * The media viewer a profile gallery cell opens: the album that the fetcher named by
 * "album_fetcher_name" answers for "user_id" is shown by the photo viewer (BuzzPhotoViewerActivity),
 * starting on "extra_positon". Without such a fetcher or album the viewer closes.
 */
class BuzzMediaViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fetcherName = intent.getStringExtra("album_fetcher_name")
        // The first registered fetcher whose name equals the extra wins; a missing extra matches
        // no fetcher.
        val fetcher = ServiceRegistry.iterator(AlbumDataFetcher::class.java).asSequence()
            .firstOrNull { it.getFetcherName() == fetcherName }
        val userId = intent.getStringExtra("user_id")
        if (fetcher == null || userId == null) {
            finish()
            return
        }
        fetcher.loadProfileGallery(mapOf("user_id" to userId), object : AlbumDataCallback {
            override fun onSuccess(items: List<AlbumMediaItem>, hasMore: Boolean) {
                if (items.isNotEmpty()) {
                    val album = BuzzArticle().apply {
                        imageList = items.map { it.imageInfo }
                        // Each gallery entry takes the original image, or the thumbnail when there
                        // is none, so both lists keep the items' length and order.
                        galleryList = items.map { ImageDescription(null, it.originImageInfo ?: it.imageInfo) }
                    }
                    // The viewer reads this time-based key back from extra_data with getLongExtra.
                    val id = System.currentTimeMillis()
                    RandomIdCache.putById(id, album)
                    // The position passes through as is; the viewer clamps it to the album's
                    // range.
                    startActivity(Intent(this@BuzzMediaViewerActivity, BuzzPhotoViewerActivity::class.java)
                        .putExtra("extra_data", id)
                        .putExtra("extra_positon", intent.getIntExtra("extra_positon", 0)))
                }
                finish()
            }

            override fun onError(code: Int) {
                finish()
            }
        })
    }
}
