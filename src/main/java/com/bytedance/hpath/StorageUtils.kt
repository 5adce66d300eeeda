package com.bytedance.hpath

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Provides application storage paths
 */
object StorageUtils {
    private const val WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE"
    private const val IMAGE_DIR_NAME = "uil-images"

    private var TAG = "StorageUtils"

    /**
     * Returns the application cache directory defined by Android, or "/data/data/[app_package_name]/cache/"
     * if the system can't define one.
     *
     * @param context Application context
     * @return Cache [directory][File]
     */
    internal fun getDiskCacheDir(context: Context, preferExternal: Boolean): File? {
        // The external storage state is only queried; the internal cache directory is used either way
        try {
            // Any exception from this query is swallowed, so the lookup always continues to the
            // internal cache directory.
            val externalStorageState: String = Environment.getExternalStorageState()
        } catch (e: NullPointerException) {
        } catch (e: IncompatibleClassChangeError) {
        }
        val cacheDir: File? = context.cacheDir

        // Falls back to a path built from the package name, for example
        // "/data/data/com.example.app/cache/".
        if (cacheDir == null) {
            val cacheDirPath = "/data/data/" + context.packageName + "/cache/"
            LogDelegator.logWarning(TAG, "Can't define system cache directory! '$cacheDirPath' will be used.")
            return File(cacheDirPath)
        }

        return cacheDir
    }

}
