package com.ss.android.commons.dynamic.installer.ops.utils.context

import android.content.Context
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.DynamicInstallerCallbacks
import com.ss.android.commons.dynamic.installer.requests.InstallRequest

/**
 * Container object to hold the whole information when install module.
 */
class OpContext internal constructor(
    val request: InstallRequest,
    val appContext: Context = DynamicFeatureManager.appContext,
    val service: DynamicInstallerCallbacks = DynamicFeatureManager.buildContext
) {
    // <editor-fold defaultstate="collapsed" desc="Quick property on [InstallRequest]">

    /**
     * Feature name
     *
     * 模块名称
     */
    val featureName: String = request.featureName

    /**
     * Feature name array
     *
     * 安装模块队列
     */
    internal val featureNames: List<String> =
        if (request.featureNames.isNotEmpty()) request.featureNames else ArrayList<String>().also {
            // When the request has no name list, featureName becomes a one-element list so later
            // steps can always iterate featureNames. A non-empty list is used as given, and
            // featureName is not added to it.
            it.add(request.featureName)
        }

    /**
     * Inner extra parameters when calling install request methods
     *
     * 输入时传入的请求参数
     */
    internal val extras: Map<String, Any>? = request.extras

    /**
     * Inner state information for current ongoing request
     *
     * 内部运行的时的 状态信息 key-value 容器
     */
    private val innerInfos: MutableMap<String, Any> = request.innerInfos

    // </editor-fold>

    /**
     * Remove a specified inner parameter
     *
     * 移除关联到当前上下文的特定数据信息
     */
    internal fun removeExtra(key: String): Any? = innerInfos.remove(key)

    /**
     * Read an inner parameter without removing it
     */
    internal fun getExtra(key: String): Any? = innerInfos[key]

    /**
     * Set an inner parameter
     *
     * 建立关联到当前上下文的特定数据信息
     */
    internal fun <T : Any> putByClass(value: T): OpContext = apply { putExtra(value.javaClass.name, value) }

    /**
     * Set an inner parameter
     *
     * 建立关联到当前上下文的特定数据信息
     */
    internal fun putExtra(name: String, value: Any) = innerInfos.put(name, value)

    /**
     * Get a boolean value from the inner parameter map
     */
    internal fun getBooleanExtra(key: String, defValue: Boolean) =
        (innerInfos[key] as? Boolean) ?: defValue
}
