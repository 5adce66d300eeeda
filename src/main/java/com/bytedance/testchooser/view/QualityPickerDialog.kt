/*
 * Lets the user pick standard (0) or high (1) upload quality, kept in an activity-scoped
 * QualityViewModel's liveData. onCreate fetches the view model, and onViewCreated checks the radio
 * button for the current value before wiring the click areas and radio buttons. Checking a
 * different button writes the new value, logs an analytics event and dismisses the dialog.
 * onActivityCreated stretches the dialog window to the full screen width and pins it to the
 * bottom.
 */
package com.bytedance.testchooser.view

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.testchooser.viewmodel.QualityViewModel
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.uilib.base.page.BaseDialogFragment

class QualityPickerDialog : BaseDialogFragment() {
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val window = dialog?.window
    if (window != null) {
      val wm = window.windowManager
      val display = wm.defaultDisplay  // 获取屏幕宽、高用
      val params = window!!.attributes  // 获取对话框当前的参
      val point = Point()
      display.getSize(point)
      params.width = point.x
      params.gravity = Gravity.BOTTOM
      window.attributes = params  // 设置生效
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.wc)
    // viewModel is only assigned when an activity is attached; since it is lateinit, any later
    // access throws if this step was skipped.
    activity?.let { viewModel = ViewModelProviders.of(it).get(QualityViewModel::class.java) }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.o5, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A null value means nothing has been chosen yet, so standard (0) is preselected.
    val selectedQuality: Int? = viewModel.liveData.value

    // This runs before the change listeners are attached, so the initial check does not write
    // back, log or dismiss.
    selectQuality(selectedQuality ?: 0)
    // The click areas go through RadioGroup.check, which fires the listeners below only when the
    // checked id changes, so tapping the current option leaves the dialog open.
    requireView().findViewById<View>(R.id.stub_standard_click_rect)!!.setOnClickListener { selectQuality(0) }
    requireView().findViewById<View>(R.id.stub_high_click_rect)!!.setOnClickListener { selectQuality(1) }
    requireView().findViewById<AppCompatRadioButton>(R.id.rb_checkbox_standard)!!
      .setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
          // The value is written before tracking so that trackQualityClick reads the new choice.
          viewModel.liveData.value = 0
          trackQualityClick()
          this.dismiss()
        }
      }
    requireView().findViewById<AppCompatRadioButton>(R.id.rb_checkbox_high)!!
      .setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
          viewModel.liveData.value = 1
          trackQualityClick()
          this.dismiss()
        }
      }
    requireView().findViewById<AppCompatImageView>(R.id.btn_close)!!.setOnClickListener {
      this@QualityPickerDialog.dismiss()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private lateinit var viewModel: QualityViewModel

  /**
   * 0 maps to standard; any other value maps to high.
   */
  fun selectQuality(quality: Int) {
    requireView().findViewById<RadioGroup>(R.id.rg_quality)!!
      .check(if (quality == 0) R.id.rb_checkbox_standard else R.id.rb_checkbox_high)
  }

  private fun trackQualityClick() {
    UgcDependencies.locator.get().analytics.trackEvent(
      "publish_file_quality_click"
    ) {
      val param = viewModel.config
      // Falls back to "photo_vf" when the config or its ugcType is missing.
      var publishType = param?.ugcType?.publishType ?: "photo_vf"
      it.put("publish_type", publishType)
      val quality = viewModel.liveData.value
      val fileQuality =
        if (quality == null || quality != 0) "high" else "standard"
      it.put("file_quality", fileQuality)
    }
  }

}
