/*
 * Decides which PreloadItems in an ordered list preload around a visible window from startIndex to
 * endIndex. rebalance keeps the visible items ACTIVE, splits what maxPreload leaves between the
 * two sides, starts items within that budget and stops those beyond it. onItemFinished marks an
 * item FINISH, refunds a unit to its side and, when quota allows, starts the next IDLE item past
 * that side's cursor. One ReentrantLock guards quota changes and item starts.
 */
package com.ss.android.utils.queue

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 预加载队列工具类，采用双向分配器模式
 * 
 * 该工具类集中管理预加载状态：
 * 1. 使用额度配额控制左右两侧预加载数量
 * 2. 当收到预加载目标完成信号时，允许一个额外的预加载任务
 * 3. 可选的双向模式，可在两侧预加载
 */
class PreloadQueue(private val maxPreload: Int = 2, var bidirectional: Boolean = false) : PreloadTarget {

    // 用于跟踪当前窗口的状态
    var startIndex: Int = 0
    /**
     * startIndex 0 with endIndex -1 is an empty window: rebalance skips the visible pass and
     * offers all of maxPreload rightwards from index 0.
     */
    var endIndex: Int = -1

    // 额度追踪
    private var leftQuota: Int = 0
    /**
     * Quotas are fixed by rebalance; the remaining counters fall as items start and rise in
     * onItemFinished, capped at the quotas.
     */
    private var rightQuota: Int = 0
    private var leftRemaining: Int = 0
    private var rightRemaining: Int = 0

    // 预加载项列表和映射
    private val lock: Lock = ReentrantLock()
    /**
     * Indexes into items are what the window and cursors mean; onItemFinished resolves keys
     * through itemMap.
     */
    val items = mutableListOf<PreloadItem>()
    val itemMap = mutableMapOf<String, PreloadItem>()

    // 追踪上次已知的左右索引
    private var leftCursor: Int = -1
    /**
     * Each holds the farthest item rebalance started or kept on its side; onItemFinished resumes
     * searching just beyond it.
     */
    private var rightCursor: Int = -1

    private var active: Boolean = true

    /**
     * 添加预加载项列表
     */
    fun addItems(newItems: List<PreloadItem>): PreloadQueue {
        lock.withLock {
            items.addAll(newItems)
        }
        return this
    }
    fun clearAll() {
        lock.withLock {
            // 1. 停止所有预加载项
            items.forEach { item ->
                item.stop()
            }
            // 2. 清空列表
            items.clear()
        }
    }

    /**
     * 根据当前索引范围重新分配配额并平衡队列
     */
    fun rebalance() = lock.withLock {
        // 首先处理当前可见项
        var visibleIndexes = ArrayList<Int>()
        var leftIndexes = ArrayList<Int>()
        var rightIndexes = ArrayList<Int>()
        // 第一遍遍历，处理当前可见项，不需要消耗额度
        if (startIndex >= 0 && endIndex >= startIndex) {
            // IDLE or FAILED items are started and RUNNING or ACTIVE ones kept, all ending ACTIVE;
            // FINISH items are skipped and not counted, while every counted item lowers what
            // maxPreload leaves for the sides.
            for (i in startIndex..endIndex) {
                val itemInfo = items[i]
                //当前可见项，只管执行，不需要额度
                if (itemInfo.currentState == PreloadState.IDLE || itemInfo.currentState == PreloadState.FAILED) {
                    itemInfo.onStateChange(PreloadState.ACTIVE)
                    itemInfo.preLoad()
                    visibleIndexes.add(i)
                } else if (itemInfo.currentState == PreloadState.RUNNING || itemInfo.currentState == PreloadState.ACTIVE) {
                    itemInfo.onStateChange(PreloadState.ACTIVE)
                    visibleIndexes.add(i)
                }
            }
        }

        // 计算额度消耗
        val usedQuota = visibleIndexes.size
        // E.g. maxPreload 5 with one visible item leaves 4, split 2 and 2 when bidirectional, else
        // 0 and 4; an odd 3 splits 1 and 2, and 0 or less gives both sides 0.
        val availableQuota = maxPreload - usedQuota
        // 分配左侧和右侧额度
        leftQuota = if (bidirectional && availableQuota > 0) availableQuota / 2 else 0
        rightQuota = if (availableQuota > 0) availableQuota - leftQuota else 0
        leftRemaining = leftQuota

        // 从当前点向左（索引较低）处理项目
        for (i in startIndex - 1 downTo 0) {
            // Walking outward gives the nearest items the quota; an item already running still
            // spends a unit, and once the quota is gone running items further out are stopped and
            // set IDLE.
            val itemInfo = items[i]
            //左方有额度就执行
            if (leftRemaining > 0) {
                if (itemInfo.currentState == PreloadState.IDLE || itemInfo.currentState == PreloadState.FAILED) {

                    itemInfo.onStateChange(PreloadState.RUNNING)
                    itemInfo.preLoad()
                    leftCursor = i
                    leftRemaining--
                    leftIndexes.add(i)
                } else if (itemInfo.currentState == PreloadState.RUNNING || itemInfo.currentState == PreloadState.ACTIVE) {
                    itemInfo.onStateChange(PreloadState.RUNNING)
                    leftCursor = i  // 继续追踪以备将来使用
                    leftRemaining--
                    leftIndexes.add(i)
                }
            } else {
                //左方没有额度，如果当前执行，就停止
                if (itemInfo.currentState == PreloadState.RUNNING || itemInfo.currentState == PreloadState.ACTIVE) {
                    itemInfo.onStateChange(PreloadState.IDLE)
                    itemInfo.stop()
                }
            }
        }

        // 处理右侧项目，左侧剩余额度并入右侧
        rightRemaining = rightQuota + leftRemaining

        // Unspent left quota joined the right budget above, e.g. left quota 2 with one item left
        // of the window moves 1 unit right, which can exceed rightQuota; this walk mirrors the
        // left one.
        for (i in endIndex + 1 until items.size) {
            val itemInfo = items[i]
            //右方有额度就执行
            if (rightRemaining > 0) {
                if (itemInfo.currentState == PreloadState.IDLE || itemInfo.currentState == PreloadState.FAILED) {

                    itemInfo.onStateChange(PreloadState.RUNNING)
                    itemInfo.preLoad()
                    rightCursor = i
                    rightRemaining--
                    rightIndexes.add(i)
                } else if (itemInfo.currentState == PreloadState.ACTIVE || itemInfo.currentState == PreloadState.RUNNING) {
                    itemInfo.onStateChange(PreloadState.RUNNING)
                    rightCursor = i  // 继续追踪以备将来使用
                    rightRemaining--
                    rightIndexes.add(i)
                }
            } else {
                //右方没有额度，如果当前执行，就停止
                if (itemInfo.currentState == PreloadState.RUNNING || itemInfo.currentState == PreloadState.ACTIVE) {
                    itemInfo.onStateChange(PreloadState.IDLE)
                    itemInfo.stop()
                }
            }
        }


    }

