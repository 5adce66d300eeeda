/*
 * Shows the urls of the launching intent's "ImageList" extra as full-screen pictures on a black
 * ViewPager, one SSImageView per page, and closes when a picture is tapped. onCreate reads the
 * list and hands it to PhotoAdapter, which builds a page's view when the pager asks for it and
 * removes it when the pager drops it.
 */
package com.ss.android.buzz.profile.header.photoview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ss.android.uilib.base.SSImageView

/**
 * The plain picture viewer (route //buzz/profile/photo): the urls of its "ImageList" extra, one
 * page each, full screen on black; a tap closes it.
 */
class BuzzPurePhotoViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a List, gives an empty list, so the pager then shows
        // no page instead of failing.
        @Suppress("UNCHECKED_CAST")
        val urls = (intent?.getSerializableExtra("ImageList") as? List<String>).orEmpty()
        val pager = ViewPager(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = PhotoAdapter(urls)
        }
        setContentView(pager)
    }

    private inner class PhotoAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int = urls.size

        /**
         * instantiateItem returns the page's view itself as its key object, so matching a view to
         * its key is a plain identity check.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = SSImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener { finish() }
                loadModel(urls[position])
            }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
