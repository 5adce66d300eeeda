/*
 * Collects feature names in two queues and, after a fixed wait, installs each resulting feature
 * one at a time through the installer, recording successes so later runs skip them. installFeature
 * turns a callback-based request into a suspend call. syncFeatureState reads the stored install
 * record and resets it when its version code differs from the channel id. It then installs
 * unrecorded business and queued features with delayed requests, then legacy ones with scheduled
 * requests, and finally writes the record back.
 */
package com.ss.android.buzz.init.dynamics

import com.bytedance.i18n.business.framework.init.service.FeatureInstallConfig
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager as DynamicInstaller
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.feature.StateCallback
import com.ss.android.commons.dynamic.installer.requests.builder.DelayedFeatureRequest
import com.ss.android.commons.dynamic.installer.requests.builder.FeatureRequest
import com.ss.android.commons.dynamic.installer.requests.builder.ScheduledFeatureRequest
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

object DynamicFeatureManager {

    @JvmField
    val queuedFeatures = LinkedList<String>()
    @JvmField
    val legacyFeatureNames = LinkedList<String>()

    fun queueFeature(featureName: String) {
        queuedFeatures.add(featureName)
    }

    // 旧版本中，需要安装的某一个功能模块的名称。
    fun queueFeatures(featureNameList: List<String>) {
        legacyFeatureNames.addAll(featureNameList)
    }

    suspend fun installFeature(
        featureName: String,
        installAction: (name: String) -> FeatureRequest
    ): FeatureResult {
        return coroutineScope {
            async {
                // Only the first onStateChanged resumes the wait. Later calls make resume throw
                // IllegalStateException, which is swallowed, so whatever state arrives first
                // becomes the result.
                suspendCancellableCoroutine<FeatureResult> { continuation ->
                    val callback = object : StateCallback {
                        override fun onStateChanged(data: FeatureResult) {
                            try {
                                continuation.resume(data)
                            } catch (e: IllegalStateException) {
                                // the continuation was already resumed
                            }
                        }
                    }
                    installAction(featureName)
                        .setCallback(callback)
                        .execute()
                }
            }
        }.await()
    }

    @JvmField
    val BUSINESS_FEATURE_NAMES = arrayOf(
        "dynamic_business_09", "dynamic_business_10",
        "dynamic_business_11", "dynamic_business_12",
        "dynamic_business_13", "dynamic_business_14",
        "dynamic_business_15", "dynamic_business_16",
        "dynamic_business_17", "dynamic_business_18",
        "dynamic_business_19", "dynamic_business_20"
    )

    //20s之后去接着安装队列里的模块。
    suspend fun syncFeatureState() {
        delay(20000)

        val info = DynamicFeatureModel.getInstance().requestedFeaturesInfos.value.let {
            // A fresh FeatureInstallConfig is stored at once when the channel id changes, so both
            // recorded lists start empty and every feature is tried again.
            if (AppConfig.appChannelId != it.mVersionCode) {
                FeatureInstallConfig().apply {
                    this.mVersionCode = AppConfig.appChannelId
                    DynamicFeatureModel.getInstance().requestedFeaturesInfos.setValue(this)
                }
            } else {
                it
            }
        }

        // Appended on every call, since the queue is not cleared.
        queuedFeatures.addAll(BUSINESS_FEATURE_NAMES)

        // Each name expands through getFeatureNames, and already recorded features are dropped.
        // For example, if A and B result and A is recorded, only B installs. Because map suspends
        // on each await, installs run in sequence.
        queuedFeatures.flatMap { it ->
            DynamicInstaller.getFeatureNames(it)
        }.filterNot { info.mDeferredInstalledFeatures.contains(it) }.map { feature ->
            installFeature(feature) { name ->
                DynamicInstaller.waitForInit()
                // Built inside installAction only after waitForInit returns, so every request
                // follows installer initialization.
                DelayedFeatureRequest(name).apply {
                    isDelayed = false
                    isSilent = true
                }
            }
        }.filter {
            it.isSuccess
        }.map {
            it.installFeatureList
        }.flatten().let {
            info.mDeferredInstalledFeatures.addAll(it)
        }

        // Same pipeline for legacy names, using ScheduledFeatureRequest; successes go into
        // mUnInstalledLegacyFeatures and are skipped next time.
        legacyFeatureNames.flatMap { it ->
            DynamicInstaller.getFeatureNames(it)
        }.filterNot { info.mUnInstalledLegacyFeatures.contains(it) }.map { feature ->
            installFeature(feature) { name ->
                DynamicInstaller.waitForInit()
                ScheduledFeatureRequest(name).apply { isSilent = true }
            }
        }.filter {
            it.isSuccess
        }.map {
            it.installFeatureList
        }.flatten().let {
            info.mUnInstalledLegacyFeatures.addAll(it)
        }

        // Runs even when nothing installed. When the version matched, info is the model's own
        // object, already changed in place.
        DynamicFeatureModel.getInstance().requestedFeaturesInfos.setValue(info)
    }
}
