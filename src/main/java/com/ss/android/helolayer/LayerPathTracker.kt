/*
 * Keeps a stack of layer paths pushed and popped through KeySupplier.layerPath, treats the last
 * entry as the current path, and notifies listener after each push.
 */
package com.ss.android.helolayer

import androidx.fragment.app.FragmentManager
import com.ss.android.helolayer.key.KeySupplier

/**
 * 浮层页面的切换监听
 */
object LayerPathTracker {
    private val paths = ArrayList<String>()

    var listener: PathChangeListener? = null

    var fragmentManager: FragmentManager? = null

    private var currentPath: String = ""

    /**
     * 当前路径变化的监听者
     */
    interface PathChangeListener {
        fun onPathChanged()
    }

    fun setCurrentPath(path: String) {
        currentPath = path
    }

    fun getCurrentPath(): String {
        // An empty stack gives an empty string.
        return paths.lastOrNull() ?: ""
    }

    /**
     * 获取当前可见 Fragment 的名称
     */
    fun getFragmentNames(): String {
        // Each visible fragment adds ';' plus its simple class name; a null manager yields the
        // text null.
        return fragmentManager?.fragments?.filter { it.isVisible }?.fold(StringBuffer(), { buffer, fragment ->
            buffer.append(";" + fragment.javaClass.simpleName)
        }).toString()
    }

    /**
     * 添加路由
     */
    fun addPath(pathProvider: KeySupplier) {
        paths.add(pathProvider.layerPath)
        listener?.onPathChanged()
    }

    /**
     * 移除路由
     */
    fun removePath(manager: KeySupplier) {
        // Only the last matching entry is removed, and no listener is called.
        val index = paths.lastIndexOf(manager.layerPath)
        if (index >= 0) {
            paths.removeAt(index)
        }
    }
}
