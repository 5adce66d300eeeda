package com.ss.android.buzz.immersive.view

import android.content.Context
import android.util.AttributeSet
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.immersive.ImmersiveCardState
import com.ss.android.buzz.immersive.component.ActionBarContract

open class BuzzDarkActionBarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BuzzActionBarViewV2(context, attrs, defStyleAttr), ActionBarContract.ActionBarView {

    override fun getLayoutId(): Int = R.layout.c8

    lateinit var barData: BuzzActionModel

    var commentEnabled: Boolean = true

    var shareEnabled: Boolean = true

    var cardState = ImmersiveCardState.DARK_FOCUS

    fun setWhatsAppAnimEnable(enable: Boolean) {
        setAnimEnable(enable)
        // animEnable is read after setAnimEnable, so the WhatsApp share view is updated only when
        // the flag actually ended up enabled.
        if (animEnable) {
            updateWhatsAppShare(IBuzzActionBarContract.ActionType.WHATSAPP_SHARE_VIEW, true)
        }
    }

    override fun bind(data: BuzzActionModel) {
        barData = data
        // Theme and cardState are set before super.bind. The two flags below change only after it
        // returns, so during it they still hold the previous bind's values.
        updateTheme(data)
        super.bind(data)
        commentEnabled = data.userAction.enableComment
        shareEnabled = data.userAction.canShare()
    }

    fun updateTheme(data: BuzzActionModel) {
        if (data.enabled) {
            cardState = ImmersiveCardState.DARK_FOCUS
            setTheme(2)
        } else {
            cardState = ImmersiveCardState.DARK_UNFOCUS
            setTheme(3)
        }
    }
}
