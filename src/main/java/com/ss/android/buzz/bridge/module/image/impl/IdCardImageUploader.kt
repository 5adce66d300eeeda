/*
 * Uploads an identity-card photo the user picks and sends the server's reply back to a web bridge
 * caller. openImageUploader stores the bridge context in the shared singleton field and registers
 * this object on the default EventBus. It then either posts a StartImageUploadEvent to itself or
 * opens a profile photo page. The event handler opens the media chooser on the main thread, then
 * on a background dispatcher downsamples the picture into a fixed cache file, uploads it as
 * multipart form data and answers through bridgeContext. The background work reads the field
 * again, so openImageUploader must run before any event arrives, and a later call replaces the
 * context an upload in progress answers to.
 */
package com.ss.android.buzz.bridge.module.image.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.testchooser.MediaChooser
import com.bytedance.testchooser.model.MediaChooserVfType
import com.bytedance.testchooser.model.MediaInfoFunctions
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.bridge.module.image.BaseImageModule
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.EmptyEvent
import com.ss.android.buzz.event.StartImageUploadEvent
import com.ss.android.framework.page.LoadingDialogActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.PageLauncher
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Because this is an object, the bridge context and the EventBus registration are shared by every
 * call.
 */
object IdCardImageUploader : BaseImageModule() {

    /**
     * Set only by openImageUploader; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bridgeContext: BridgeContext

    /**
     * Read from the session on each access, so uploads carry the current user.
     */
    val userId get() = UserSessionManager.getInstance().userId

    val TAG = IdCardImageUploader::class.java.simpleName

    /**
     * Holds the parsed upload reply; statusCode 0 is the only value treated as success, and the
     * other fields stay null until parsed.
     */
    class UploadResponse {
        var statusCode: Int = 0

        var message: String? = null

        var fileId: String? = null

        var ticketUrl: String? = null
    }

    /**
     * Sends a "fail" result event to analytics; called on a chooser cancel, a missing files
     * directory, a JSON error and any exception in the upload block.
     */
    fun reportFailure() {
        EventReporter.report(BuzzStatEvents.LiveApplicationImgUploadResult().apply { result = "fail" })
    }

