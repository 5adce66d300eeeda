package com.ss.android.buzz.resourcePreload

/**
 * 预加载资源描述
 *
 * @property assetsPath 预加载资源路径
 * @property uri 资源地址，可为空
 */
class PreloadUri(val assetsPath: String, val uri: String? )
