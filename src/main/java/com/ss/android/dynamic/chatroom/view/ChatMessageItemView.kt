/*
 * Shows one chat-room message row inflated from a layout, with an optional image sized from the
 * screen width that opens a photo route when tapped. A separate click listener opens the message
 * author's profile. Child views are reached through getCachedView, which fills a lazily created
 * map from view id to view, so the repeated lookups in setImage skip fresh findViewById searches.
 */
package com.ss.android.dynamic.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.chatroom.R
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import java.io.Serializable

class ChatMessageItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.chat_room_item_view, this)
    }

    fun setImage(image: BzImage) {
        (getCachedView(R.id.iv_chat_image) as SSImageView).visibility = View.VISIBLE
        val isGif = image.mimeType == "image/gif"
        val screenWidth = ScreenUtils.getScreenWidth(FrameworkGlobals.application)
        // The image spans 72.2% of the screen width, truncated: a 1080 px wide screen gives
        // 779.76, so 779 px.
        val exactWidth = screenWidth * 0.722
        val width = exactWidth.toInt()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.LEFT

        // Ten dp on every side, converted to whole pixels with the application context.
        params.setMargins(
            10.dipToPx(FrameworkGlobals.application).toInt(),
            10.dipToPx(FrameworkGlobals.application).toInt(),
            10.dipToPx(FrameworkGlobals.application).toInt(),
            10.dipToPx(FrameworkGlobals.application).toInt()
        )

        (getCachedView(R.id.iv_chat_image) as SSImageView).layoutParams = params
        (getCachedView(R.id.iv_chat_image) as SSImageView).maxWidth = width
        (getCachedView(R.id.iv_chat_image) as SSImageView).maxHeight = width
        (getCachedView(R.id.iv_chat_image) as SSImageView)
            .placeholderRes(app.buzz.share.lite.R.drawable.qk)
            .loadUrl(image.urlList?.firstOrNull()?.url)

        (getCachedView(R.id.iv_chat_image) as SSImageView).setOnClickListener {
            // The URL is read again at click time; with no URL list or an empty one, the tap does
            // nothing.
            val urlImage = image.urlList?.firstOrNull()?.url
            if (urlImage != null) {
                // The photo route receives a one-element ArrayList holding the URL under
                // ImageList, passed as a Serializable.
                SmartRouter.buildRoute(context, "//buzz/profile/photo")
                    .withParam(
                        "ImageList",
                        arrayListOf(
                            urlImage
                        ) as Serializable
                    )
                    .open()
            }
        }
    }

    /**
     * Looks up a child by id once and reuses it afterwards. A null from findViewById is stored
     * too, but a stored null reads the same as a missing entry, so the search repeats on each
     * later call for that id.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    class UserProfileClickListener(
        private val chatItemView: ChatMessageItemView,
        private val talk: Talk
    ) : View.OnClickListener {
        /**
         * Always opens the user profile route; user_id and the event parameters marking a chat
         * click from the cricket position are attached only when the talk has an author whose
         * userId converts to a Long.
         */
        override fun onClick(view: View?) {
            val key =
                SmartRouter.buildRoute(chatItemView.context, "//buzz/user_profile_v2")
            talk.author?.userId?.toLong()?.let {
                key.withParam("user_id", it)
                val eventParams = EventParams(key.javaClass.name)
                eventParams.putString("enter_profile_click_by", "chat", false)
                eventParams.putString("enter_profile_position", "cricket", false)
                key.withEventHelper(eventParams)
            }
            key.open()
        }
    }

    companion object
}
