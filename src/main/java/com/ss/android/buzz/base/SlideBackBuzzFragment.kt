/*
 * Builds fragments whose content sits inside a slide-back container, so the page can be dragged
 * away. onAttach creates the helper from the host activity and registers this fragment as its drag
 * listener. onCreateView then places the subclass's view from createContentView inside that
 * helper, above a background view. canSlide allows dragging only while the fragment is added and
 * slideBackEnabled is true. onSlideExit removes the fragment, and a back press goes to the
 * helper's capture step before reaching nested fragments.
 */
package com.ss.android.buzz.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.uilib.base.page.slideback.CaptureRunnable
import com.ss.android.uilib.base.page.slideback.FragmentSlideBackHelper
import com.ss.android.uilib.base.page.slideback.SlideDragListener

abstract class SlideBackBuzzFragment : BaseBuzzFragment(), SlideDragListener {

  var slideBackHelper: FragmentSlideBackHelper? = null
  /**
   * Read by canSlide on each drag; setting it to false keeps the page from sliding while it stays
   * attached.
   */
  var slideBackEnabled = true

  override fun onAttach(context: Context) {
    super.onAttach(context)
    activity?.let {
      // Created only when an activity is present; if the helper stays null, onCreateView returns
      // the plain content view.
      slideBackHelper = FragmentSlideBackHelper(
        it
      ).also { it.setOnDragListener(this) }
    }
  }

  final override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    val fragmentView = createContentView(inflater, container, savedInstanceState)
    val helper = slideBackHelper ?: return fragmentView

    // Wrap the content in the slide-back container with a dimmed background behind it
    return helper.apply {
      val target = fragmentView
      dragTarget = target
      backgroundView = View(this.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.parseColor("#b2000000"))
      }
      // Clears views left from an earlier onCreateView, so the helper holds just the background at
      // index 0 with the content above it.
      removeAllViews()
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      addView(backgroundView, 0)
      addView(dragTarget)
    }
  }

  abstract fun createContentView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View

  override fun onDestroyView() {
    super.onDestroyView()
  }

  final override fun canSlide(slideView: View): Boolean {
    if (isAdded().not()) {
      return false
    }
    return slideBackEnabled
  }

  override fun onSlideExit(exitView: View) {
    // commitAllowingStateLoss lets the removal go through even after state has been saved.
    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
  }

  override fun handleBackPress(): Boolean {
    return captureStatus() || super.handleBackPress()
  }

  private fun captureStatus(): Boolean {
    val helper = slideBackHelper ?: return false
    val dragView = helper.dragTarget ?: return false
    val captureRunnable = CaptureRunnable(helper, dragView)
    // A zero height means the view has not been laid out yet, so the runnable is posted to run
    // later; either way the back press counts as handled.
    if (dragView.height <= 0) {
      helper.post(captureRunnable)
    } else {
      captureRunnable.run()
    }
    return true
  }

}
