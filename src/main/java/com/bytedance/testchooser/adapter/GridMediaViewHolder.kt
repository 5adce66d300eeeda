/*
 * Image cell of the chooser grid, built on MediaItemViewHolder, that adds a GIF label on bind and
 * wires two overlay views. The over-count overlay shows a toast with the pick limit, and the
 * over-option overlay shows a toast with the size limit of the bound image. Both send a publish
 * click report tied to the fragment's activity. Some options are read from
 * MediaChooserResultDispatcher rather than from the chooser passed in.
 */
package com.bytedance.testchooser.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.uilib.toast.ToastUtils
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.utils.toMegabytes
import com.bytedance.testchooser.utils.PublishMediaClickStatus
import com.bytedance.testchooser.utils.reportPublishClick
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment

class GridMediaViewHolder(
    fragment: BaseDialogFragment,
    gridMediaListener: GridListener,
    mMediaChooserViewModel: TestChooserViewModel,
    parent: ViewGroup
) : MediaItemViewHolder(
    fragment,
    gridMediaListener,
    mMediaChooserViewModel,
    parent
) {

    val logTag: String = "Media Chooser VH: "

    /**
     * Holders are recycled, so a non-GIF bind must hide the label; GONE also removes its space.
     */
    fun updateGifLabel(mediaInfo: MediaInfo) {
        if (mediaInfo.isGif) {
            txtGifOrVideoTip.text = fragment.getString(R.string.ajv)
            txtGifOrVideoTip.visibility = View.VISIBLE
        } else {
            txtGifOrVideoTip.visibility = View.GONE
        }
    }

    override fun onBindChooser(context: Context, chooser: MediaChooserParams?) {
        // Without options no listener is attached to the over-count overlay.
        val currentChooser = chooser ?: return
        val overCount = foreViewOverCount
        // The throttle uses the double-tap timeout, so rapid taps yield one toast and one report.
        overCount.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(view: View?) {
                view ?: return
                // A limit of 1 uses its own string; otherwise the string is formatted with
                // pickCount, for example 9.
                if (currentChooser.pickCount == 1) {
                    ToastUtils.showText(context.getString(R.string.adw), Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.showText(context.getString(R.string.b5v, currentChooser.pickCount),
                        Toast.LENGTH_SHORT
                    )
                }
                // A detached fragment with no activity makes the click throw TypeCastException;
                // the report carries OUT_NUMBER and a null publish type when ugcType is null.
                reportPublishClick(
                    fragment.activity
                        ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context"),
                    currentChooser.ugcType?.publishType,
                    PublishMediaClickStatus.OUT_NUMBER
                )
            }
        })
    }

    override fun onBindMedia(
        context: Context,
        mediaInfo: MediaInfo,
        chooser: MediaChooserParams?
    ) {
        // Only image items bound with options get the over-option listener.
        if (chooser == null) {
            return
        }
        if (mediaInfo !is ImageInfo2) {
            return
        }
        val overOption = foreViewOverOption
        overOption.setOnClickListener(
            object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                override fun onThrottledClick(view: View?) {
                    view ?: return
                    // A GIF uses ChooserConfig.maxGifSize, and other images use the request's
                    // sizeLimit, falling back to maxImageSize when options or limit are null;
                    // either is shown through toMegabytes.
                    val errorMessage =
                        if (mediaInfo.isGif) {
                            fragment.getString(
                                R.string.a6_,
                                ChooserConfig.maxGifSize.toMegabytes()
                            )
                        } else {
                            val sizeLimit =
                                MediaChooserResultDispatcher.chooserOption?.sizeLimit
                                    ?: ChooserConfig.maxImageSize
                            fragment.getString(R.string.ae4, sizeLimit.toMegabytes())
                        }
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    ToastUtils.showText(errorMessage,
                        0
                    )

                    // The publish type comes from the dispatcher's options, not from the chooser
                    // argument, and the status is INVALID_FILE.
                    reportPublishClick(
                        fragment.activity ?: throw TypeCastException("null cannot be cast to non-null type android.content.Context"),
                        MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType,
                        PublishMediaClickStatus.INVALID_FILE
                    )
                }
            })
    }

    /**
     * The base bind runs first; non-image entities return before the GIF label is updated.
     */
    override fun bind(viewEntity: MediaInfoViewEntity, position: Int) {
        super.bind(viewEntity, position)
        val mediaInfo = viewEntity.mediaInfo as? ImageInfo2 ?: return
        updateGifLabel(mediaInfo)
    }
}
