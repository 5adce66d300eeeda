package com.ss.android.utils.file

import android.content.Context
import java.io.File

/**
 * The app's own folders.
 */
object AppFilePath {
    /** Files the user hands the app (feedback, captures), in the app's files folder. */
    fun getFeedbackDir(context: Context): File = File(context.filesDir, "feedback").apply { mkdirs() }
}
