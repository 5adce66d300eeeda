/*
 * Drives the profile edit screen shown after login. It fills the view from the session, reports
 * page and result events, and saves edits on the API dispatcher. Saving a new photo takes three
 * steps: decode it and re-encode it as JPEG in the cache, upload it and parse the reply into a
 * thumb URL and URI, then send name, avatar and gender through LoginService. When no photo URI
 * comes out of that chain and the session has no avatar, a random default avatar is sent instead.
 */
package com.ss.android.buzz.social

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.api.AccountApiProxy
import com.ss.android.application.social.account.api.ApiUrls
import com.ss.android.application.social.account.business.model.ThumbParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.login.LoginService
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

class ProfileEditPresenter(
    private val context: Context,
    private val view: SocialLoginViewContract.SocialLoginView,
    private val eventParamHelper: EventParams
) : SocialLoginViewContract.SocialLoginPresenter {
    private val loginService: LoginService =
        ServiceRegistry.getSingletonServiceInstanceFirst(LoginService::class.java)

    /**
     * Lazy, so each presenter picks one of the twelve entries at most once and reuses it on later
     * saves.
     */
    private val defaultAvatarUri: String by lazy {
        arrayListOf(
            "f05b5ee56457c0b20d31",
            "f05b5ee57bccc0128be7",
            "f05b5ee58eb040c7d8c8",
            "f05b5ee5a79b80b1a1be",
            "f05b5ee5bb0f80b4c194",
            "f05b5ee5ce1080c60d01",
            "f05b5ee5e08740c5a288",
            "f05b5ee5f57500b28178",
            "f05b5ee61b9a40bdfd27",
            "f05b5ee6343500b35ac0",
            "f05b5ee67c7b80b31792",
            "f05b5ee691f680b11d2c"
        ).let { it[Random().nextInt(it.size)] }
    }

    override fun reportPageShow() {
        sendEvent(BuzzStatEvents.LoginProfileEditShowEvent(eventParamHelper), context)
    }

    /**
     * The avatar is set on the view only when the session avatar is non-empty, so an empty value
     * leaves the view's current image in place.
     */
    override fun bindUserInfo() {
        val userName = UserSessionManager.getInstance().userName
        view.setName(userName)
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().avatarUrl)) {
            val thumb = UserSessionManager.getInstance().avatarUrl
            view.setAvatar(thumb)
        }
    }

    /**
     * Sends "done" or "cancel" together with 1 or 0, taken from the view's public state at the
     * moment of the call.
     */
    override fun reportModifyResult(isSuccess: Boolean) {
        sendEvent(
            BuzzStatEvents.LoginProfileEditResultEvent(
                eventParamHelper,
                if (isSuccess) "done" else "cancel",
                if (view.isPublic()) 1 else 0
            ),
            context
        )
    }

    /**
     * Returns a Deferred that the caller awaits; it runs in GlobalScope on the API dispatcher, so
     * it is not tied to the view's lifecycle.
     */
    override fun updateUserProfile(
        userName: String,
        photoPath: String?,
        gender: Int
    ): Deferred<LoginService.LoginResult> =
        GlobalScope.async(ThreadPools.apiDispatcher) {
            val photoResult = photoPath?.let {
                val compressedImage = saveCompressedImage(context, it)
                if (compressedImage != null) {
                    val thumbResult =
                        uploadAvatar(
                            context,
                            compressedImage
                        )
                    val thumb = thumbResult?.thumbUrl
                    // The session avatar is updated before the fallback check below. So if the
                    // upload gives a thumb URL but no URI, photoResult is null, the session avatar
                    // is now non-empty, and avatarUrl becomes null.
                    if (thumb != null) {
                        UserSessionManager.getInstance().avatarUrl = thumb
                    }
                    thumbResult?.uri
                } else {
                    null
                }

            }
            // Fall back to a random default avatar when the user has none yet
            val avatarUrl = photoResult
                ?: if (TextUtils.isEmpty(UserSessionManager.getInstance().avatarUrl)) {
                    defaultAvatarUri
                } else {
                    null
                }

            loginService.updateUserInfo(
                LoginService.LoginUserInfo(
                    name = userName,
                    avatarUrl = avatarUrl,
                    gender = gender.toString()
                )
            ).await()
        }


    /**
     * Returns null when the file cannot be decoded or writing fails. Each call overwrites the same
     * cache file "upload.JPEG", so the path returned is only valid until the next call.
     */
    fun saveCompressedImage(context: Context, srcFilePath: String): String? {
        val bitmap = BitmapFactory.decodeFile(srcFilePath) ?: return null
        val dirPath = "${context.cacheDir}/images/"
        File(dirPath).mkdirs()
        val saveFile = File(dirPath, "upload.JPEG")
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(saveFile)
            // Re-encodes at quality 100 whatever format the source had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            saveFile.absolutePath
        } catch (e: IOException) {
            null
        } finally {
            // Runs on success, on an IOException, and on any other exception, so the stream is
            // closed on every path.
            closeQuietly(fos)
        }
    }

    private fun closeQuietly(fos: FileOutputStream?) {
        try {
            fos?.close()
        } catch (e: IOException) {
        }
    }

    /**
     * Reads data.uri and the url of the first element in data.thumb_url_list. A missing data
     * object, an empty list or malformed JSON all make the method return null through the catch.
     */
    private fun parseUploadResponse(response: String): ThumbParser.ThumbResult? {
        try {
            val jsonObject = JSONObject(response)
            val data = jsonObject.optJSONObject("data")
            val urlObj = data.getJSONArray("thumb_url_list")[0]
            val thumb = (urlObj as JSONObject).optString("url")
            val uri = data.optString("uri")
            val thumbResult = ThumbParser.ThumbResult()
            thumbResult.thumbUrl = thumb
            thumbResult.uri = uri
            return thumbResult
        } catch (e: Exception) {
            return null
        }
    }


    /**
     * Without a network it shows a toast and returns null without trying the upload. A thrown
     * upload also shows a toast and gives null. Otherwise the result of parsing the reply is
     * returned, which may still be null.
     */
    fun uploadAvatar(context: Context, path: String): ThumbParser.ThumbResult? =
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showText(context.resources.getString(R.string.avg), 0)
            null
        } else {
            val uploadResponse = try {
                AccountApiProxy.getInstance().uploadFile(ApiUrls.getInstance().imageUploadUrl, "image", "image/*", File(path))
            } catch (e: Exception) {
                ToastUtils.showText(context.resources.getString(R.string.avd), 0)
                null
            }
            uploadResponse?.let { parseUploadResponse(uploadResponse) }
        }
}
