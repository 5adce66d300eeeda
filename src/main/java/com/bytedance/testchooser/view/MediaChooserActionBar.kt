/*
 * Action bar for the media chooser that inflates its layout into itself and offers setters for the
 * done button, album title, album hint and enabled state, plus one method that wires back, album
 * and done taps to an ActionBarCallback. Every child view is reached through findCachedView, which
 * keeps a lazily created id-to-view map so repeated setter calls avoid repeated findViewById
 * walks.
 */
package com.bytedance.testchooser.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.bytedance.testchooser.ActionBarCallback
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class MediaChooserActionBar @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created on first lookup; a null entry means the id was not found and is searched again next
     * time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    @JvmField
    val logTag = "Media Chooser Action Bar: "

    init {
        // Inflating with this bar as root makes the layout's views its children, so findViewById
        // on the bar finds them; every setter relies on this having run.
        View.inflate(context, R.layout.q3, this)
    }

    fun setDoneBtnActive(active: Boolean) {
        // Hard cast, so the layout must contain complete_btn as a TextView or this throws.
        val doneBtn = findCachedView(R.id.complete_btn) as TextView
        doneBtn.isActivated = active
    }

    fun setAlbumTitle(title: String) {
        val albumTv = findCachedView(R.id.album_title) as TextView
        albumTv.isEnabled = true
        val albumTitleTv= findCachedView(R.id.album_title) as TextView
        albumTitleTv.text = title
    }

    fun setAlbumHint(hasAlbum: Boolean) {
        // True shows the b24 text with the rr arrow drawable, false the b23 text with the rq
        // drawable.
        if (hasAlbum) {
            val name = findCachedView(R.id.album_btn) as TextView
            name.text = context.getString(R.string.b24)
            (findCachedView(R.id.album_btn_arrow) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rr))
        } else {
            val name = findCachedView(R.id.album_btn) as TextView
            name.text = context.getString(R.string.b23)

            (findCachedView(R.id.album_btn_arrow) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rq))
        }
    }

    /**
     * Overload of the View method that takes the chooser callback; each of the three targets gets
     * a listener throttled by the double-tap timeout.
     */
    fun setOnClickListener(listener: ActionBarCallback) {
        (findCachedView(R.id.cancel_img) as SSImageView).setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT){
            override fun onThrottledClick(v: View?) {
                // The callback runs only when the clicked view is passed in.
                v?.let {
                    listener.onBackClick()
                }
            }
        })
        findCachedView(R.id.album_click_layout)?.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT){
            override fun onThrottledClick(v: View?) {
                v?.let {
                    listener.onAlbumClick()
                }
            }
        })
        (findCachedView(R.id.complete_btn) as TextView)?.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT){
            override fun onThrottledClick(v: View?) {
                v?.let {
                    listener.onDoneClick()
                }
            }
        })
    }

    fun setSelectedCount(count: Int) {
        // Counts above zero use the aju format with the count filled in, e.g. 3 is passed as its
        // argument; zero or a negative count shows the plain ajt text.
        if (count > 0) {
            val name = findCachedView(R.id.complete_btn) as? TextView
            name?.text = context.getString(R.string.aju, count)
        } else {
            val name = findCachedView(R.id.complete_btn) as? TextView
            name?.text = context.getString(R.string.ajt)
        }
    }

    fun setAlbumEnabled(enabled: Boolean) {
        if (enabled) {
            findCachedView(R.id.album_click_layout)?.let {
                it.isEnabled = true
            }
            (findCachedView(R.id.album_title) as? TextView)?.isEnabled = true
            (findCachedView(R.id.album_btn) as? TextView)?.isEnabled = true
            (findCachedView(R.id.album_btn_arrow) as? ImageView)?.isEnabled = true
            (findCachedView(R.id.album_btn_arrow) as? ImageView)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.album_click_layout)?.let {
                it.isEnabled = false
            }
            (findCachedView(R.id.album_title) as? TextView)?.isEnabled = false
            (findCachedView(R.id.complete_btn) as? TextView)?.isActivated = false
            (findCachedView(R.id.album_btn) as? TextView)?.isEnabled = false
            (findCachedView(R.id.album_btn_arrow) as? ImageView)?.isEnabled = false
            (findCachedView(R.id.album_btn_arrow) as? ImageView)?.visibility = View.GONE
        }
    }

    private fun findCachedView(id: Int): View? {
        // Found views stay cached for the life of this bar.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // Misses, including ids that returned null before, go back to findViewById.
        if (view == null) {
            view = findViewById<View?>(id)
            cache[id] = view
        }
        return view
    }
}
