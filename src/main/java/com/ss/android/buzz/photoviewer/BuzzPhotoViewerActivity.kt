package com.ss.android.buzz.photoviewer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.ImageDescription
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.uilib.viewpager.ViewPagerFixed

/**
 * The photo viewer a card's picture opens (route //buzz/photoviewer): the pictures of the article
 * that RandomIdCache holds under "extra_data" (its group id), one PhotoViewerFragment2 a page,
 * starting on "extra_positon". Dragging a picture down fades the backdrop; released far enough,
 * or on back, the page animates back to the card and the viewer closes.
 */
class BuzzPhotoViewerActivity : AbsAdapterFragmentActivity(), MediaViewerCallback {
    private var pagerAdapter: PhotoPagerAdapter2? = null
    private var count = 0

    override fun getTransitionType(): Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hm)
        val source = RandomIdCache.getById(intent!!.getLongExtra("extra_data", 0L))
        val images = source?.imageList
        if (source == null || images.isNullOrEmpty()) {
            finish()
            return
        }
        count = images.size
        val start = intent!!.getIntExtra("extra_positon", 0).coerceIn(0, count - 1)
        // The pages read the pictures (thumbnails) and the gallery (full pictures).
        val article = BuzzArticle().apply {
            imageList = images
            galleryList = source.galleryList ?: images.map { image -> ImageDescription(null, image) }
        }
        findViewById<View>(R.id.audio_play_view)!!.visibility = View.GONE
        findViewById<View>(R.id.actionBarDeleteView)!!.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_photo_view)!!.setOnClickListener { finish() }
        val pager = findViewById<ViewPagerFixed>(R.id.view_pager)!!
        pagerAdapter = PhotoPagerAdapter2(supportFragmentManager, pager.id, article, start).also {
            pager.adapter = it
            pager.currentItem = start
        }
        showIndex(start)
        pager.addOnPageChangeListener(object : BasePageChangeListener(pagerAdapter!!) {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    private fun showIndex(position: Int) {
        findViewById<TextView>(R.id.indexTips)!!.text = "${position + 1}/$count"
    }

    override fun getCurrentFragment(): Fragment? = pagerAdapter?.currentFragment

    override fun canSwipeDown(): Boolean = false

    /** The backdrop's alpha (0..255) while a picture is dragged. */
    override fun onPageSelected(position: Int) {
        findViewById<ConstraintLayout>(R.id.root_view)!!.background?.alpha = position
    }

    override fun onShowControls() {
        findViewById<View>(R.id.indexTips)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.iv_photo_view)!!.visibility = View.VISIBLE
    }

    override fun onHideControls() {
        findViewById<View>(R.id.indexTips)!!.visibility = View.INVISIBLE
        findViewById<View>(R.id.iv_photo_view)!!.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        PhotoViewerFragment2.rectProvider = null
    }
}
