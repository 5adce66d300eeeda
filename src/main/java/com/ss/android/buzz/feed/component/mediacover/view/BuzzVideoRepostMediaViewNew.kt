/*
 * Repost video view that inflates layout i3 and accepts any view at video_media_cover as the
 * cover, as long as it implements VideoCoverView.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract

open class BuzzVideoRepostMediaViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzVideoRepostMediaView(context, attrs, defStyleAttr) {

    override fun getVideoCoverView(): IBuzzVideoMediaContract.VideoCoverView = findViewById<View>(R.id.video_media_cover) as IBuzzVideoMediaContract.VideoCoverView

    /**
     * This is a plain getter, so it is valid when the superclass init reads it.
     */
    override val layoutResId: Int
        get() = R.layout.i3
}
