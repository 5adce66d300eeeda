package com.ss.android.application.app.notify.check

import android.content.Context
import android.content.res.Configuration
import androidx.core.app.NotificationCompat
import com.bytedance.i18n.business.framework.push.service.PushDataProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.utils.app.AppUtils

/** What keeps a push notification from interrupting: drag-down (heads-up), sound, the window. */
object NotifyBlockChecker {
    /** Keeps the id of the message whose window was last shown. */
    @JvmStatic
    fun recordShown(model: PushMessageModel) {
        ServiceRegistry.getFirstOrNull(PushDataProvider::class.java)?.lastWindowEventMessageId?.setValue(model.id)
    }

    /** A message that asks for no drag-down in landscape gets none while the screen is landscape. */
    @JvmStatic
    fun checkDragDown(model: PushMessageModel): Boolean {
        val context = com.ss.android.application.app.core.BaseApplication.getInstance()
        return model.mDisableLandscapeDragdown &&
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /** The sound is muted while media plays. */
    @JvmStatic
    fun shouldMuteSound(context: Context, model: PushMessageModel, builder: NotificationCompat.Builder): Boolean {
        return AppUtils.isMediaPlaying(context)
    }
}
