/*
 * The default factory returns a new GuideDialogImpl on each createGuideDialog call, and that
 * initializer's initGuide ignores its context and does nothing.
 */
package com.bytedance.i18n.business.guide.service

import android.content.Context

interface GuideDialogFactory {
  fun createGuideDialog(): GuideContextInitializer

  class GuideDialogFactoryImpl : GuideDialogFactory {
    override fun createGuideDialog(): GuideContextInitializer {
      return GuideDialogImpl()
    }

    class GuideDialogImpl : GuideContextInitializer {
      override fun initGuide(context: Context) {
      }
    }

  }
}
