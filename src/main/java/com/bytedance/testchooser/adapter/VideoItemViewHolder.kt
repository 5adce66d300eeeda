/*
 * Specialises the media cell for videos: after the shared binding it writes the video's length on
 * the tip label and attaches throttled tap handlers to both overlays. A tap on the full-selection
 * overlay explains the pick limit. A tap on the invalid-item overlay explains which ChooserConfig
 * duration or size limit the video breaks. Each toast is followed by a publish-click report whose
 * status names the reason, and the handlers attach only when a chooser configuration exists, the
 * invalid-item one only for VideoInfo.
 */
package com.bytedance.testchooser.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.uilib.toast.ToastUtils
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.utils.formatDuration
import com.bytedance.testchooser.utils.millisToSeconds
import com.bytedance.testchooser.utils.toMegabytes
import com.bytedance.testchooser.utils.PublishMediaClickStatus
import com.bytedance.testchooser.utils.reportPublishClick
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.bytedance.mediachooser.MediaChooserParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment
import java.text.DecimalFormat

class VideoItemViewHolder(
    val pageFragment: BaseDialogFragment,
    gridMediaListener: GridListener,
    mediaChooserViewModel: TestChooserViewModel,
    parent: ViewGroup
) : MediaItemViewHolder(pageFragment, gridMediaListener, mediaChooserViewModel, parent) {

    override fun onBindChooser(context: Context, chooserConfig: MediaChooserParams?) {
        if (chooserConfig == null ) {
            return
        }
        // The listener captures this bind's context and chooserConfig; a pickCount of 1 gets its
        // own message from R.string.b9g, and any other count is passed into R.string.b5v.
        foreViewOverCount.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    when (chooserConfig.pickCount) {
                        1 -> {
                            ToastUtils.showText(context.getString(R.string.b9g), Toast.LENGTH_SHORT
                            )

                        }
                        else -> {
                            ToastUtils.showText(context.getString(R.string.b5v, chooserConfig.pickCount),
                                Toast.LENGTH_SHORT
                            )

                        }
                    }
                    val publishType = chooserConfig.ugcType?.publishType;
                    // Reported as OUT_NUMBER after either toast; the cast requires the fragment to
                    // still have an activity when the tap arrives.
                    reportPublishClick(
                        pageFragment.activity as Context,
                        publishType, PublishMediaClickStatus.OUT_NUMBER
                    )
                }
            }
        })
    }

    override fun bind(viewEntity: MediaInfoViewEntity, position: Int) {
        super.bind(viewEntity, position)
        val mediaInfo = viewEntity.mediaInfo
        // Non-video media skip this block and leave the tip label untouched.
        if (mediaInfo is VideoInfo) {
            val videoInfo: VideoInfo = mediaInfo
            txtGifOrVideoTip.let {
                val time = videoInfo.duration
                // duration is in milliseconds. Example: 3,725,000 ms gives hour 1, minute 2,
                // second 5 and the text 01:02:05; 65,000 ms gives hour 0, so the hour part is
                // dropped and the text is 01:05.
                val hour = time / (60 * 60 * 1000)
                val minute = time % (60 * 60 * 1000) / (60 * 1000)
                val second = time % (60 * 1000) / 1000
                // The 00 pattern pads to two digits but does not cap, so 100 hours prints as 100.
                val numberFormat: DecimalFormat = DecimalFormat("00")
                val timeStringBuffer = StringBuffer()
                    .append(if (hour > 0) numberFormat.format(hour) + ":" else "")
                    .append(numberFormat.format(minute)).append(":")
                    .append(numberFormat.format(second))
                it.text = timeStringBuffer.toString()
                txtGifOrVideoTip.visibility = View.VISIBLE
            }
        }
    }

    override fun onBindMedia(context: Context, mediaInfo: MediaInfo, chooserConfig: MediaChooserParams?) {
        if (chooserConfig == null) {
            return
        }
        if (mediaInfo !is VideoInfo) {
            return
        }
        // Branches are tried in order and only the first match shows a toast. A video that is too
        // long and too large gets the combined message R.string.b9t, while one that is too short
        // and too large is reported only as too short.
        foreViewOverOption.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    val duration = mediaInfo.duration
                    when {
                        duration > ChooserConfig.maxVideoDuration -> {
                            if (mediaInfo.size > ChooserConfig.maxVideoSize) {
                                ToastUtils.showText(pageFragment.getString(
                                        R.string.b9t,
                                        ChooserConfig.maxVideoDuration.formatDuration(),
                                        ChooserConfig.maxVideoSize.toMegabytes()
                                    ),
                                    Toast.LENGTH_SHORT
                                )

                            } else {
                                ToastUtils.showText(pageFragment.getString(
                                        R.string.b9s,
                                        ChooserConfig.maxVideoDuration.formatDuration()
                                    ),
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }
                        duration < ChooserConfig.minVideoDuration -> {
                            ToastUtils.showText(pageFragment.getString(
                                    R.string.b9u,
                                    ChooserConfig.minVideoDuration.millisToSeconds()
                                ),
                                Toast.LENGTH_SHORT
                            )

                        }
                        mediaInfo.size > ChooserConfig.maxVideoSize -> {
                            ToastUtils.showText(pageFragment.getString(
                                    R.string.b9r,
                                    ChooserConfig.maxVideoSize.toMegabytes()
                                ),
                                Toast.LENGTH_SHORT
                            )
                        }
                        else -> {
                            // A video within all limits shows nothing and returns before the
                            // report below.
                            return
                        }
                    }
                    // Reads the dispatcher at tap time rather than the chooserConfig captured at
                    // bind.
                    val publishType = MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType;
                    reportPublishClick(
                        pageFragment.activity as Context,
                        publishType, PublishMediaClickStatus.INVALID_FILE
                    )
                }
            }
        })
    }


}
