/*
 * Fans each user lifecycle event out to every IUserContext found through ServiceRegistry, sorted
 * by descending priority, and runs queued events one round at a time. Listeners enqueue
 * PendingTask entries through addPendingTask. dispatchPending claims the running flag, takes the
 * head task, and dispatchTask calls the matching on* method, which launches one coroutine per
 * context. Each coroutine runs its context through safeRun, adds to the shared counter in
 * countDispatch, then calls dispatchPending, so the last context to finish releases the flag and
 * starts the next task. Until onInit sets initialized, only InitIdleHandler or InitRunnable
 * dispatch, and only when the head task is Init.
 */
package com.ss.android.buzz.context

import android.os.MessageQueue
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.framework.page.ConnectionStateNotifier
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.slideback.SlideBackManager
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.context.IUserContext
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object UserContextDispatcher : IUserContext {

    /**
     * Contexts in priority order; its size is the number of completions countDispatch waits for in
     * each round. Only onInit adds to it.
     */
    private val contexts = arrayListOf<IUserContext>()
    private val pendingTasks = ConcurrentLinkedQueue<IUserContext.PendingTask>()
    /**
     * Number of contexts that have finished the current round; reset to zero by dispatchTask and
     * when dispatchPending finds nothing to run.
     */
    private val pendingCounter = AtomicInteger(0)
    /**
     * True while a round is in flight; dispatchPending claims it with compareAndSet so only one
     * caller starts a round at a time.
     */
    private val dispatchRunning = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)
    private val lock = Any()
    /**
     * Id passed to the last onLogin, or zero after onLogout; AccountStateListener compares the
     * session id against it.
     */
    private var currentUserId: Long = 0
    /**
     * Placeholder data for Logout tasks, whose handler ignores the data.
     */
    private val emptyData = Any()
    private val dispatchExecutor = ThreadPools.fixedDispatcher

    override fun getPriority() = IUserContext.Priority.PROXY

    override fun onEnterForeground(enterPage: String) {
        contexts.forEach {
            // Each context gets its own coroutine on the shared executor, so contexts may run
            // concurrently and finish out of launch order; every event method below repeats this
            // launch, count and dispatch pattern.
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.Foreground) {
                    it.onEnterForeground(enterPage)
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    override fun onEnterBackground(leavePage: String) {
        contexts.forEach {
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.Background) {
                    it.onEnterBackground(leavePage)
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    override fun onLanguageSelected(locale: String) {
        contexts.forEach {
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.LanguageSelected) {
                    it.onLanguageSelected(locale)
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    override fun onInit() {
        // Contexts are discovered, sorted and stored before any coroutine is launched, so
        // contexts.size is already final when countDispatch compares against it.
        ServiceRegistry.iterator(IUserContext::class.java)
            .asSequence()
            .toMutableList()
            .apply { sortWith(PriorityComparator) }
            .apply {
                contexts.addAll(this)
                forEach {
                    CoroutineScope(dispatchExecutor).launch {
                        safeRun(it, IUserContext.Task.Init) {
                            it.onInit()
                        }
                        countDispatch()
                        dispatchPending()
                    }
                }
            }
        // Set once the fan-out is launched, not once it completes; from here on addPendingTask
        // dispatches immediately.
        initialized.set(true)
    }

    override fun onLogin(userId: Long) {
        // Recorded before the fan-out, so AccountStateListener sees the new id right away.
        currentUserId = userId
        contexts.forEach {
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.Login) {
                    it.onLogin(userId)
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    override fun onLogout() {
        currentUserId = 0L
        contexts.forEach {
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.Logout) {
                    it.onLogout()
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    override fun onMainActivityCreated(activity: AppCompatActivity?) {
        // The argument is ignored, and every context receives the activity reported by
        // SlideBackManager, which is why dispatchTask can pass null.
        val currentActivity = SlideBackManager.currentActivity()
        contexts.forEach {
            CoroutineScope(dispatchExecutor).launch {
                safeRun(it, IUserContext.Task.MainCreated) {
                    it.onMainActivityCreated(currentActivity)
                }
                countDispatch()
                dispatchPending()
            }
        }
    }

    private object PriorityComparator : Comparator<IUserContext> {
        override fun compare(o1: IUserContext, o2: IUserContext): Int {
            // Higher priority values sort first: with o2 at 3 and o1 at 1, the result is 2, which
            // places o2 ahead.
            return o2.getPriority().value - o1.getPriority().value
        }
    }

    /**
     * dispatch the head task if its type equals [task]; with a null [task], dispatch the head task whatever its type
     */
    fun dispatchPending(task: IUserContext.Task? = null) {
        // If a round is already running, the call does nothing; the dispatchPending call in that
        // round's last coroutine picks up the queue later.
        if (dispatchRunning.compareAndSet(false, true)) {
            var state = IUserContext.DispatchState.Fail
            if (task != null) {
                val taskData = pendingTasks.peek()
                // When the head is another task type or the queue is empty, state stays Fail and
                // no dispatch happens.
                if (taskData != null && taskData.task == task) {
                    pendingTasks.remove()
                    dispatchTask(taskData.task, taskData.data)
                    state = IUserContext.DispatchState.Success
                }
            } else {
                pendingTasks.poll()?.run {
                    dispatchTask(this.task, this.data)
                    state = IUserContext.DispatchState.Success
                }
            }
            when (state) {
                IUserContext.DispatchState.Success -> Unit
                IUserContext.DispatchState.Fail -> {
                    // Fail means nothing was started, so the counter and flag are reset to let the
                    // next addPendingTask or coroutine start a round.
                    pendingCounter.set(0)
                    dispatchRunning.set(false)
                }
            }
        }
    }

    // the running flag is cleared once every context has handled the current task
    private fun countDispatch() {
        // With three contexts, the third completion returns 3, equal to the size, and clears the
        // flag; the dispatchPending that follows in that coroutine then takes the next task.
        if (pendingCounter.addAndGet(1) == contexts.size) {
            dispatchRunning.set(false)
        }
    }

    private fun dispatchTask(task: IUserContext.Task, data: Any?) {
        // Reset before the fan-out so that countDispatch counts only this round's completions.
        pendingCounter.set(0)
        when (task) {
            // Foreground, Background and LanguageSelected need String data and Login needs a Long;
            // the other tasks ignore their data.
            IUserContext.Task.Foreground ->
                onEnterForeground(data as String)
            IUserContext.Task.Background ->
                onEnterBackground(data as String)
            IUserContext.Task.Login ->
                onLogin(data as Long)
            IUserContext.Task.Logout ->
                onLogout()
            IUserContext.Task.MainCreated ->
                onMainActivityCreated(null)
            IUserContext.Task.Init -> onInit()
            IUserContext.Task.LanguageSelected -> onLanguageSelected(data as String)
        }
    }

    fun addPendingTask(taskData: IUserContext.PendingTask, propagation: Boolean) {
        pendingTasks.add(taskData)
        // Before onInit has run, or when propagation is false, the task only waits in the queue
        // for a later dispatchPending.
        if (propagation && initialized.get())
            dispatchPending()
    }

    private fun safeRun(context: IUserContext, task: IUserContext.Task, function: () -> Unit) {
        try {
            // The elapsed time is discarded. Only Exception subclasses are caught and reported
            // with the task name, context class and exception, so one failing context still lets
            // countDispatch advance.
            measureTimeMillis(function)
        } catch (ex: Exception) {
            val msg = "${task.name} ${context.javaClass.simpleName} + $ex"
            ExceptionReporter.report(msg)
        }
    }

    private class PageVisibilityListener : ConnectionStateNotifier.ConnectionStateListener {
        /**
         * onDisconnected queues a Foreground task and onConnected queues a Background task, each
         * carrying the page name.
         */
        override fun onDisconnected(enterPage: String) {
            addPendingTask(
                IUserContext.PendingTask(IUserContext.Task.Foreground, enterPage),
                true
            )
        }

        override fun onConnected(leavePage: String) {
            addPendingTask(
                IUserContext.PendingTask(IUserContext.Task.Background, leavePage),
                true
            )
        }
    }

    private object AccountStateListener : LoginResultCallback {
        override fun onLoginResult(success: Boolean, errorCode: Int, params: AccountParams?) {
            val session = UserSessionManager.getInstance()
            // The success flag and error code are not read; only the session's current state
            // decides what is queued.
            if (session.isLoggedIn) {
                val currentId = UserSessionManager.getInstance().userId
                // With no recorded user, a Login is queued. With a different recorded user, Logout
                // is queued before Login so the queue runs them in that order. With the same user,
                // nothing is queued.
                if (currentUserId <= 0) {
                    addPendingTask(
                        IUserContext.PendingTask(IUserContext.Task.Login, currentId),
                        true
                    )
                } else {
                    if (currentUserId != currentId) {
                        addPendingTask(
                            IUserContext.PendingTask(IUserContext.Task.Logout, emptyData),
                            true
                        )
                        addPendingTask(
                            IUserContext.PendingTask(IUserContext.Task.Login, currentId),
                            true
                        )
                    }
                }
            }
        }
    }

    private class LogoutTaskListener : AccountActionListener {
        override fun onSuccess() {
            addPendingTask(IUserContext.PendingTask(IUserContext.Task.Logout, emptyData), true)
        }

        /**
         * A failed logout queues nothing.
         */
        override fun onError(errorCode: Int, errorMessage: String?) = Unit
    }

    object InitIdleHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            dispatchPending(IUserContext.Task.Init)
            // Returning false removes the handler from the message queue after this one idle pass.
            return false
        }
    }

    object InitRunnable : Runnable {
        override fun run() {
           // Dispatches only when the head task is Init; otherwise dispatchPending releases the
           // flag and nothing runs.
           dispatchPending(IUserContext.Task.Init)
        }
    }

}
