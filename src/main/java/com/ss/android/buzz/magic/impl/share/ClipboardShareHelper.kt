/*
 * Copies share text to the system clipboard and confirms with a short toast. The nested
 * ShareCallback ties this to the short-link step of sharing: for either outcome it passes the
 * chosen text and the optional label to copyToClipboard.
 */
package com.ss.android.buzz.magic.impl.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.application.article.share.core.ShareCallback
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter

class ClipboardShareHelper {
    companion object {
        val instance: ClipboardShareHelper = ClipboardShareHelper()

        private fun copyToClipboard(instance: ClipboardShareHelper, context: Context, text: String?, label: String?) {
            try {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // A non-empty label is prefixed in brackets: for example, label News and text abc
                // become "[News] abc". Without a label the text is copied unchanged.
                val finalText = if (!TextUtils.isEmpty(label)) {
                    "[$label] $text"
                } else {
                    text
                }
                val clipData = ClipData.newPlainText("share_url", finalText)
                cm?.setPrimaryClip(clipData)
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
            // The toast is outside the try, so it shows even when there is no clipboard service or
            // copying throws.
            ToastUtils.showText(context.getString(R.string.z3), Toast.LENGTH_SHORT)
        }
    }

    // Copies the short URL when one is delivered, otherwise the original text.
    class ClipboardShareCallback(private val context: Context, private val text: String?, private val label: String?) :
        ShareCallback {
        override fun onSuccess(shortURL: String) {
            copyToClipboard(instance, context, shortURL, label)
        }

        override fun onFailure() {
            copyToClipboard(instance, context, text, label)
        }
    }
}
