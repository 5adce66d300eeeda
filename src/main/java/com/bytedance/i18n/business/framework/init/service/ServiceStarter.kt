/*
 * Implements ServiceStartCallback with empty bodies, so the tag, context and origin arguments are
 * ignored.
 */
package com.bytedance.i18n.business.framework.init.service

import android.content.Context

class ServiceStarter : ServiceStartCallback {
    override fun onPrepare() {
    }

    override fun onPrepareWithArgs(tag: String?, context: Context, from: String) {
    }
}
