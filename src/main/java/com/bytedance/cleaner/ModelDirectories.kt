/*
 * Lays out the keep subtree under parentRoot/keep and adds a model folder to the standard cache,
 * image and media folders.
 */
package com.bytedance.cleaner

import com.bytedance.cleaner.BaseCacheRoot.CacheDirectories
import java.io.File

open class ModelDirectories(parentRoot: String) : CacheDirectories(File(parentRoot, "keep").absolutePath) {
    val modelDir = resolve("model")

    override fun getDirectories(): MutableList<String> {
        return super.getDirectories().apply {
            add(modelDir)
        }
    }
}
