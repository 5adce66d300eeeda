/*
 * Lays out the normal subtree under parentRoot/normal with only the standard cache, image and
 * media folders.
 */
package com.bytedance.cleaner

import com.bytedance.cleaner.BaseCacheRoot.CacheDirectories
import java.io.File

open class NormalDirectories(parentRoot: String) : CacheDirectories(File(parentRoot, "normal").absolutePath)
