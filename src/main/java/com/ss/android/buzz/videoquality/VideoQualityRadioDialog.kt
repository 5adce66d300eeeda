/*
 * Shows a bottom-anchored dialog with standard and high radio options and stores the choice in
 * VideoSettings.userVideoQuality as "240p_normal" or "480p_normal". The listener must be set
 * before the fragment is created; without it the dialog dismisses itself and inflates no view. A
 * radio tap writes the chosen value, while the cancel text, the back key and a dialog cancel all
 * fall back to "240p_normal". Each path then calls onSelected and dismisses, so the caller resumes
 * from one callback.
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
import androidx.appcompat.widget.AppCompatRadioButton
import app.buzz.share.lite.R
import com.ss.android.application.article.share.refactor.article.dialog.FragmentListener
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment

class VideoQualityRadioDialog : BaseDialogFragment() {

    /**
     * This is a plain field set by the factory and is not stored in the fragment's arguments, so a
     * fragment the system recreates starts with null and dismisses itself.
     */
    var listener: FragmentListener? = null

    private val radioButtons: MutableList<RadioButton> = mutableListOf()

    private fun hasListener() = listener != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasListener()) {
            dismiss()
            return
        }

        // The style is applied only when a listener exists, and setStyle has to run here in
        // onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.a_)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Stretches the window to full width and content height and pins it to the bottom of the
        // screen.
        dialog?.window?.run {
            val mParams = attributes

            mParams.width = WindowManager.LayoutParams.MATCH_PARENT
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            mParams.gravity = Gravity.BOTTOM
            attributes = mParams
        }

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {

            override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                // Returning true consumes the back key, so the dialog's default cancel does not
                // also run on top of this fallback.
                if (i == KeyEvent.KEYCODE_BACK) {
                    VideoSettings.userVideoQuality.value = "240p_normal"
                    this@VideoQualityRadioDialog.listener?.onSelected()
                    dismiss()
                    return true
                }
                return false
            }
        })

        // Catches cancels that do not come through the key listener and applies the same
        // standard-quality fallback.
        dialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                VideoSettings.userVideoQuality.value = "240p_normal"
                this@VideoQualityRadioDialog.listener?.onSelected()
                dismiss()
            }
        })

        // The view is null when onCreateView returned null because the listener was missing, and
        // the lookups below would throw without this check.
        if (view == null) {
            return
        }
        requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)!!.also {
            radioButtons.add(it)
        }
        requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)!!.also {
            radioButtons.add(it)
        }
        radioButtons.forEach {
            it.setOnClickListener(RadioItemClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, this))
        }
        requireView().findViewById<TextView>(R.id.dialog_cancel)!!.setOnClickListener(RadioCancelClickListener(this))
        EventReporter.report(BuzzStatEvents.VQualityWindowShow())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!hasListener()) {
            return null
        }

        return inflater.inflate(R.layout.l2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Works out which option was tapped by comparing the clicked view with the buttons found by
     * id, checks that button, stores its quality string and reports the matching click event.
     */
    class RadioItemClickListener(
        private val clickDelay: Long,
        private val dialog: VideoQualityRadioDialog
    ) : ThrottledClickListener(clickDelay) {

        override fun onThrottledClick(v: View?) {
            // Null or disabled views are ignored, and the dialog stays open.
            if (v == null || !v.isEnabled) {
                return
            }

            when (v) {
                dialog.requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)!! -> {
                    dialog.requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)!!.isChecked =
                        true
                    VideoSettings.userVideoQuality.value = "240p_normal"
                    EventReporter.report(BuzzStatEvents.VQualityWindowClick("standard"))
                }

                dialog.requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)!! -> {
                    dialog.requireView().findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)!!.isChecked =
                        true
                    VideoSettings.userVideoQuality.value = "480p_normal"
                    EventReporter.report(BuzzStatEvents.VQualityWindowClick("high_def"))
                }
            }

            // This runs after the when, so a view that matches neither id still notifies and
            // dismisses, with the stored quality left unchanged.
            dialog.listener?.onSelected()
            dialog.dismiss()
        }
    }

    /**
     * The cancel text selects standard quality rather than leaving the setting as it was.
     */
    class RadioCancelClickListener(private val dialog: VideoQualityRadioDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            VideoSettings.userVideoQuality.value = "240p_normal"
            dialog.listener?.onSelected()
            dialog.dismiss()
        }
    }
}
