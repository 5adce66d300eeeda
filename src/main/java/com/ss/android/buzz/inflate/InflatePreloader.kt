/*
 * Inflates layouts ahead of use and holds the pending results until a screen needs them.
 * PreloadRunnable.run gathers preload specs from every registered LayoutProvider. It turns each
 * SizeSpec into a task that queues count asynchronous inflations into viewPool, wraps each
 * PreloadTasks with its own action, and runs all tasks in ascending priority. takePooledView later
 * removes views from the head of each deque. preloadCounts tracks the requested copies per layout,
 * and defaultParams counts inflation attempts and failures.
 */
package com.ss.android.buzz.inflate

import android.content.Context
import android.view.LayoutInflater
import android.view.LayoutInflaterHooks
import android.view.View
import android.widget.FrameLayout
import com.bytedance.i18n.business.preload.LayoutProvider
import com.bytedance.i18n.business.preload.PreloadTask as PreloadTasks
import com.bytedance.i18n.business.preload.SizeSpec
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.tablayout.widget.InflateMonitor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

object InflatePreloader {

    /**
     * Holds each SizeSpec's count, set while tasks are built, before any inflation starts.
     * takePooledView decrements it on every hit. A later SizeSpec for the same layoutId overwrites
     * the earlier count.
     */
    val preloadCounts = mutableMapOf<Int, Int>()

    // Pending preloaded views, keyed by layout id.
    val viewPool: ConcurrentHashMap<Int, Deque<Deferred<View?>>> = ConcurrentHashMap<Int, Deque<Deferred<View?>>>()

    /**
     * inflateCount goes up at the start of every async inflation and failedCount on each caught
     * exception, so inflateCount includes the failed attempts.
     */
    val defaultParams = InflateMonitor.Counters()

    /**
     * Lower priority values run first because run sorts in ascending order.
     */
    class PreloadTask(val priority: Int, val action: () -> Unit)

    /**
     * Collection and scheduling happen synchronously on the thread that runs this. Only the
     * inflations move to layoutPreloadDispatcher, so run can return before any view is ready.
     */
    class PreloadRunnable(private val context: Context) : Runnable {
        override fun run() {
            // Built from the application context rather than the passed one, so preloaded views
            // are inflated against this themed context.
            val inflaterContext = LayoutInflaterHooks.createThemedContext(context.applicationContext)

            val tasks = mutableListOf<PreloadTask>()

            val layoutProviders =
                ServiceRegistry.iterator(LayoutProvider::class.java)
                    .asSequence()
                    .asIterable()
            // Providers are visited in registry order, and each one may contribute several specs.
            val codeHolders = layoutProviders.flatMap { p ->
                p.preloadLayouts
            }
            // For a SizeSpec, count is the number of copies of layoutId at the given
            // priority. PreloadTasks bring their own action. Anything else is dropped.
            val codeHolderTasks = codeHolders.mapNotNull { task ->
                when (task) {
                    is SizeSpec -> {
                        // Because mapNotNull finishes before any action runs, every count is
                        // recorded before inflation begins.
                        preloadCounts[task.layoutId] = task.count
                        return@mapNotNull PreloadTask(task.priority) {
                            val layoutId = task.layoutId
                            val count = task.count
                            if (LayoutInflaterHooks.debugLogEnabled) {
                                ResourceNameCache.getResourceName(inflaterContext, layoutId)
                            }

                            // Each iteration appends one Deferred. With count 3, three independent
                            // inflations start, the deque grows by three, and consumers take them
                            // in queue order. A count of 0 or less queues nothing.
                            for (i in 0 until count) {
                                val applicationInflater = LayoutInflater.from(inflaterContext)
                                viewPool.getOrPut(layoutId) { LinkedList() }
                                    .addLast(GlobalScope.async(ThreadPools.layoutPreloadDispatcher) {
                                        try {
                                            defaultParams.inflateCount.incrementAndGet()
                                            System.currentTimeMillis()
                                            if (LayoutInflaterHooks.debugLogEnabled) {
                                                ResourceNameCache.getResourceName(
                                                    applicationInflater.context,
                                                    layoutId
                                                )
                                            }
                                            // A wrapped inflater goes through inflateWithFallback,
                                            // and any other inflater uses plain inflate. Both pass
                                            // a throwaway FrameLayout as root with attachToRoot
                                            // false, so the view gets layout params from it
                                            // without being attached.
                                            if (applicationInflater is LayoutInflaterHooks.WrappedLayoutInflater) {
                                                return@async applicationInflater.inflateWithFallback(
                                                    layoutId,
                                                    FrameLayout(applicationInflater.context),
                                                    false
                                                ).apply {
                                                    if (LayoutInflaterHooks.debugLogEnabled) {
                                                        System.currentTimeMillis()
                                                        ResourceNameCache.getResourceName(
                                                            applicationInflater.context,
                                                            layoutId
                                                        )
                                                    }
                                                }
                                            } else {
                                                return@async applicationInflater.inflate(
                                                    layoutId,
                                                    FrameLayout(applicationInflater.context),
                                                    false
                                                ).apply {
                                                    if (LayoutInflaterHooks.debugLogEnabled) {
                                                        System.currentTimeMillis()
                                                        ResourceNameCache.getResourceName(
                                                            applicationInflater.context,
                                                            layoutId
                                                        )
                                                    }
                                                }

                                            }
                                        } catch (e1: Exception) {
                                            // The exception is swallowed and the Deferred
                                            // completes with null, so getCompleted later yields
                                            // null instead of rethrowing.
                                            defaultParams.failedCount.incrementAndGet()
                                            ExceptionReporter.reportException(e1)
                                            null
                                        }
                                    })
                            }
                        }
                    }

                    is PreloadTasks -> {
                        // An external task keeps its own priority and action, and the action runs
                        // directly on this thread.
                        PreloadTask(task.priority, task.preloadAction)
                    }
                    else -> {
                        null
                    }
                }
            }

            tasks.addAll(codeHolderTasks)

            // sortedBy is stable, so tasks with equal priority keep provider order. For SizeSpec
            // tasks the order only decides when inflations start, not when they finish.
            tasks.sortedBy { it.priority }.forEach {
                it.action()
            }
        }
    }
}
