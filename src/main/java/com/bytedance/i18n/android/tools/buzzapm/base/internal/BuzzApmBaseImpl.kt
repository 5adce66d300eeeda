/*
 * Implements BuzzApmBase with an empty body and an empty companion object.
 */
package com.bytedance.i18n.android.tools.buzzapm.base.internal

import com.bytedance.i18n.android.tools.buzzapm.base.BuzzApmBase

class BuzzApmBaseImpl : BuzzApmBase {
  companion object {}

}
