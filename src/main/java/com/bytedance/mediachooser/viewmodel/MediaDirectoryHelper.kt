/*
 * Makes sure that the folder holding the file behind a content URI exists. It reads the file path
 * from the URI's DATA column, cuts off the file name and creates any missing folders. Any failure
 * is printed and ignored, and the cursor is always closed.
 */
package com.bytedance.mediachooser.viewmodel

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import java.io.File

object MediaDirectoryHelper {

    fun createParentDir(activity: Activity, uri: Uri, withThumb: Boolean) {
        var cursor: Cursor? = null
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            // A null cursor makes !! throw, and the catch below handles it.
            cursor = activity.contentResolver.query(uri, projection, null, null, null)!!
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val capturedImageFilePath: String = cursor.getString(columnIndex)
            // For example, "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". A path without "/" gives -1,
            // so substring throws and the catch handles it.
            val end = capturedImageFilePath.lastIndexOf("/")
            val dir = capturedImageFilePath.substring(0, end)
            val parent = File(dir)
            if (!parent.exists()) {
                parent.mkdirs()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }
}
