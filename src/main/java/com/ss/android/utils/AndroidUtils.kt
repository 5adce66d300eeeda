/*
 * Top-level extension helpers, exposed to Java as static methods of AndroidUtils, for JSON
 * conversion, starting activities without crashing, dip conversion, the soft keyboard, URI grants,
 * quiet closing, error codes, image MIME detection and null-tolerant lookups. None of them keeps
 * state. The keyboard helpers defer their work to a later layout pass or a 100 ms delay when the
 * view or focus is not ready yet.
 */
@file:JvmName("AndroidUtils")

package com.ss.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.ss.android.utils.filetype.FileType
import com.ss.android.utils.network.ServerRespException
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.SendChannel
import org.apache.http.client.HttpResponseException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a new list, so later changes to it leave the receiver untouched; the elements themselves
 * are shared.
 */
fun <T> Collection<T>.toArrayList(): ArrayList<T> {
    val destination = ArrayList<T>()
    destination.addAll(this)
    return destination
}

fun Collection<JSONObject>.toJsonArray(): JSONArray {
    val array = JSONArray()
    this.forEach {
        array.put(it)
    }
    return array
}

fun Array<String>.toJsonArray(): JSONArray {
    val array = JSONArray()
    this.forEach {
        array.put(it)
    }
    return array
}

/**
 * Returns false without starting anything when no activity matches. When exactly one matches, the
 * intent is pinned to that package before starting, and a failure of the start itself also yields
 * false.
 */
fun Activity.startActivitySafely(
    intent: Intent,
    requestCode: Int,
    startAsSplitScreen: Boolean = false,
    setNewTask: Boolean = false,
    chooserTitle: String = ""
): Boolean {
    val resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return if (resolveInfo.size > 0) {
        if (resolveInfo.size == 1) {
            intent.`package` = resolveInfo[0].activityInfo.packageName
        }
        tryStartActivityForResult(this, intent, requestCode)
    } else false
}

/**
 * Every Exception thrown by startActivityForResult is turned into false.
 */
private fun tryStartActivityForResult(act: Activity, intent: Intent, requestCode: Int): Boolean {
    return try {
        act.startActivityForResult(intent, requestCode)
        true
    } catch (exp: Exception) {
        false
    }
}

/**
 * Scales by the display density, e.g. 16 at a density of 2.0 gives 32f.
 */
fun Int.dipToPx(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    )
}

fun Float.dipToPx(context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics
    )
}

/**
 * A view that is not laid out yet (zero width or height) gets a global layout listener that
 * focuses it and opens the keyboard once layout happens; a laid-out view is handled at once.
 */
fun View.showKeyboard() {
    if (this.width <= 0 || this.height <= 0) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Before API 16 the removal method has the older name; removing the listener
                // either way makes it run only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this@showKeyboard.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    @Suppress("DEPRECATION")
                    this@showKeyboard.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                this@showKeyboard.requestFocus()
                val inputManager =
                    this@showKeyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(this@showKeyboard, 0)
            }
        })
    } else {
        this.requestFocus()
        val inputManager =
            this@showKeyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(this@showKeyboard, 0)
    }
}

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard() {
    // With nothing focused there is no window token to hide against, so the check is retried once
    // after 100 ms on the current thread's looper and dropped if focus is still missing.
    if (this.currentFocus == null) {
        Handler().postDelayed({
            if (this@hideKeyboard.currentFocus == null) return@postDelayed
            val imm =
                this@hideKeyboard.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                this@hideKeyboard.currentFocus!!.windowToken,
                0
            )
        }, 100)
    } else {
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            this.currentFocus!!.windowToken,
            0
        )
    }
}

/**
 * After 100 ms, hides the keyboard and clears focus only if the view is attached (API 19+) or
 * still has a window token and window focus. Errors go to ExceptionReporter instead of being
 * thrown.
 */
fun View.hideKeyboardDelayed() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    postDelayed({
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.isAttachedToWindow) ||
            this.run { windowToken != null && hasWindowFocus() }
        ) {
            try {
                inputManager.hideSoftInputFromWindow(
                    windowToken,
                    0
                )
                this.clearFocus()
            } catch (exp: Throwable) {
                ExceptionReporter.report(exp)
            }
        }
    }, 100)
}

/**
 * Besides putting read and write flags on the intent, explicitly grants both permissions to each
 * package that can handle it.
 */
