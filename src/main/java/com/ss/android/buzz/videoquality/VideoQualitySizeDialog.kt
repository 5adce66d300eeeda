/*
 * Shows a bottom-anchored dialog that lists standard and high quality with each one's download
 * size, and stores the choice in VideoSettings.userVideoQuality. It needs a listener and a
 * non-empty urlInfos list set before creation; otherwise it dismisses itself, inflates nothing and
 * skips setup. The sizes come from urlInfos entries whose text names 240p or 480p, formatted by
 * formatSize. Tapping a row writes "240p_normal" or "480p_normal", while cancel, back and dialog
 * cancel write the standard value; each path then calls onSelected and dismisses.
 */
package com.ss.android.buzz.videoquality

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.article.share.refactor.article.dialog.FragmentListener
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.BaseDialogFragment

class VideoQualitySizeDialog : BaseDialogFragment() {

    var listener: FragmentListener? = null

    var urlInfos: List<BuzzVideo.UrlInfo>? = null

    /**
     * urlInfos!! is reached only after the null check in the same expression has passed.
     */
    private fun hasVideoUrls(): Boolean {
        return listener != null && urlInfos != null && urlInfos!!.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasVideoUrls()) {
            dismiss()
            return
        }

        setStyle(STYLE_NORMAL, R.style.a_)
    }

    // Formats a byte count as B, KB, MB or GB with two decimals for MB and GB.
    fun formatSize(size: Long): String {
        if (size < 1024) {
            return  "${size}B"
        }
        // Integer division truncates at each unit step, so 1536 bytes gives kb 1 and prints "1KB".
        val kb = size / 1024
        if (kb < 1024) {
            return  "${kb}KB"
        }

        val mb = kb / 1024
        if (mb < 1024) {
            // The MB decimals come from the leftover KB. For example, 5,000,000 bytes gives kb
            // 4882, mb 4 and fraction 786, and 786*100/1024 = 76, so it prints "4.76MB"; the
            // digits are truncated, not rounded.
            val fraction = kb % 1024;
            return  "${mb * 100 / 100}.${(fraction * 100 / 1024 % 100).toString().padStart(2, '0')}MB"
        } else {
            // The GB decimals come from whole MB: 1536 MB gives 153600/1024 = 150 and prints
            // "1.50GB". padStart keeps a one-digit remainder at two digits, so 2048 MB prints
            // "2.00GB".
            val fraction = mb * 100 / 1024;
            return  "${fraction / 100}.${(fraction % 100).toString().padStart(2, '0')}GB"
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is the same guard as in onCreate: with no URLs the view was never inflated, so the
        // lookups below would throw.
        if (!hasVideoUrls()) {
            return
        }

        dialog?.window?.run {
            val mParams = attributes

            mParams.width = WindowManager.LayoutParams.MATCH_PARENT
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            mParams.gravity = Gravity.BOTTOM
            attributes = mParams
        }

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {

            override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                // Returning true consumes the back key, so the default cancel does not also fire;
                // the fallback is standard quality.
                if (i == KeyEvent.KEYCODE_BACK) {
                    VideoSettings.userVideoQuality.value = "240p_normal"
                    this@VideoQualitySizeDialog.listener?.onSelected()
                    dismiss()
                    return true
                }
                return false
            }
        })

        // Other cancels take the same standard-quality fallback.
        dialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                VideoSettings.userVideoQuality.value = "240p_normal"
                this@VideoQualitySizeDialog.listener?.onSelected()
                dismiss()
            }
        })

        // Each entry fills the label whose quality its text contains. A later matching entry
        // overwrites an earlier one, and an entry that matches neither is skipped, leaving that
        // label as inflated.
        urlInfos?.forEach {
            val text = it.text
            if (text.contains("240p")) {
                val video_size_240p = requireView().findViewById<SSTextView>(R.id.video_size_240p)!!
                video_size_240p.setText(formatSize(it.videoSize))
            }
            if (text.contains("480p")) {
                val video_size_480p = requireView().findViewById<SSTextView>(R.id.video_size_480p)!!
                video_size_480p.setText(formatSize(it.videoSize))
            }
        }

        // The click listeners go on the row layouts rather than on the radio buttons, so a tap
        // anywhere on a row selects it.
        requireView().findViewById<ConstraintLayout>(R.id.video_quality_item_standard)!!.setOnClickListener(
            VideoQualitySizeDialog.StandardClickListener(this))
        requireView().findViewById<ConstraintLayout>(R.id.video_quality_item_high)!!.setOnClickListener(
            VideoQualitySizeDialog.HighClickListener(this))
        requireView().findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener(SizeCancelClickListener(this))
        EventReporter.report(BuzzStatEvents.VQualityWindowShow())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!hasVideoUrls()) {
            return null
        }

        return inflater.inflate(R.layout.l3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class StandardClickListener(private val dialog: VideoQualitySizeDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.requireView().findViewById<RadioButton>(R.id.video_quality_radio_btn_standard)!!.isChecked = true
            VideoSettings.userVideoQuality.value = "240p_normal"
            EventReporter.report(BuzzStatEvents.VQualityWindowClick("standard"))
            dialog.listener?.onSelected()
            dialog.dismiss()
        }
    }

    class HighClickListener(private val dialog: VideoQualitySizeDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.requireView().findViewById<RadioButton>(R.id.video_quality_radio_btn_high)!!.isChecked = true
            VideoSettings.userVideoQuality.value = "480p_normal"
            EventReporter.report(BuzzStatEvents.VQualityWindowClick("high_def"))
            dialog.listener?.onSelected()
            dialog.dismiss()
        }
    }

    /**
     * The cancel text stores standard quality rather than keeping the earlier setting, and it
     * reports no click event.
     */
    class SizeCancelClickListener(private val dialog: VideoQualitySizeDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            VideoSettings.userVideoQuality.value = "240p_normal"
            dialog.listener?.onSelected()
            dialog.dismiss()
        }
    }
}
