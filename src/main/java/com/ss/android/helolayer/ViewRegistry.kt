/*
 * Maps the path from LayerPathTracker to the Layer shown on it, so each path holds at most one
 * layer, and setting a view for the current path replaces the previous one.
 */
package com.ss.android.helolayer

/**
 * 记录各页面正在显示的VIEW
 */
object ViewRegistry {
    var views = hashMapOf<String, Layer>()
    var viewCount = 0

    /**
     * 某个页面是否已经有正在显示VIEW
     */
    fun hasCurrentView(): Boolean = views.containsKey(LayerPathTracker.getCurrentPath())

    /**
     * 某个页面正在显示的VIEW名字
     */
    fun currentViewName():String = views[LayerPathTracker.getCurrentPath()]?.getLayerName() ?: "no view is showing"

    /**
     * 是否含有view
     */
    fun containsView(view: Layer): Boolean = views.containsValue(view)

    /**
     * 添加view
     */
    fun setCurrentView(view: Layer) {
        views[LayerPathTracker.getCurrentPath()] = view
    }
}
