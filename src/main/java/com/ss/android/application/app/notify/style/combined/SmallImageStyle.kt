/*
 * Builds the small-image view from the common styling and then the model's image with the small
 * logo. Without a cached image, it shows the default icon layout and hides the icon views. After
 * that it sets line limits for the main text and the abstract and adds the video play icon.
 */
package com.ss.android.application.app.notify.style.combined

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.ss.android.application.app.notify.model.PushMessageModel

open class SmallImageStyle(
    context: Context,
    model: PushMessageModel,
    pushImageLoader: ImageCache?
) : AbstractStyleView(context, model, pushImageLoader) {

    override fun getLayoutId(): Int = R.layout.r9

    final override fun createRemoteViews(): RemoteViews {
        applyCommonStyle()

        val iconBitmap = pushImageLoader?.getBitmapForModel(model)
        if (iconBitmap != null) {
            val icon = getImageHolder(R.id.icon)
            icon.setImageBitmap(iconBitmap)
            val defaulticonlayout = getRemoteHolder(R.id.default_icon_layout)
            defaulticonlayout.setVisibility(View.GONE)
            val smallIcon = getImageHolder(R.id.small_icon_v2)
            smallIcon.setVisible(!model.disableSmallLogoIcon)
        } else {
            val defaultIconLayout = getRemoteHolder(R.id.default_icon_layout)
            defaultIconLayout.setVisibility(View.VISIBLE)
            val icon = getImageHolder(R.id.icon)
            icon.setVisibility(View.GONE)
            val iconlayout = getRemoteHolder(R.id.icon_layout)
            iconlayout.setVisibility(View.GONE)
        }

        // The count starts at two lines, and showExtraText raises it to three when the custom size
        // is 15 or less, which includes no custom size. For example, 14 gives 3 and 18 keeps 2.
        var textLines = 2
        if (notifyFlags.showExtraText) {
            textLines = if (model.mCustomContentTextSize <= 15) 3 else 2
            val text = getTextHolder(R.id.single_text)
            text.setMaxLines(textLines)
        }
        if (notifyFlags.showAbstract) {
            // The abstract takes mAbstractLineNum lines when that is between 0 and textLines - 1,
            // else 1, and single_text gets the rest. With 3 lines and 2 asked, single_text gets 1
            // and the abstract 2; with 2 lines and 5 asked, each gets 1.
            var abstractLines = if (model.mAbstractLineNum >= 0 && textLines - 1 >= model.mAbstractLineNum) model.mAbstractLineNum else 1
            val text = textLines - abstractLines
            getTextHolder(R.id.single_text).setMaxLines(text)
            getTextHolder(R.id.abstract_text).setMaxLines(abstractLines)
            getTextHolder(R.id.abstract_text).run {
                setTranslatedText(model.mAbstract)
                setVisibility(View.VISIBLE)
            }
        }
        if (notifyFlags.showVideoStyle) {
            val image = getImageHolder(R.id.video_cover_play_icon)
            image.setVisibility(View.VISIBLE)
        }

        return remoteViews
    }

}