    /**
     * Runs on the main thread, which the chooser needs; it is triggered by the event that
     * openImageUploader posts when fromType is "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventImageUpload(event: StartImageUploadEvent) {
        val eventBridgeContext = bridgeContext
        // Returns with no bridge callback when the activity is not a PageLauncher.
        val context = eventBridgeContext.activity as? PageLauncher ?: return
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            // If no chooser service is registered, or it yields no deferred or no result, the
            // handler ends without a callback.
            val chooser = ServiceRegistry.getFirstOrNull(MediaChooser::class.java) ?: return@launch
            val async = chooser.chooseMedia(context, MediaChooserParams(type = MediaChooserType.PICTURE,
                maxCount = 1, filter = MediaInfoFunctions.notGifFilter, vfType = MediaChooserVfType.VF_SYS_SHOOT_PHOTO))
                ?: return@launch
            val result = async.await() ?: return@launch
            // Any status other than SUCCEEDED, such as a cancel, reports failure and answers the
            // bridge with an error.
            when (result.status) {
                MediaChooserResultStatus.SUCCEEDED -> {
                    // maxCount is 1, so the first entry is the whole selection.
                    val path = result.list[0]?.filePath ?: return@launch
                    // Decoding, compression and the network upload run on the common dispatcher,
                    // off the main thread.
                    CoroutineScope(ThreadPools.commonDispatcher).launch {
                        // Opens the loading page; the CloseEvent posted after the upload block
                        // closes it.
                        SmartRouter.buildRoute(eventBridgeContext.activity, "//buzz/view/loading").open()

                        val filePath = bridgeContext.activity?.filesDir?.path
                        if (!TextUtils.isEmpty(filePath)) {
                            val liveDir = File(filePath, "live")
                            if (!liveDir.exists()) {
                                liveDir.mkdirs()
                            }
                            val fileName = "idcardCache.jpg"
                            val storePath = liveDir.path

                            // Downsample the picked image and cache it as a JPEG in the live directory
                            val options = BitmapFactory.Options()
                            // The first pass only reads the image dimensions into options, without
                            // allocating pixels, so a sample size can be chosen before the real
                            // decode.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(path, options)

                            // The sample size is computed from those bounds against a 2800 by 1575
                            // target; BitmapFactory rounds a value that is not a power of two down
                            // to one, so 3 decodes as 2 and halves each side.
                            options.inSampleSize = ImageSampler.instance.calculateInSampleSize(options, 2800, 1575)
                            options.inJustDecodeBounds = false
                            val bitmap = BitmapFactory.decodeFile(path, options)

                            // The earlier cache file is removed first, so a failed decode cannot
                            // leave an older card image behind to be uploaded.
                            val fs = File(storePath, fileName)
                            if (fs.exists()) {
                                fs.delete()
                            }

                            var os: FileOutputStream? = null
                            try {
                                // A null bitmap means the file could not be decoded; throwing
                                // skips the write, so no cache file exists and the check below
                                // fails the request.
                                if (bitmap == null) {
                                    throw IOException("decode failed")
                                }
                                os = FileOutputStream(fs)
                                // Quality 100 keeps full JPEG quality, so only the downsampling
                                // limits the file size.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                os.flush()
                            } catch (e: FileNotFoundException) {
                            } catch (e: IOException) {
                            } finally {
                                try {
                                    if (os != null) {
                                        os.close()
                                    }
                                } catch (e: IOException) {
                                }
                            }

                            // Everything from here on sits in one try, so any exception, including
                            // the explicit ones, shows the upload-failed toast, reports failure
                            // and calls back an error.
                            try {
                                val filePath = bridgeContext.activity?.filesDir?.path
                                if (TextUtils.isEmpty(filePath)) {
                                    throw RuntimeException("empty root path")
                                }

                                val liveDir = File(filePath, "live")
                                if (!liveDir.exists()) {
                                    liveDir.mkdirs()
                                }

                                val fileName = "idcardCache.jpg"
                                val filePackage = File(liveDir, fileName)

                                // A missing file here means the decode or the write failed, and
                                // the caller gets an error callback.
                                if (filePackage.exists()) {
                                    // These form fields are sent with the file; uid is read from
                                    // the current session through userId.
                                    val extra = HashMap<String, String>()
                                    extra["app_id"] = "1"
                                    extra["channel_key"] = "identity_card"
                                    extra["ftype"] = "1"
                                    extra["uid"] = "$userId"

                                    val httpClientApi = ServiceRegistry.getFirstOrNull(HttpClientApi::class.java)
                                    // The result is null when no HTTP client service is registered
                                    // or the call returns null; both cases throw "response null"
                                    // into the outer failure path.
                                    val resp = httpClientApi?.uploadMultipart("https://upload.example/pssresource/external/upload", "file", "image/*", filePackage, extra)

                                    if (resp != null) {
                                        val uploadResponse = UploadResponse()
                                        try {
                                            val json = JSONObject(resp)
                                            uploadResponse.statusCode = json.optInt("status_code")
                                            uploadResponse.message = json.optString("message")

                                            // optJSONObject returns null when "data" is absent;
                                            // the next call then throws, and the outer catch
                                            // treats that as a failure.
                                            val data = json.optJSONObject("data")
                                            val fileId = data.optString("file_id")
                                            val ticketUrl = data.optString("ticket_url")
                                            uploadResponse.fileId = fileId
                                            uploadResponse.ticketUrl = ticketUrl

                                            // Status code 0 sends file_id and the returned URL
                                            // back to the caller; any other code calls back a
                                            // plain error.
                                            if (uploadResponse.statusCode == 0) {
                                                EventReporter.report(BuzzStatEvents.LiveApplicationImgUploadResult().apply { this.result = "success" })
                                                val jsonObject = JSONObject().apply {
                                                    put("ticket_url", uploadResponse.ticketUrl)
                                                    put("file_id", uploadResponse.fileId)
                                                }
                                                bridgeContext.callback(BridgeResult.createSuccessResult(jsonObject, "success"))
                                            } else {
                                                bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                                            }
                                        } catch (e: JSONException) {
                                            // A malformed reply reports failure and answers with
                                            // an error, and execution still reaches the event and
                                            // the toast below.
                                            reportFailure()
                                            bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                                        }
                                    } else {
                                        throw RuntimeException("response null")
                                    }
                                } else {
                                    bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                                }

                                // This is reached after a success and after the handled errors
                                // alike, so every outcome that throws nothing posts EmptyEvent and
                                // shows the reminder to keep the card undistorted.
                                EventBus.getDefault().post(EmptyEvent())
                                ToastUtils.showTextRes(R.string.live_please_keep_id_card_not_deform, Toast.LENGTH_LONG)
                            } catch (e: Exception) {
                                ToastUtils.showTextRes(R.string.creator_post_upload_failed, Toast.LENGTH_LONG)
                                reportFailure()
                                bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                            }

                            // Closes the loading page opened at the start, whether the upload
                            // block succeeded or threw.
                            EventBus.getDefault().post(LoadingDialogActivity.CloseEvent())
                        } else {
                            // With no files directory there is nowhere to cache the image, so the
                            // request fails before any decode.
                            ToastUtils.showTextRes(R.string.creator_post_upload_failed, Toast.LENGTH_LONG)
                            reportFailure()
                            bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                        }
                    }
                }
                else -> {
                    reportFailure()
                    bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
                }
            }
        }
    }

    /**
     * Entry point from the bridge: fromType "0" starts the chooser and upload flow, "1" opens the
     * photo page on the cached card file, and any other value only does the setup.
     */
    override fun openImageUploader(bridgeContext: BridgeContext, fromType: String?, pageType: String?, extra: String?) {
        this.bridgeContext = bridgeContext
        // EventBus throws if the same subscriber registers twice, and this singleton is reached
        // again on every call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The live directory is created here too, so the photo page gets a valid parent path for
        // the cache file even before any upload.
        val filePath = bridgeContext.activity?.filesDir?.path
        if (filePath != null) {
            val liveDir = File(filePath, "live")
            if (!liveDir.exists()) {
                liveDir.mkdirs()
            }

            val fileName = "idcardCache.jpg"

            val filePackage = File(liveDir, fileName)

            // Posting the event instead of calling the handler directly delivers it on the main
            // thread, as its ThreadMode.MAIN subscription requires.
            if (fromType == "0") {
                EventBus.getDefault().post(StartImageUploadEvent())
            } else if (fromType == "1") {
                // The cache path is passed whether or not the file exists yet.
                SmartRouter.buildRoute(bridgeContext.activity, "//buzz/profile/photo")
                    .withParam("ImageList", arrayListOf(filePackage.path))
                    .withParam("ShowIDCard", true)
                    .open()
            }
        } else {
            // Without a files directory the call fails at once and answers the bridge with an
            // error.
            reportFailure()
            this.bridgeContext.callback(BridgeResult.createErrorResult("failed", null))
        }

    }

}
