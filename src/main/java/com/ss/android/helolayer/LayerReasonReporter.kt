/*
 * Turns a numeric filter reason for a layer into one LayerControllerFilterEvent and sends it
 * through EventReporter. The event names the layer and gives a readable reason. Some reasons add
 * extra info, read at the moment of the call from LayerPathTracker, ViewRegistry or the show
 * counter.
 */
package com.ss.android.helolayer

import android.text.TextUtils
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.event.LayerControllerFilterEvent

/**
 * 曝光过滤策略上报
 *
 */
object LayerReasonReporter {
    /**
     * Each code maps to one fixed reason string. Any code not listed is reported as "Unknown
     * reason", so a new code needs its own branch to be told apart.
     */
    fun reportReason(layer: Layer, reason: Int) {
        val layerName = layer.getLayerName()
        when (reason) {
            5 -> EventReporter.report(LayerControllerFilterEvent(layerName, "success", ""))
            10 -> EventReporter.report(LayerControllerFilterEvent(layerName, "time interval not match", ""))
            8 -> EventReporter.report(LayerControllerFilterEvent(layerName, "max times not match", ""))
            9 -> EventReporter.report(LayerControllerFilterEvent(layerName, "launch times interval not match", ""))
            1 -> EventReporter.report(LayerControllerFilterEvent(layerName, "Current provider is showing", ViewRegistry.currentViewName()))
            3 -> EventReporter.report(LayerControllerFilterEvent(layerName, "function CanShow return false", ""))
            7 -> EventReporter.report(LayerControllerFilterEvent(layerName, "show after launch times not match", ""))
            6 -> EventReporter.report(LayerControllerFilterEvent(layerName, "show after install interval not match", ""))
            2 -> {
                var currentPath = LayerPathTracker.getCurrentPath()
                // When the current path is empty, the extra info becomes that path, then " : ",
                // then the fragment names, so the event still carries fragment context.
                if (TextUtils.isEmpty(currentPath)) {
                    currentPath = StringBuffer().append(LayerPathTracker.getCurrentPath())
                        .append(" : ")
                        .append(LayerPathTracker.getFragmentNames()).toString()
                }
                EventReporter.report(LayerControllerFilterEvent(layerName, "Current path not match", currentPath))
            }
            // The extra info is the session show count at report time, turned into a string.
            4 -> EventReporter.report(LayerControllerFilterEvent(layerName, "Over show count limit", LayerConfigManager.showCounter.sessionShowCount.toString()))
            else -> EventReporter.report(LayerControllerFilterEvent(layerName, "Unknown reason", ""))
        }
    }
}
