/*
 * Builds and launches a WhatsApp intent for a model. WHATSAPP sends the title as a multi-item
 * send, adding the model's URIs and requiring them for video and image content. WHATSAPP_CONTACT
 * opens a wa.me link for the model's phone number with the URL-encoded title. The intent must pass
 * canHandleIntent before it is pinned to a package: the model's own package if installed, else the
 * first installed configured package, else com.whatsapp. The result returns under request code
 * 333.
 */
package com.ss.i18n.android.whatsapp.factory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel
import com.ss.i18n.share.event.ShareError
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.util.PackageInstallChecker
import java.net.URLEncoder

open class WhatsAppShareService(
    shareModel: WhatsAppPollenModel, activity: Activity
) : ShareActivityHandler<WhatsAppPollenModel>(shareModel, activity) {

    @Throws(Exception::class)
    override fun execute() {
        val intent = when (shareModel.platform) {
            PollenSharePlatform.WHATSAPP -> {
                Intent(
                    Intent.ACTION_SEND_MULTIPLE
                ).apply {
                    when (shareModel.shareContentType) {
                        ShareContentType.VIDEO -> {
                            setType(videoMimeType)
                            // For video and image content, a null or empty URI list throws from
                            // attachUris, so media shares fail before anything launches.
                            attachUris(this)
                        }

                        ShareContentType.IMAGE -> {
                            setType(imageMimeType)
                            attachUris(this)
                        }

                        else -> {
                            setType(textMimeType)
                        }
                    }
                    putExtra(Intent.EXTRA_TEXT, shareModel.title)
                    // Text shares also carry EXTRA_STREAM when URIs exist; for media this sets the
                    // same extra again.
                    shareModel.uris?.takeIf { it.isNotEmpty() }?.let {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareModel.uris)
                    }
                    putExtra("skip_preview", shareModel.skipPreview)
                }
            }

            PollenSharePlatform.WHATSAPP_CONTACT -> {
                Intent(Intent.ACTION_VIEW).apply {
                    data =
                        Uri.parse("https://wa.me/${shareModel.phoneNumber}/?text=${URLEncoder.encode(shareModel.title, "UTF-8")}")
                }
            }

            else -> null
        }

        // Any other platform yields a null intent and throws the same error as an intent nothing
        // can handle.
        if (intent == null || !canHandleIntent(activity, intent)) {
            throw Exception(ShareError.UNSUPPORTED_HANDLE_INTENT.msg)
        }

        // A configured package is used only if it is installed. If it is configured but missing,
        // the fallback below runs.
        shareModel.whatsAppPackage?.takeIf { PackageInstallChecker.isPackageInstalled(activity, it) }?.let {
            intent.setPackage(it)
        } ?: kotlin.run {
            // Fall back to the first installed configured package, else the default WhatsApp package
            val installWhatsAppPkg = WhatsAppConfigHolder.config?.values?.firstOrNull {
                PackageInstallChecker.isPackageInstalled(activity, it)
            }
            installWhatsAppPkg?.let {
                intent.setPackage(it)
            } ?: run {
                intent.setPackage("com.whatsapp")
            }
        }

        // This code must match isRequestCodeHandled, so changing one requires changing the other.
        activity.startActivityForResult(intent, 333)
    }

    @Throws(Exception::class)
    private fun attachUris(intent: Intent) {
        shareModel.uris.takeIf { (it?.isNotEmpty() == true) }?.let {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareModel.uris)
        } ?: run {
            // Reached when the URI list is null or empty, since takeIf then yields null.
            throw Exception("File uri is empty")
        }
    }

    override fun isRequestCodeHandled(requestCode: Int): Boolean {
        return requestCode == 333
    }

    companion object {

    }
}
