package com.ss.android.application.article.report

import com.ss.android.application.services.DetailNavigator
import com.ss.android.application.services.NavigatorProvider

/**
 * @package com.ss.android.application.article.report
 */
class ReportDialogProvider : NavigatorProvider {
  /**
   * Returns whatever ReportDialogManager.getInstance gives, on every call.
   */
  override fun getNavigator(): DetailNavigator {
    return ReportDialogManager.getInstance()
  }
}