    /**
     * PreloadTarget接口的回调实现。当预加载项目完成时，
     * 我们允许从相应的边界增加一个额外的项目
     */
    override fun onItemFinished(key: String) {
        // Unknown keys, FINISH items and items missing from the list are ignored, so a repeated
        // completion refunds nothing.
        val itemInfo = itemMap[key] ?: return
        if (itemInfo.currentState == PreloadState.FINISH) return
        val itemIndex = items.indexOf(itemInfo)
        if (itemIndex < 0) return

        // Only a finish before the window while the left side has quota refunds left; visible,
        // right-side and unidirectional finishes refund right.
        lock.withLock {
            //首先判断任务是左边还是右边，然后给对应额度+1
            if (leftQuota > 0
            // 元素index < startIndex：说明完成的元素是左侧元素
            && itemIndex < startIndex
            ) {
                leftRemaining++
            } else {
                rightRemaining++
            }
            //如果增加后超出leftQuota,就不要多余的额度
            if (leftQuota >= 1 && leftRemaining > leftQuota) {
                leftRemaining = leftQuota
            }
            // E.g. rightQuota 2 with 2 still unspent: the refund makes 3, cut back to 2.
            if (rightRemaining > rightQuota) {
                rightRemaining = rightQuota
            }
            //完成项设置为FINISH
            itemInfo.onStateChange(PreloadState.FINISH)

            //判断是否还有额度
            var hasLaunch = false
            //左边有额度，并且index<当前startIndex,选择左侧模型拉起
            if (leftRemaining > 0 && itemIndex < startIndex) {
                // 从当前停止处向左搜索
                for (i in leftCursor - 1 downTo 0) {
                    // The search runs from just below leftCursor and takes the first IDLE item;
                    // FAILED items are passed over here, unlike in rebalance.
                    val nextItem = items[i]
                    if (nextItem.currentState == PreloadState.IDLE ) {
                        nextItem.onStateChange(PreloadState.RUNNING)
                        nextItem.onStateChange(PreloadState.RUNNING)
                        nextItem.preLoad()
                        leftCursor = i
                        leftRemaining--
                        hasLaunch = true
                        break
                    }
                }
            }
            //左侧没有拉起任务，或者index>endIndex，且右侧有额度
            if (!hasLaunch || itemIndex > endIndex ) {
                // 右侧拉起
                if (rightRemaining > 0  ) {
                    // 从当前停止处向右搜索
                    for (i in rightCursor + 1 until items.size) {
                        // E.g. a visible item finishing in unidirectional mode refunds right and
                        // can start the first IDLE item above rightCursor.
                        val nextItem = items[i]
                        if (nextItem.currentState == PreloadState.IDLE ) {
                            nextItem.onStateChange(PreloadState.RUNNING)

                            nextItem.preLoad()
                            rightCursor = i
                            rightRemaining--
                            break
                        }
                    }
                }
            }
        }
    }
}
