/*
 * Collects media helpers: byte and millisecond counts turned into display strings, a
 * Cursor-to-Sequence adapter, and mapping of a Uri to a file path by scheme, with content Uris
 * resolved through the content resolver's DATA column.
 */
package com.bytedance.testchooser.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ss.android.utils.kit.string.StringUtils

/**
 * Integer division truncates: 5,000,000 bytes gives "4".
 */
fun Long.toMegabytes(): String {
    return ((this / 1024) / 1024).toString()
}

fun Long.millisToSeconds(): String {
    return (this / 1000).toString()
}

// Walks every row of the cursor and closes it once the last row has been passed
fun Cursor.toSequence(): Sequence<Cursor> = generateSequence(
    { takeIf { it.moveToFirst() } ?: run { close(); null } },
    { takeIf { it.moveToNext() } ?: run { close(); null } }
)

/**
 * Counts whole seconds, then minutes: 90,000 ms gives "1", while below 60 seconds the result is a
 * float share of a minute, so 30,000 ms gives "0.5".
 */
fun Long.formatDuration(): String {
    val totalSeconds = this / 1000L
    return if (totalSeconds < 60L) {
        val value: Float = totalSeconds / 60f
        value.toString()
    } else {
        // TODO: format
        (totalSeconds / 60L).toString()
    }
}

fun getFilePath(uri: Uri?, context: Context): String? {
    if (uri == null) {
        return null
    }
    val scheme = uri.scheme
    var data: String? = null
    if (StringUtils.isEmpty(scheme)) {
        data = uri.path
    } else if (ContentResolver.SCHEME_FILE == scheme) {
        data = uri.path
    } else if (ContentResolver.SCHEME_CONTENT == scheme) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        var path = ""
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)
            // A null cursor throws here and the catch swallows it, so path stays empty and the
            // fallback below runs.
            if (cursor!!.moveToFirst()) {
                path = cursor.getString(0)
            }
            cursor.close()
        } catch (e: Exception) {
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
            }
        }
        // The fallback looks up the last path segment as an _ID in the external images table, so
        // only image rows can match.
        if (StringUtils.isEmpty(path)) {
            try {
                val resolver = context.contentResolver
                var id: String? = uri.lastPathSegment

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !StringUtils.isEmpty(id)) {
                    // A segment such as "image:42" becomes "42"; without a colon, or before
                    // KitKat, it is used unchanged.
                    if (id!!.contains(":")) {
                        // take the part after the colon as the row id
                        id = id.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }
                }
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media._ID + "= ?", arrayOf(id), null)
                if (cursor!!.moveToFirst()) {
                    path = cursor.getString(0)
                }
                cursor.close()
            } catch (e: Exception) {
            } finally {
                try {
                    cursor?.close()
                } catch (e: Exception) {
                }
            }
        }
        // If both lookups fail, the result is an empty string rather than null.
        data = path
    } else if ("http" == scheme) {
        data = uri.toString()
    }

    // Any other scheme, including https, leaves data null.
    return data
}
