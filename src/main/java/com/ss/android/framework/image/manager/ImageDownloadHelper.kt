/*
 * Saves remote images into the public Pictures folder under hashed file names, through one shared
 * instance. Requests go through downloadWithPermission, which checks or requests permission and
 * then calls downloadFile. downloadFile reuses an existing file or hands the job to
 * ImageServices.downloader and relays its callbacks. File names join a hash of the key with an
 * extension picked by resolveExtension. An optional callback from the service registry receives
 * the instance once its default folder is set.
 */
package com.ss.android.framework.image.manager

import android.app.Activity
import android.content.Context
import android.os.Environment
import com.bytedance.common.utility.HashUtils
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.framework.image.manager.ImageDownloadHelperCallback
import com.ss.android.framework.image.manager.ImageDownloadRegistrar
import com.ss.android.framework.image.service.ImageDownloadCallback
import com.ss.android.framework.image.service.ImageServices
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.utils.app.AppUtils
import java.io.File

class ImageDownloadHelper private constructor(
    private val context: Context, private val callback: ImageDownloadHelperCallback<ImageDownloadHelper>?
) {

    /**
     * Absolute path of the default download folder. It is assigned only by setDownloadDir, which
     * init calls first.
     */
    lateinit var defaultPictureDownloadDir: String
        private set

    init {
        // An empty name resolves to the Pictures folder itself. It is set before register, so the
        // callback never sees the lateinit field unset.
        setDownloadDir("")
        callback?.register(this)
    }

    /**
     * Looks only in the default folder for the hashed name built from url. A null or empty url
     * returns false, and fileSourseKey is not read.
     */
    fun isFileExists(url: String?, fileSourseKey: String?): Boolean {

        var file: File? = null
        if (!url.isNullOrEmpty()) {
            file = File(defaultPictureDownloadDir, buildFileName(url))
            if (!file.exists()) {
                file = null
            }
        }
        return file != null && file.exists()
    }

    fun setDownloadDir(dir: String) {
        val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath, dir)
        if (AppUtils.isStorageAvailable() && !f.exists()) {
            f.mkdirs()
        }
        defaultPictureDownloadDir = f.absolutePath
    }

    /**
     * Picks the file extension, defaulting to .jpg; a null key returns .jpg at once.
     */
    private fun resolveExtension(url :String?, fileSourseKey: String?): String {
        if (fileSourseKey==null) {
            return DEFAULT_IMAGE_EXT
        }

        var extension =  DEFAULT_IMAGE_EXT
        try {
            val type = FileUtils.getImageType(null)
            extension = when (type) {
                FileUtils.ImageType.PNG -> ".png"
                FileUtils.ImageType.JPG -> DEFAULT_IMAGE_EXT
                FileUtils.ImageType.GIF -> ".gif"
                else -> DEFAULT_IMAGE_EXT
            }
            // A known image type returns its mapped extension; only UNKNOWN goes on to parse the
            // key.
            if (FileUtils.ImageType.UNKNOWN != type) {
                return extension
            }

            if(fileSourseKey.isNullOrEmpty()) {
                return extension
            }

            val idx = fileSourseKey.indexOf('.')
            if (idx > 0 && idx + 1 < fileSourseKey.length) {
                val tmp =fileSourseKey.substring(idx)
                if (tmp.equals(DEFAULT_IMAGE_EXT, true) || tmp.equals(".jpeg",true)) {
                    extension = tmp
                } else {
                    if(tmp.equals(".png", true)) {
                        extension = tmp
                    }
                    if (tmp.equals(".gif", true)) {
                        extension = tmp
                    }
                    if (tmp.equals(".bmp", true)) {
                        extension = tmp
                    }
                }
            }
        } catch (e: Exception) {
        }

        return extension
    }

    /**
     * The url is passed as the key to resolveExtension, so the name is the hash of the url
     * followed by that extension.
     */
    fun buildFileName(url: String): String {
        val fileType = resolveExtension(null, url)
        return HashUtils.hash(url) + fileType
    }

    fun downloadToDefaultDir(
        activity: Activity?, url: String?,
        listener: ImageDownloadCallback?, checkedPermission: Boolean
    ) {
        // Both overloads pass false for the already-checked flag and true for requesting.
        // Permission is therefore checked, and requested when missing if an activity is given.
        downloadWithPermission(
            activity, url, null,
            defaultPictureDownloadDir, listener, false, true
        )
    }

    fun downloadToDefaultDir(
        activity: Activity?, url: String?, fileSourceKey: String?,
        listener: ImageDownloadCallback?, checkedPermission: Boolean
    ) {
        downloadWithPermission(
            activity, url, fileSourceKey,
            defaultPictureDownloadDir, listener, false, true
        )
    }

    fun downloadWithPermission(
        activity: Activity?, url: String?, fileSourcekey: String?,
        downloadDir: String, callback: ImageDownloadCallback?,
        checkdPermission: Boolean, requestPermission: Boolean
    ) {
        // An empty url, a denied request, or a missing activity or disallowed request each ends in
        // onError with a message. A null callback hears nothing.
        if (!url.isNullOrEmpty()) {
            if (checkdPermission || PermissionHelper.hasPermissions(5)) {
                downloadFile(url, downloadDir, fileSourcekey, callback)
            } else {
                if (activity != null && requestPermission) PermissionHelper.requestPermissions(
                    activity,
                    object : PermissionCallback() {
                        public override fun onGranted() {
                            downloadFile(url, downloadDir, fileSourcekey, callback)
                        }

                        public override fun onDenied(permission: List<String>) {
                            if (callback != null) {
                                callback.onError(url, Exception("storage permission is deny"))
                            }
                        }
                    },
                    5
                )
                else {
                    if (callback != null) {
                        callback.onError(url, Exception("fail tp access storage permission"))
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onError(url, Exception("url is empty"))
            }
        }
    }

    private fun downloadFile(url: String, dir: String?, fileSourceKey: String?, callback: ImageDownloadCallback?) {
        // A non-null source key names the file instead of the url, so different urls with one key
        // share a file.
        val fileName = fileSourceKey?.let {
            buildFileName(it)
        } ?: buildFileName(url)
        var directory = defaultPictureDownloadDir
        if(dir != null) {
            val tmp = File(dir)
            if (!tmp.exists()) {
                tmp.mkdirs()
            }
            directory = tmp.absolutePath
        }

        val downloadFile = File(directory, fileName)
        // An existing file counts as done: onSuccess fires at once and nothing is downloaded.
        if (downloadFile.exists()) {
            if (callback != null) {
                callback.onSuccess(downloadFile)
            }
            return
        }
        ImageServices.downloader.download(
            url, directory, fileName, object : ImageDownloadCallback {
                public override fun onFailure(url: String?) {
                    if (callback != null) {
                        callback.onFailure(url)
                    }
                }

                public override fun onSuccess(file: File) {
                    // Only files saved directly in the default folder trigger notifyFileSaved.
                    // This is a string comparison, so the parent path must match the stored
                    // absolute path exactly.
                    if (defaultPictureDownloadDir == file.getParent()) {
                        AppUtils.notifyFileSaved(context, file.getAbsolutePath())
                    }
                    if (callback != null) {
                        callback.onSuccess(file)
                    }
                }

                public override fun onError(url: String?, exception: Throwable?) {
                    if (callback != null) {
                        callback.onError(url, exception)
                    }
                }
            })
    }

    companion object {
        private const val TAG = "ImageDownloadHelper"

        @Volatile
        private var instance: ImageDownloadHelper? = null
        private const val DEFAULT_IMAGE_EXT = ".jpg"

        fun getInstance(context: Context): ImageDownloadHelper {
            if (instance == null) {
                synchronized(ImageDownloadHelper::javaClass) {
                    if (instance == null) {
                        // The registrar from ServiceRegistry is cast to the callback type and may
                        // be null; the instance is built with the application context.
                        val callback =
                            ServiceRegistry.getFirstOrNull(ImageDownloadRegistrar::class.java) as ImageDownloadHelperCallback<ImageDownloadHelper>?
                        instance =
                            ImageDownloadHelper(
                                context.getApplicationContext(), callback
                            )
                    }
                }
            }
            return instance!!
        }
    }
}
