package com.ss.android.application.article.share.core

import android.app.Activity
import android.content.Context
import android.os.Build

object ShareUtils {
    /**
     * A video keeps playing through a share only when the screen stays visible beside the share
     * target (multi-window); otherwise the share covers it and playback pauses.
     */
    @JvmStatic
    fun shouldKeepPlaying(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (context as? Activity)?.isInMultiWindowMode == true
}
