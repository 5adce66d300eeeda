/*
 * Implements IntentLauncher with no effect. decorateBuilder leaves the Uri.Builder unchanged, and
 * launch and tryLaunch both return false without starting anything, whatever the context, URL or
 * intent.
 */
package com.ss.android.application.app.schema.noop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ss.android.application.app.schema.service.IntentLauncher
import com.ss.android.framework.statistic.event2.EventParams

class NoOpUriBuilderHook : IntentLauncher {
    override fun decorateBuilder(builder: Uri.Builder){}
    override fun launch(context: Context, openUrl: String, bundle: Bundle, needNewTask: Boolean, helper: EventParams): Boolean = false
    override fun tryLaunch(context: Context, intent: Intent) = false
}
