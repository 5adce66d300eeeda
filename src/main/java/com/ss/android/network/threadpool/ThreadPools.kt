/*
 * Holds the app's shared coroutine dispatchers as statically reachable singletons. Most of them
 * wrap an executor in ExecutorDispatcher, so work the executor rejects is dropped; two of them
 * target the main thread. The fast main dispatcher posts through a Handler from asHandler, which
 * sends asynchronous messages where the platform allows. fastMainContext adds a supervisor job and
 * a reporting exception handler on top of that dispatcher. Every value is created when the object
 * is first touched, so the two fixed pools and the layout pool are built at that point.
 */
package com.ss.android.network.threadpool

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.ss.android.framework.statistic.ExceptionReporter
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object ThreadPools {

    @JvmStatic
    val apiDispatcher: ExecutorDispatcher = ExecutorDispatcher(SSThreadPoolProvider.API_EXECUTOR)

    @JvmStatic
    val backgroundDispatcher: ExecutorDispatcher = ExecutorDispatcher(SSThreadPoolProvider.BACKGROUND_EXECUTOR)

    @JvmStatic
    val immediateDispatcher: ExecutorDispatcher = ExecutorDispatcher(SSThreadPoolProvider.IMMEDIATE_EXECUTOR)

    @JvmStatic
    val commonDispatcher: ExecutorDispatcher = ExecutorDispatcher(SSThreadPoolProvider.COMMON_EXECUTOR)

    /** The main thread, as the coroutines library dispatches to it. */
    @JvmStatic
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    /**
     * 用于主线程执行的调度器，
     * 使用异步Handler调度方式
     */
    @JvmStatic
    val fastMainDispatcher: HandlerDispatcher =
        asHandler(Looper.getMainLooper(), true).asCoroutineDispatcher("fast-main")

    /**
     * This is a getter, so each read builds a fresh SupervisorJob with no parent: one failed child
     * does not cancel its siblings. Uncaught errors are reported wrapped in a RuntimeException
     * whose message is fast_main: followed by the context.
     */
    @JvmStatic
    val fastMainContext: CoroutineContext
        get() = SupervisorJob(null)
            .plus(fastMainDispatcher)
            .plus(object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    ExceptionReporter.reportException(
                        RuntimeException(
                            "fast_main:$context",
                            exception
                        )
                    )
                }
            })

    /**
     * A two-thread pool that uses Executors' unbounded queue, so it rejects work only after
     * shutdown; fixedDispatcher below is a separate pool of the same shape.
     */
    @JvmStatic
    val serviceDispatcher = ExecutorDispatcher(Executors.newFixedThreadPool(2))

    @JvmStatic
    val fixedDispatcher = ExecutorDispatcher(Executors.newFixedThreadPool(2))

    /**
     * 用于布局预加载的调度器。
     */
    @JvmStatic
    val layoutPreloadDispatcher = ExecutorDispatcher(
        ExceptionReportingThreadPool(
            SSThreadPoolProvider.poolSize,
            SSThreadPoolProvider.poolSize * 2,
            10L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            SSThreadFactory("Layout-Preload", SSThreadPriority.HIGH)
        )
    )

    /**
     * Picks the Handler by API level: below 16 a plain Handler, from 28 Handler.createAsync, and
     * in between the hidden (Looper, Callback, boolean) constructor found by reflection, with a
     * plain Handler when that constructor is absent.
     */
    @JvmStatic
    fun asHandler(looper: Looper, async: Boolean): Handler {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return Handler(looper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Handler.createAsync(looper)
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(looper)
        }
        return ctor.newInstance(looper, null, true)
    }
}
