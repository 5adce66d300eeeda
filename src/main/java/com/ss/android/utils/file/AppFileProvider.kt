package com.ss.android.utils.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's FileProvider: shares files of the app with other apps as content:// uris under the
 * authority "<package name>.fileprovider".
 */
class AppFileProvider : FileProvider() {
    companion object {
        fun authority(context: Context): String = context.packageName + ".fileprovider"

        fun getUriForFile(context: Context, file: File): Uri =
            FileProvider.getUriForFile(context, authority(context), file)
    }
}
