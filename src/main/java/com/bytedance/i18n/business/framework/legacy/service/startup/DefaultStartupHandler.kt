/*
 * Implements SwitchListener with an empty handler, so switch changes are ignored.
 */
package com.bytedance.i18n.business.framework.legacy.service.startup

import android.content.Context

class DefaultStartupHandler : SwitchListener {
    override fun onSwitchChanged(enabled: Boolean, context: Context) {
    }
}
