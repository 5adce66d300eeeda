/*
 * Dark-styled action bar that records the bound model and its comment and share flags. Before the
 * base bar binds the model, it picks a focused or unfocused card state and theme from the model's
 * enabled flag.
 */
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

    /**
     * Set only by bindData, so reading it before the first bind throws because it is lateinit.
     */
    lateinit var barData: BuzzActionModel

    var commentEnabled: Boolean = true

    var shareEnabled: Boolean = true

    var cardState = ImmersiveCardState.DARK_FOCUS

    fun setWhatsAppAnimEnable(enable: Boolean) {
        setAnimEnable(enable)
        // setAnimEnable sets the bar's flag to enable, so the WhatsApp share view is updated only
        // when the flag ended up enabled.
        if (enable) {
            updateWhatsAppShare(IBuzzActionBarContract.ActionType.WHATSAPP_SHARE_VIEW, true)
        }
    }

    override fun bindData(data: BuzzActionModel) {
        barData = data
        // Runs before super.bindData, so cardState and theme are already set when the base bar
        // binds.
        updateTheme(data)
        super.bindData(data)
        // Both flags are copied after the base bind, from the model's user action.
        commentEnabled = data.userAction.enableComment
        shareEnabled = data.userAction.isShareEnabled()
    }

    open fun updateTheme(data: BuzzActionModel) {
        // Enabled models get DARK_FOCUS with theme 2, and all others get DARK_UNFOCUS with theme
        // 3.
        if (data.enabled) {
            cardState = ImmersiveCardState.DARK_FOCUS
            theme = 2
        } else {
            cardState = ImmersiveCardState.DARK_UNFOCUS
            theme = 3
        }
    }
}
