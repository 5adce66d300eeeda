/*
 * Pages through full-size previews of media entries in a ViewPager. For each page it inflates a
 * view, hides the image, starts a progress spinner, and loads the entry's image path. When the
 * loader reports the image ready, the image is shown and the spinner is hidden. The pager keeps
 * the holder itself as the page key, and isViewFromObject and destroyItem cast it back to reach
 * the page's view. mEntityList has to be set before the pager asks for the count.
 */
package com.bytedance.testchooser.adapter2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.buzz.share.lite.R
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import java.lang.ref.WeakReference

class PreviewPagerAdapter : PagerAdapter() {

    /**
     * Pairs a page's root view with its image and progress views. An instance of this class is
     * also the key object the pager stores for the page.
     */
    inner class PreviewHolder(val mItemView: View) {

        val image: SSImageView = mItemView.findViewById<View>(R.id.img_preview) as SSImageView
        val progress: CircularProgressView = mItemView.findViewById<View>(R.id.progress) as CircularProgressView
    }

    lateinit var mEntityList: List<MediaInfoViewEntity>

    private val logTag = "Preview Adapter: "
    /**
     * Every created holder is added here through a weak reference, so this list alone does not
     * keep a page's views in memory after the pager drops them.
     */
    private val holders = ArrayList<WeakReference<PreviewHolder>>()

    override fun getCount(): Int {
        return mEntityList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === (obj as PreviewHolder).mItemView
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val itemView = inflater.inflate(R.layout.q7, container, false)
        val holder = PreviewHolder(itemView)
        holders.add(WeakReference(holder))

        // The image starts invisible so that only the spinner shows until the loader calls
        // onResourceReady.
        ScreenUtils.setViewVisibility(holder.image, View.INVISIBLE)
        holder.progress.start()
        val mediaInfo = mEntityList[position]
        ScreenUtils.setViewVisibility(holder.progress, View.VISIBLE)

        // Only onResourceReady changes visibility. Placeholder and cleared events leave the image
        // hidden and the spinner showing.
        holder.image._drawableCallback = object : DrawableTarget {
            override fun onLoadPlaceholder(drawable: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                isFirstResource: Boolean,
                request: ImageLoadTask?
            ) {
                ScreenUtils.setViewVisibility(holder.image, View.VISIBLE)
                ScreenUtils.setViewVisibility(holder.progress, View.INVISIBLE)
            }

            override fun onLoadCleared(isFirstResource: Boolean, request: ImageLoadTask?) {

            }
        }
        // The placeholder drawable is set first, and then loadUrl is called on the returned object
        // with the entry's image path.
        holder.image.setPlaceholder(
            ContextCompat.getDrawable(
                container.context,
                R.drawable.ha
            )
        ).loadUrl(mediaInfo.mediaInfo.imagePath)

        // The page has to be added to the container before it is returned, because the pager looks
        // it up through isViewFromObject.
        container.addView(holder.mItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only the view is detached here. The holder's weak entry in `holders` stays in the list.
        container.removeView((obj as PreviewHolder).mItemView)
    }
}
