/*
 * Names the cricket dynamic module and starts its install on demand. install asks
 * DynamicFeatureManager for a request builder for that module. It sets the builder cancelable,
 * split, not hidden and requiring restart, attaches moduleCallback for progress and executes it in
 * one chain.
 */
package com.ss.android.cricket.installer

import com.bytedance.i18n.appbrandservice.ManualDynamicInstaller
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureDownloadResult
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback

object CricketInstaller : ManualDynamicInstaller() {

    private var moduleName = "dynamic_business_10"

    override fun getModuleName(): String {
        return moduleName
    }

    private val moduleCallback = object : ModuleCallback {
        override fun onSplitState(data: FeatureResult) {

        }

        override fun onSplitStatus(data: FeatureDownloadResult) {

        }
    }

    fun install() {
        DynamicFeatureManager.getFeatureRequest(moduleName).run {
            isCancelable = true
            isSplit = true
            isHidden = false
            requiresRestart = true
            setProgressCallback(moduleCallback).execute()
        }
    }
}
