package com.bytedance.i18n.business.guide.service

import android.app.Activity
import android.app.Dialog
import android.content.Context

/**
 * Factory that creates the guide callbacks.
 */
interface GuideServiceFactory {

  fun createGuideCallbacks(context: Context): GuideDisplayer

  /**
   * Default implementation of the guide service factory.
   */
  class GuideServiceFactoryImpl : GuideServiceFactory {

    /**
     * Ignores the context and returns a new instance on every call; its callbacks have no effect,
     * so guides are never shown or dismissed.
     */
    override fun createGuideCallbacks(context: Context): GuideDisplayer {
      return GuideCallbacksImpl()
    }

    /**
     * Implementation of [GuideDisplayer] whose callbacks do nothing.
     */
    class GuideCallbacksImpl : GuideDisplayer {

      override fun showGuide(activity: Activity) {
      }

      override fun dismissGuide(activity: Activity) {
      }

      override fun showGuideFor(uri: String) {
      }

      override fun showGuideDialog(dlg: Dialog) {
      }
    }
  }
}
