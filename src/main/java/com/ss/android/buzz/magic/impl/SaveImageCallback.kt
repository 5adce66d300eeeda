/*
 * Receives the outcome of an image download started by SaveImageHandler, reports it to the page as
 * a SaveResult event through that handler, and shows a toast. Page-supplied texts replace the
 * resource messages when they are non-empty.
 */
package com.ss.android.buzz.magic.impl

import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.framework.image.service.ImageDownloadCallback
import com.ss.android.uilib.toast.ToastUtils
import java.io.File

class SaveImageCallback(
    private val activity: AppCompatActivity,
    private val saveImageHandler: SaveImageHandler,
    private val webView: WebView,
    private val url: String?,
    private val successText: String?,
    private val key: String,
    private val handler: SchemaBridgeHandler,
    private val failText: String?
) : ImageDownloadCallback {

    override fun onSuccess(file: File) {
        // An empty or null successText falls back to a resource string formatted with the
        // directory of the saved file.
        val message = if (TextUtils.isEmpty(successText)) activity.getString(R.string.b0j, file.parent) else successText
        saveImageHandler.sendSaveResult(true, key, handler)
        ToastUtils.showText(message, Toast.LENGTH_SHORT)
    }

    /**
     * Failures without a throwable share the error path, so both report result 0.
     */
    override fun onFailure(message: String?) = onError(message, null)

    override fun onError(error: String?, throwable: Throwable?) {
        val message = if (TextUtils.isEmpty(failText)) activity.getString(R.string.b0i, error) else failText
        // The result goes to the page before the toast, under the same key the page supplied.
        saveImageHandler.sendSaveResult(false, key, handler)
        ToastUtils.showText(message, Toast.LENGTH_SHORT)
    }
}