fun Intent.grantUriPermissionToActivities(ctx: Context, uri: Uri) {
    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val resolvedIntentActivities = ctx.packageManager
        .queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
    for (ri in resolvedIntentActivities) {
        val packageName = ri.activityInfo.packageName
        ctx.grantUriPermission(
            packageName,
            uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}


/**
 * A null receiver does nothing, and any Throwable from close is swallowed.
 */
inline fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (exception: Throwable) {

    }
}

/**
 * 遍历JSONObject中所有值不为null的键值对
 */
fun JSONObject.forEach(action: (String, Any) -> Unit) {
    // names() is null for an empty object, so action then runs zero times; keys whose opt value is
    // null are skipped.
    val names = names()
    if (names != null) {
        for (i in 0 until names.length()) {
            val key = names.get(i) as String
            val value = opt(key)
            if (value != null) {
                action(key, value)
            }
        }
    }
}

/**
 * 通道未关闭时才发送
 */
fun <T> SendChannel<T>.safeOffer(value: T): Boolean {
    // trySend also fails without suspending when the buffer is full, so false means closed or
    // full.
    if (!isClosedForSend) {
        return trySend(value).isSuccess
    }
    return false
}


/**
 * First takes the first sniffed type starting with image/, ignoring read errors. Only if that
 * finds nothing does it fall back to MediaMetadataRetriever on the path, where any exception gives
 * null.
 */
fun File.extractImageMimeType(): String? {
    var mimeType: String? = null
    try {
        mimeType = FileType.detect(inputStream())
            .find { it.mimeType?.startsWith("image/") == true }
            ?.mimeType
    } catch (e: IOException) {
    }
    if (mimeType != null) return mimeType

    //使用MediaMetadataRetriever作为兜底方案
    return try {
        MediaMetadataRetriever().apply {
            setDataSource(this@extractImageMimeType.path)
        }.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
    } catch (e: Exception) {
        null
    }
}

/**
 * Branches are tested in order, so the first matching type decides. E.g. stage upload with code
 * 500 gives upload_500, and status 404 gives http_404.
 */
fun Throwable.getErrorCode2(): String? {
    return when {
        this is ServerRespException -> {
            errorCode
        }
        this is HttpResponseException -> {
            "http_$statusCode"
        }
        this is com.bytedance.framwork.core.monitor.internal.HttpResponseException -> {
            "http_$statusCode"
        }
        this is CustomErrorException -> {
            return if (errorStage != null) {
                "${errorStage}_$errorCode"
            } else {
                errorCode
            }
        }
        this is RuntimeException -> {
            val msg = message
            // A message under 20 characters is returned as is; otherwise the class and cause names
            // are used, e.g. IllegalStateException: IOException, with an empty second part when
            // there is no cause.
            if (msg != null && msg.length < 20) {
                msg
            } else {
                "${this.javaClass.simpleName}: ${this.cause?.javaClass?.simpleName ?: ""}"
            }
        }
        else -> {
            this.javaClass.simpleName
        }
    }
}


fun Cursor?.closeQuietly() {
    try {
        this?.close()
    } catch (exception: Throwable) {

    }
}

fun Any.toJson(): String {
    return GsonProvider.getGson().toJson(this)
}

/**
 * Round-trips through the Gson string, and JSONObject throws JSONException when that string is not
 * an object, e.g. for a list.
 */
fun Any.toJsonObj(): JSONObject {
    return JSONObject(this.toJson())
}

fun Context.getWindowWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getWindowHeight(): Int {
    return resources.displayMetrics.heightPixels
}

/**
 * 对于list.get(index)=null， 很难判断这个值是否真的存在:
 * 1. 可能本身map不存在这个key，get返回null
 * 2. 可能取到的value（原始列表中）本身就是null
 */
fun <T> List<T>?.getOrNull(key: Int?): T? {
    // A null list, a null index or an out-of-range index all give null, just like a stored null
    // element.
    if (this == null) return null
    if (key == null) return null
    return if (key < 0 || key >= this.size) {
        null
    } else {
        this[key]
    }
}

/**
 * Returns null for a null map or a null key before the lookup, so a null key never reaches the
 * map.
 */
fun <K, V> Map<K, V>?.getMapValueOrNull(key: K?): V? {
    if (this == null) return null
    if (key == null) return null
    return this[key]
}
