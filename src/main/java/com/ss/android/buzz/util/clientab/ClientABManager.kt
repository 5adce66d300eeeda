/*
 * Keeps at most one client-side A/B experiment hit per device at a time and routes callers to the
 * matching branch. A bucket from 0 to 999 is taken from the user id in test mode and otherwise
 * from a saved device id. That bucket is matched against each experiment's range, and the first
 * hit is cached in memory and saved to ClientAbPrefs. ensureInitialized loads any saved hit once,
 * and chooseGroup calls it before isHitConfig so a saved assignment is reused instead of drawn
 * again. One lock guards both the one-time load and the first draw.
 */
package com.ss.android.buzz.util.clientab

import android.content.Context

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.kit.string.StringUtils

import java.math.BigInteger
import java.security.SecureRandom

object ClientABManager {

    /**
     * Set only after cachedHitGroup is assigned, so a thread that sees true also sees the loaded
     * hit.
     */
    @Volatile
    private var initialized = false
    private val lock = Object()

    /**
     * Valid experiments keyed by id; if two constants share an id, the first declared one is kept.
     * Experiments with isValid false are absent, so they are never hit or drawn.
     */
    private val groupMap: Map<String, ClientABTestConfig> =
        ClientABTestConfig.values()
            .filter { it.isValid }
            .groupBy { it.id }
            .map { it.key to it.value[0] }
            .toMap()

    // 缓存一次命中ABTest的结果
    // 如果为null，则代表未命中
    @Volatile
    var cachedHitGroup: HitClientAB? = null
        private set

    /**
     * Double-checked locking: the volatile flag skips the lock after the first call, and the inner
     * check stops two racing threads from loading twice.
     */
    fun ensureInitialized() {
        if (!initialized) {
            synchronized(lock) {
                if (!initialized) {
                    cachedHitGroup = fetchHitGroup()
                    initialized = true
                }
            }
        }
    }

    // 获取Client AB 命中信息，为空说明没有命中
    private fun fetchHitGroup(): HitClientAB? {
        return try {
            // A saved hit is kept only if its id and group name are both non-empty and the id
            // still names a valid experiment; otherwise the device counts as not yet assigned.
            val clientAbResult = ClientAbPrefs.hitClientAbConfig.value ?: return null
            val clientAbTestConfig = groupMap[clientAbResult.id]
            val isValidTestConfig = clientAbTestConfig?.isValid ?: false
            if (!StringUtils.isEmpty(clientAbResult.id) && !StringUtils.isEmpty(clientAbResult.hit_group_name)
                && isValidTestConfig
            ) {
                clientAbResult
            } else null
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }

    /**
     * 抽桶
     */
    fun getThreeDigitBucket(invokeFrom: String): Int {
        // In test mode a user id of 123456 gives bucket 456; otherwise the bucket is the absolute
        // hash of androidID modulo 1000.
        val userId = ServiceRegistry.getFirst(AppInfo::class.java).getUserId()
        val threeDigitBucket = if (AppConfig.isTestMode && userId > 0) {
            (userId % 1000).toInt()
        } else {
            // 调试标签（未使用）
            "${invokeFrom}_getLastAbsThreeNumber"
            // 抽桶只看 androidId
            Math.abs(androidID.hashCode()) % 1000
        }
        return threeDigitBucket
    }

    /**
     * 是否命中ABTest
     * @param targetAbTestGroup ABTest 相关信息
     */
    private fun isHitConfig(targetAbTestGroup: ClientABTestConfig): Boolean {
        if (groupMap[targetAbTestGroup.id] == null) return false
        // Once a hit is cached, only that experiment's id matches, so a device in one experiment
        // reads as not hit for every other.
        val cachedClientAbWrapper = cachedHitGroup
        return if (cachedClientAbWrapper != null) {
            targetAbTestGroup.id == cachedClientAbWrapper.id
        } else {
            synchronized(lock) {
                // Checked again under the lock, since another thread may have drawn while this one
                // waited.
                cachedHitGroup?.let { return targetAbTestGroup.id == it.id }
                val clientABTest =
                    targetAbTestGroup.tryEnterClientAB(getThreeDigitBucket("hitClientABTest"))
                // A miss is not cached, so the next call draws again.
                if (clientABTest != null) {
                    cachedHitGroup = clientABTest
                    ClientAbPrefs.hitClientAbConfig.setValue(clientABTest)
                }
                targetAbTestGroup.id == clientABTest?.id
            }
        }
    }

    /**
     * UT抽桶
     * @param targetAbTestGroup ABTest 相关信息
     * @param defaultGroup 默认分支
     * @param controlGroup 对照组分支
     * @param testGroup 实验组分支
     */
    fun <T> chooseGroup(
        targetAbTestGroup: ClientABTestConfig,
        defaultGroup: (
            isHit: Boolean, hitId: String
        ) -> T,
        controlGroup: (id: String) -> T,
        testGroup: (id: String) -> T
    ): T {
        // Must run first; without it a saved hit would be ignored and a fresh draw could replace
        // it.
        ensureInitialized()
        return if (isHitConfig(targetAbTestGroup)) {
            // A hit whose group name is neither the control nor the test name, such as the
            // filtered group, goes to defaultGroup with isHit true.
            when (val id: String = cachedHitGroup?.hit_group_name ?: "empty_group_name") {
                targetAbTestGroup.controlGroupName -> {
                    controlGroup(id)
                }
                targetAbTestGroup.testGroupName -> {
                    testGroup(id)
                }
                else -> {
                    defaultGroup(true, id)
                }
            }
        } else {
            defaultGroup(false, "")
        }
    }

    /**
     * Resolved once per process on first use, which also saves any newly made id.
     */
    private val androidID: String by lazy {
        resolveAndroidId(BaseApplication.getInstance())
    }

    fun resolveAndroidId(context: Context): String {
        // A missing stored id is filled from AppUtils.getUdid and saved before it is checked.
        var androidId = ClientAbPrefs.secureAndroidIdConfig.typedValue
        if (androidId.isNullOrEmpty()) {
            androidId = AppUtils.getUdid(context)
            ClientAbPrefs.secureAndroidIdConfig.setValue(androidId)
        }

        return try {
            // Ids that are empty, equal to this fixed value, or shorter than 13 characters are
            // replaced by a random one.
            if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c" || androidId.length < 13) {
                // 80位随机数转16进制串
                var randomStr =
                    BigInteger(80, SecureRandom()).toString(16)
                randomStr = if (randomStr.startsWith("-")) {
                    randomStr.substring(1)
                } else randomStr

                // 补足13位16进制串
                var fillCount = 13 - randomStr.length
                if (fillCount > 0) {
                    val sb = StringBuilder()
                    while (fillCount > 0) {
                        sb.append('F')
                        fillCount--
                    }
                    sb.append(randomStr)
                    randomStr = sb.toString()
                }
                ExceptionReporter.report(
                    IllegalStateException("android id illegal, androidId = $androidId, generate new one!")
                )
                // Saved so the same replacement id, and thus the same bucket, is used on later
                // launches.
                ClientAbPrefs.secureAndroidIdConfig.setValue(randomStr)
                return randomStr
            } else {
                androidId
            }
        } catch (e: Exception) {
            // On failure the stored or udid value is returned unchanged, and a null becomes "0".
            ExceptionReporter.report(e)
            androidId
        } ?: "0"
    }
}
