/*
 * Shares a FaceBookStorySummary to a Facebook story by building an ADD_TO_STORY intent and
 * starting it for result with request code 232. isRequestCodeHandled recognises that code when the
 * result comes back. execute picks the mime type from the content type, attaches the first uri for
 * image, GIF and video, and adds the background colors and title as extras. It throws
 * PollenException when the activity cannot handle the intent.
 */
package com.ss.i18n.android.facebook.service

import android.app.Activity
import android.content.Intent
import com.ss.i18n.android.facebook.model.FaceBookStorySummary
import com.ss.i18n.share.event.PollenException
import com.ss.i18n.share.event.ShareError
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.service.ShareContentType

class FaceBookStoryPollenService(
    shareModel: FaceBookStorySummary,
    activity: Activity
) : ShareActivityHandler<FaceBookStorySummary>(shareModel, activity) {

    private val FACEBOOK_PACKAGE = "com.facebook.android"
    private val ACTION = "com.facebook.stories.ADD_TO_STORY"
    private val TOP_BACKGROUND_COLOR = "top_background_color"
    private val BOTTOM_BACKGROUND_COLOR = "bottom_background_color"
    private val INTERACTIVE_ASSET_URI = "interactive_asset_uri"
    private val REQUEST_CODE = 232

    override fun isRequestCodeHandled(requestCode: Int): Boolean {
        return REQUEST_CODE == requestCode
    }

    override fun execute() {
        val intent = Intent(ACTION)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        val model = shareModel
        when (model.shareContentType) {
            ShareContentType.IMAGE, ShareContentType.GIF -> {
                attachUri(model, intent, imageMimeType)
            }
            ShareContentType.VIDEO -> {
                attachUri(model, intent, videoMimeType)
            }
            else -> {
                intent.type = textMimeType
            }
        }

        intent.putExtra(BOTTOM_BACKGROUND_COLOR, model.bottomBgColor)
        intent.putExtra(TOP_BACKGROUND_COLOR, model.topBgColor)
        intent.putExtra(Intent.EXTRA_TEXT, model.title)
        // canHandleIntent decides whether the activity is used at all; if it returns false, the
        // chain yields null and the elvis throws UNSUPPORTED_HANDLE_INTENT.
        activity.takeIf {
            canHandleIntent(it, intent)
        }?.startActivityForResult(intent, REQUEST_CODE) ?: throw PollenException(ShareError.UNSUPPORTED_HANDLE_INTENT.msg)
    }

    private fun attachUri(model: FaceBookStorySummary, intent: Intent, type: String) {
        with(model.uris) {
            // An empty uri list throws rather than sharing media with no file; otherwise only the
            // first uri is attached and any others are ignored.
            isEmpty().takeIf {
                it
            }?.run { throw PollenException("File uri is empty") }

            val fileUri = this[0]
            intent.setDataAndType(fileUri, type)
            // Grants the Facebook package read access to that uri directly, in addition to the
            // read flag set on the intent.
            activity.grantUriPermission(
                FACEBOOK_PACKAGE,
                fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    companion object {
        private val TAG ="FaceBookShareStoryPollenService"

    }
}
