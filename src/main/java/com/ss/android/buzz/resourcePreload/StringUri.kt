package com.ss.android.buzz.resourcePreload

import android.net.Uri
import java.io.File

/**
 * 以 / 开头视为本地文件路径，否则按 Uri 解析
 */
fun String.toUri() = if (startsWith("/")) Uri.fromFile(File(this)) else Uri.parse(this)
