/*
 * Loads the player's native library, shipped in a dynamically delivered feature, and tracks
 * whether that load succeeded. initialize stores the application context and starts a download
 * request whose progress callback is installListener; a successful download passes that context to
 * install. install first tries loading the library directly and, if that throws, falls back to
 * installSplitCompat, which installs SplitCompat before loading again. Each stage sends an
 * analytics event, and isReady reports the loaded flag left by the most recent load attempt.
 */
package com.ss.android.buzz.init.dynamics

import android.content.Context
import com.bytedance.i18n.business.framework.init.service.ProcessChecker
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.ss.android.buzz.event.sendEvent
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureDownloadResult
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.ModuleCallback
import com.ss.android.utils.ExceptionReporter

/** 动态下载 player libs 的帮助类 */
class PlayerDynamicFeatureHelper : ProcessChecker {
    private val tag = "TTPlayerDynamicFeatureHelper"
    private val featureName = "dynamic_business_09"
    private val moduleName = "ttmplayer"
    /** 是否成功加载 libs */
    private var loaded = false
    /**
     * Set by initialize and null before it runs, so a download callback or fallback load before
     * then loads nothing and counts as a failure.
     */
    private var appContext: Context? = null

    private val installListener = object : ModuleCallback {
        override fun onSplitState(data: FeatureResult) {
            DynamicFeatureEvents.DownloadEvent().run {
                // On failure the error code and exception message are attached before success is
                // set to 0.
                success = if (data.isSuccess) {
                    1
                } else {
                    errorCode = data.errorCode
                    errorMessage = data.exception?.message
                    0
                }
                this.sendEvent()
            }
            if (data.isSuccess) {
                appContext?.let(::install)
            }
        }

        override fun onSplitStatus(data: FeatureDownloadResult) {
        }
    }

    override fun isReady() = loaded

    private fun installSplitCompat(): Boolean {
        // With no stored context this yields false without attempting a load.
        val result = appContext?.let {
            SplitCompat.install(it)
            try {
                SplitInstallHelper.loadLibrary(it, moduleName)
                true
            } catch (e: Throwable) {
                // isRetry = true marks this as the second attempt, made after install's direct
                // load failed.
                reportError(e, isRetry = true)
                false
            }
        } ?: false
        loaded = result
        return result
    }

    /** 是否已经安装 libs */
    override fun isInstalled() = DynamicFeatureManager.isFeatureInstalled(featureName).also {
        // Sends an install-state event on every call, not only the first.
        DynamicFeatureEvents.InstallStateEvent().apply { isInstalled = if (it) 1 else 0 }.sendEvent()
    }

    /** 安装 libs */
    override fun install(context: Context): Boolean {
        val result = try {
            SplitInstallHelper.loadLibrary(context, moduleName)
            true
        } catch (e: Throwable) {
            reportError(e, isRetry = false)
            // The fallback's result becomes install's result; the fallback also sets loaded
            // itself, and the assignment below sets it to the same value.
            installSplitCompat()
        }
        DynamicFeatureEvents.LibraryLoadEvent().apply { success = if (result) 1 else 0 }.sendEvent()
        loaded = result
        return result
    }

    override fun initialize(context: Context) {
        appContext = context.applicationContext

        val request = DynamicFeatureManager.getFeatureRequest(featureName)
            .apply {
                isCancelable = false
                isSplit = false
                isHidden = false
                requiresRestart = true
            }
            .setProgressCallback(installListener)
        request.execute()

        emptyList<String>()
            .map { it.startsWith("", false) }
    }

    private fun reportError(e: Throwable, isRetry: Boolean) {
        // Reporter failures are swallowed so the failure event below is still sent and the
        // caller's fallback still runs.
        try {
            ExceptionReporter.report(e)
        } catch (ignore: Throwable) {
        }
        DynamicFeatureEvents.LibraryLoadFailedEvent().apply {
            isInstalled = if (DynamicFeatureManager.isFeatureInstalled(featureName)) 1 else 0
            this.isRetry = if (isRetry) 1 else 0
        }.sendEvent()
    }
}
