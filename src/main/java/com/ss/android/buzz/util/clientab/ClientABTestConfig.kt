/*
 * Declares the client-side experiments, each owning an inclusive range of buckets and the group
 * names it assigns. tryEnterClientAB admits a bucket inside the range and names its group through
 * group. group first checks a filter that is evaluated once and then makes a random choice seeded
 * by the bucket, so the same bucket always lands in the same group.
 */
package com.ss.android.buzz.util.clientab

import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.cache.ServiceRegistry
import kotlin.random.Random

/**
 * 客户端 AB 实验配置
 *     1. Enum 的 start、end 字段为命中实验的抽桶范围
 *     2. 不满足 Filter 的用户直接分配到 filteredGroupName 分组
 */
enum class ClientABTestConfig(
    val id: String,
    val start: Int,
    val end: Int,
    val controlGroupName: String,
    val testGroupName: String,
    val filteredGroupName: String = "filtered",
    val isValid: Boolean = true,
    private var filter: () -> Boolean = { true }
) {
    // Buckets 600 to 799 inclusive, 200 of the 1000 values. The filter uses and, so both services
    // are queried even when the first check fails.
    Stream_Domain(
        id = "stream_domain",
        start = 600,
        end = 799,
        controlGroupName = "stream_control",
        testGroupName = "stream_test",
        filter = {
            // Only a first launch (no cold-start config saved yet) on a non-debug network enters.
            (ServiceRegistry.getFirst(PlayerControls::class.java).hasCachedConfig().not() and ServiceRegistry.getFirst(NetworkService::class.java).isEnabled())
        }
    ),
    HeloLayer_Style1(
        id = "helo_layer_test1",
        start = 100,
        end = 199,
        controlGroupName = "layer_no_control",
        testGroupName = "layer_1_test"
    ),
    HeloLayer_Style2(
        id = "helo_layer_test2",
        start = 200,
        end = 299,
        controlGroupName = "layer_2_control",
        testGroupName = "layer_3_test"
    ),
    Language_Style(
        id = "language_style",
        start = 900,
        end = 999,
        controlGroupName = "language_control",
        testGroupName = "language_test"
    ),
    Launch_Privacy_Policy_Dialog(
        id = "launch_privacy_policy_dialog",
        start = 300,
        end = 399,
        controlGroupName = "launch_privacy_policy_control",
        testGroupName = "launch_privacy_policy_test"
    );

    // The filter runs at most once per constant per process, on the first group call, and its
    // result stays fixed afterwards.
    private val isPassFilter by lazy {
        filter()
    }

    // 是否命中试验
    fun tryEnterClientAB(threeDigitBucket: Int): HitClientAB? =
        if (this.start > threeDigitBucket || this.end < threeDigitBucket) null else HitClientAB(id, group(threeDigitBucket))

    // 获取分组名
    // 1. 判断 Filter
    // 2. 根据抽桶值分配试验组和对照组
    fun group(threeDigitBucket: Int): String =
        if (this.isPassFilter) {
            // Seeded with the bucket, so the branch depends only on the bucket: every device with
            // bucket 650 gets the same one.
            if (Random(threeDigitBucket).nextBoolean()) {
                this.testGroupName
            } else {
                this.controlGroupName
            }
        } else {
            // Users failing the filter still count as hit but get this name, which ClientABManager
            // passes to defaultGroup.
            this.filteredGroupName
        }
}
