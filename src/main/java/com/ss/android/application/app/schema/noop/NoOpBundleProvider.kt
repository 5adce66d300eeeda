/*
 * Implements BundleProviderContract with no effect. Both bundle builders ignore their inputs and
 * return a fresh empty Bundle, and both dispatch methods do nothing.
 */
package com.ss.android.application.app.schema.noop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ss.android.application.app.schema.service.BundleProviderContract
import com.ss.android.framework.statistic.event2.EventParams

class NoOpBundleProvider : BundleProviderContract {
    override fun mergeBundles(bundle: Bundle, intentExtras: Bundle): Bundle = Bundle()

    override fun buildBundle(uri: Uri, bundle: Bundle, helper: EventParams): Bundle = Bundle()
    override fun dispatchUri(uri: Uri) {
    }

    override fun dispatch(bundle: Bundle, helper: EventParams, intent: Intent) {
    }
}
