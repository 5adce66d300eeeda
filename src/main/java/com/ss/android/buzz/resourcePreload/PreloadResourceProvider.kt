/*
 * Defines the provider contract that the preload extension helpers reach through ServiceRegistry:
 * resolving asset paths to Uris, opening asset streams, listing preloaded paths and releasing. The
 * nested empty implementation answers every lookup with null or an empty list, so callers take
 * their no-resource branches.
 */
package com.ss.android.buzz.resourcePreload

import android.net.Uri
import java.io.InputStream

/**
 * 预加载资源提供者
 */
interface PreloadResourceProvider {

    /**
     * 将资源路径转换为用于加载的 [Uri]
     *
     * @return 可用于加载的 uri, 可能为 null 。
     */
    fun resolveUri(assetsPath : String, uri : Uri? = null) : Uri?

    /**
     * 打开预加载资源的文件流
     *
     * @return 预加载资源的 Stream，可能为 null
     */
    fun openAssetStream(assetsPath : String) : InputStream?

    /**
     * 释放资源
     */
    fun release()

    /**
     * 获取预加载资源路径列表
     */
    fun getPreloadAssetPaths() : List<String>

    /**
     * 空实现
     */
    class EmptyPreloadResourceProvider : PreloadResourceProvider {
        override fun getPreloadAssetPaths() : List<String> {
            return listOf()
        }

        // The fallback uri argument is ignored here and null is always returned.
        override fun resolveUri(assetsPath : String, uri : Uri?) : Uri? {
            return null
        }

        override fun openAssetStream(assetsPath : String) : InputStream? {
            return null
        }

        override fun release() {
        }
    }
}
