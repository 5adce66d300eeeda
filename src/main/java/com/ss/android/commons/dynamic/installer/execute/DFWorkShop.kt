/*
 * Runs queued install ops one at a time on a dedicated handler thread, picking by priority from a
 * lock-guarded queue. Callers add ops through enqueueOp, which posts a command, and handleMessage
 * then drives a three-state machine through tryExecuteNext. The shared callback turns each op's
 * results into a command. That command either finishes the op or parks it in the fail, wait or
 * pause line. Delayed retry commands and activity resumes send parked ops back through enqueueOp.
 */
package com.ss.android.commons.dynamic.installer.execute

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.graph.InstallConstants
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.lifecycle.LifecycleCallbacks
import com.ss.android.commons.dynamic.installer.ops.utils.logDebug
import com.ss.android.commons.dynamic.installer.ops.utils.logMessage
import com.ss.android.commons.dynamic.installer.ops.utils.logTrace
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import java.util.LinkedList
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DFWorkShop: Handler.Callback, LifecycleCallbacks {

  /**
   * IDLE lets tryExecuteNext start the next op and RUNNING means one op holds executingOp. PENDING
   * blocks new starts until CMD_TRY_MOVE_NEXT_SYNC sets IDLE again.
   */
  enum class State {
    IDLE, RUNNING, PENDING
  }

  companion object {
    val OP_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(15L)

    /**
     * 1000 ms is the pause before CMD_TRY_MOVE_NEXT_SYNC after an op is discarded or sent to wait.
     */
    val RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(1)

    const val CMD_NEW_OP_ENQUEUE = 0
    const val CMD_PRE_TASK_FINISH = 1
    const val CMD_OP_FAILED_BY_OTHER_REASONS = 2
    const val CMD_OP_FAILED_BY_BACKGROUND_RESTRICT = 3
    const val CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW = 4
    const val CMD_OP_DISCARD_SO_MOVE_NEXT = 5
    const val CMD_PIPELINE_EMPTY = 6
    const val CMD_APP_MAY_ENTER_FOREGROUND_SYNC = 7
    const val CMD_FAIL_RETRY_SYNC = 8
    const val CMD_WAIT_RETRY_SYNC = 9
    const val CMD_TRY_MOVE_NEXT_SYNC = 10
    const val CMD_CANCEL_CURRENT_OP = 11

    val CMD_NAMES = mapOf(
      CMD_NEW_OP_ENQUEUE to "CMD_NEW_OP_ENQUEUE",
      CMD_PRE_TASK_FINISH to "CMD_PRE_TASK_FINISH",
      CMD_OP_FAILED_BY_OTHER_REASONS to "CMD_OP_FAILED_BY_OTHER_REASONS",
      CMD_OP_FAILED_BY_BACKGROUND_RESTRICT to "CMD_OP_FAILED_BY_BACKGROUND_RESTRICT",
      CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW to "CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW",
      CMD_OP_DISCARD_SO_MOVE_NEXT to "CMD_OP_DISCARD_SO_MOVE_NEXT",
      CMD_PIPELINE_EMPTY to "CMD_PIPELINE_EMPTY",
      CMD_APP_MAY_ENTER_FOREGROUND_SYNC to "CMD_APP_MAY_ENTER_FOREGROUND_SYNC",
      CMD_FAIL_RETRY_SYNC to "CMD_FAIL_RETRY_SYNC",
      CMD_WAIT_RETRY_SYNC to "CMD_WAIT_RETRY_SYNC",
      CMD_TRY_MOVE_NEXT_SYNC to "CMD_TRY_MOVE_NEXT_SYNC",
      CMD_CANCEL_CURRENT_OP to "CMD_CANCEL_CURRENT_OP"
    )

  }

  private val handler: Handler

  /**
   * Callers of enqueueOp may be on any thread, so every access goes through queueLock.
   */
  private val opQueue = PriorityQueue<OpReducer>()

  /**
   * Ops that failed for other reasons wait here until CMD_FAIL_RETRY_SYNC re-enqueues them.
   */
  private val failLine = LinkedList<OpReducer>()

  private val waitLine = LinkedList<OpReducer>()

  /**
   * Ops stopped by the background restriction wait here until an activity resumes. The shown code
   * changes all three lines only from handleMessage, so only on the handler thread.
   */
  private val pauseLine = LinkedList<OpReducer>()

  private val queueLock = Any() //添加request的锁

  private var executingOp: TimedOpJob? = null

  /**
   * Clearing this makes any later result from a released or cancelled op be ignored.
   */
  @Volatile
  private var activeListener: ReducerListener? = null

  @Volatile
  private var state = State.IDLE

  /**
   * The thread is started before its looper is read, and every command then runs on it in order.
   */
  init {
    val handlerThread = HandlerThread("dynamics_sync_thread")
    handlerThread.start()
    handler = Handler(handlerThread.looper, this)
  }

  private fun takeNextOp(): OpReducer? {
    return synchronized(queueLock) {
      opQueue.poll()
    }
  }

  /**
   * Every resume flushes pauseLine, since the app may be back in the foreground.
   */
  override fun onActivityResumed(activity: Activity) {
    handler.sendEmptyMessage(CMD_APP_MAY_ENTER_FOREGROUND_SYNC)
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    //No Op
  }

  override fun onActivityStarted(activity: Activity) {
    //No Op
  }

  override fun onActivityPaused(activity: Activity) {
    //No Op
  }

  override fun onActivityStopped(activity: Activity) {
    //No Op
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    //No Op
  }

  override fun onActivityDestroyed(activity: Activity) {
    //No Op
  }

  /**
   * Unlike requeueAndIdle, only a RUNNING shop becomes PENDING. The next op then waits for
   * CMD_TRY_MOVE_NEXT_SYNC instead of starting at once.
   */
  private fun requeueAndPend(lineForExecutingOp: LinkedList<OpReducer>?) {
    releaseExecutingOp(lineForExecutingOp)
    if (State.RUNNING == state) {
      setState(State.PENDING)
    }
  }

  private fun requeueAndIdle(lineForExecutingOp: LinkedList<OpReducer>?) {
    releaseExecutingOp(lineForExecutingOp)
    setState(State.IDLE)
  }

  private fun setState(newState: State) {
    logTrace("DFWorkShop","$state moveTo Next State: $newState")
    this.state = newState
  }

  /**
   * With a line given, the current op is appended to it for a later retry, and with null it is
   * dropped. Either way, clearing activeListener stops old results from reaching callback.
   */
  private fun releaseExecutingOp(lineForExecutingOp: LinkedList<OpReducer>?) {
    lineForExecutingOp?.apply {
      executingOp?.op?.apply {
        context.request.autoStart = false //重试不需要自动启动
        context.putExtra("INNER_EXTRA_KEY_IS_RETRY",true) //标记下是重试的
        add(this)
      }
    }
    executingOp = null
    activeListener = null
  }

  private fun tryExecuteNext(checkCurrentOpCompleted: Boolean) {
    logTrace("DFWorkShop", "current state : ${this.state}")
    when (state) {
      State.IDLE -> takeNextOp()?.run {
        val listener = object : ReducerListener {
          override fun onResult(resultList: List<FeatureResult>) {
            // This forwards only while the listener is still active, so a result from a timed-out
            // or released op cannot finish the op that replaced it.
            if (activeListener === this) callback.onResult(resultList)
          }
        }
        activeListener = listener
        executingOp = TimedOpJob(this, runSequences(listener = listener))
        setState(State.RUNNING)
        if (DebugConfig.enabled) {
          DynamicLog.print("DFWorkShop execute next : \n ${executingOp?.op}")
        }
      }
      State.RUNNING -> {
        // Example: from CMD_CANCEL_CURRENT_OP checkCurrentOpCompleted is true, so an op whose
        // isOpComplete is false is cancelled before it times out.
        if(executingOp?.isTimedOut() == true || (checkCurrentOpCompleted && executingOp?.isOpComplete() != true)) {
          logDebug("DFWorkShop", "cancel op because op job timeout")
          activeListener = null
          executingOp?.job?.apply {
            //判断后在执行。避免已经成功的任务走后续的监听回调
            if (!isCompleted) {
              // The join runs in a coroutine, so the handler thread does not wait for the job to
              // stop.
              GlobalScope.launch {
                this@apply.cancel()
                join()
              }
              logTrace("DFWorkShop","releaseExecutingOp job is NotCompleted, so cancel it: ${executingOp?.op}")
            }
          }
          //retry after some time !
          sendMessage(CMD_OP_FAILED_BY_OTHER_REASONS)
        }
      }
      State.PENDING -> {
        logTrace("DFWorkShop", "current State is Pending")
      }
    }
  }

  fun sendMessage(cmd: Int) {
    handler.sendEmptyMessage(cmd)
    logTrace("DFWorkShop", "sendMessage msgType: ${CMD_NAMES[cmd]}")
  }

  /**
   * The op is queued under queueLock, and its command is handled later on the handler thread.
   */
  fun enqueueOp(op: OpReducer) {
    synchronized(queueLock) {
      opQueue.add(op)
    }

    // A phase-4 request still waits in opQueue, but first asks the handler to cancel the running
    // op.
    if(op.context.request.phase == 4){
      sendMessage(CMD_CANCEL_CURRENT_OP)
    } else {
      sendMessage(CMD_NEW_OP_ENQUEUE)
    }

    if (DebugConfig.enabled) {
      DynamicLog.log("DFWorkShop enqueue $op")
    }
  }

  override fun handleMessage(msg: Message): Boolean {
    msg?.let {
      logTrace("DFWorkShop", "handleMessage msgType: ${CMD_NAMES[msg.what]}")
    }

    when (msg?.what) {
      CMD_NEW_OP_ENQUEUE -> {
        tryExecuteNext(false)
      }

      CMD_CANCEL_CURRENT_OP -> {
        //优先取消当前正在执行的
        val sessionId = executingOp?.op?.let { DynamicFeatureManager.getFeatureId(it.context.featureName) }
        // A non-null id is used as the split install session id and cancelled through the Play
        // split install manager.
        if(sessionId != null) {
          logTrace("DFWorkShop", "cancel request ${executingOp?.op?.context?.featureName}; sessionId: ${sessionId}")
          SplitInstallManagerFactory.create(executingOp!!.op!!.context.appContext).cancelInstall(sessionId as Int)
        } else {
          //没找到正在执行的会话，则检查当前任务
          tryExecuteNext(true)
        }
      }

      CMD_PRE_TASK_FINISH -> {
        requeueAndIdle(null)
        tryExecuteNext(false)
      }
      // A retry is scheduled after DEFAULT_CALLBACK.readTimeout, and a retry that is already
      // waiting is not pushed back.
      CMD_OP_FAILED_BY_OTHER_REASONS -> {
        requeueAndIdle(failLine)
        sendMessageDelayed(
          CMD_FAIL_RETRY_SYNC,
          InstallConstants.DEFAULT_CALLBACK.readTimeout
        )
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop failLine[${failLine.size}]: \n $failLine")
        }
        tryExecuteNext(false)
      }
      CMD_OP_FAILED_BY_BACKGROUND_RESTRICT -> {
        requeueAndIdle(pauseLine)
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop pauseLine[${pauseLine.size}]: \n $pauseLine")
        }
        tryExecuteNext(false)
      }

      CMD_FAIL_RETRY_SYNC -> {
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop failLine[${failLine.size}]: \n $failLine")
        }
        // The loop iterates a copy so it can remove from failLine while looping. Each op goes back
        // through enqueueOp.
        failLine.toList().forEach {
          failLine.remove(it)
          enqueueOp(it)
        }
      }

      CMD_WAIT_RETRY_SYNC -> {
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop waitLine[${waitLine.size}]: \n $waitLine")
        }
        waitLine.toList().forEach {
          waitLine.remove(it)
          enqueueOp(it)
        }
      }

      // The op is dropped. After RETRY_DELAY_MS, CMD_TRY_MOVE_NEXT_SYNC finds executingOp null, so
      // it only sets IDLE and starts the next op.
      CMD_OP_DISCARD_SO_MOVE_NEXT -> {
        requeueAndPend(null)
        sendMessageDelayed(CMD_TRY_MOVE_NEXT_SYNC, RETRY_DELAY_MS)
      }

      CMD_APP_MAY_ENTER_FOREGROUND_SYNC -> {
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop pauseLine[${pauseLine.size}]: \n $pauseLine")
        }
        pauseLine.toList().forEach {
          pauseLine.remove(it)
          enqueueOp(it)
        }
      }

      CMD_TRY_MOVE_NEXT_SYNC -> {
        requeueAndIdle(failLine)
        tryExecuteNext(false)
      }

      // The op waits in waitLine for DEFAULT_CALLBACK.connectTimeout. The shop resumes after only
      // RETRY_DELAY_MS, so later ops are not blocked by it.
      CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW -> {
        requeueAndPend(waitLine)
        sendMessageDelayed(CMD_WAIT_RETRY_SYNC, InstallConstants.DEFAULT_CALLBACK.connectTimeout)
        if (DebugConfig.enabled) {
          DynamicLog.log(msg = "DFWorkShop waitLine[${waitLine.size}]: \n $waitLine")
        }
        sendMessageDelayed(CMD_TRY_MOVE_NEXT_SYNC, RETRY_DELAY_MS)
      }

    }

    return true
  }

  /**
   * The per-op listener forwards results here. The callback never changes state itself: it only
   * posts a command, and the handler thread applies it.
   */
  private val callback = object : ReducerListener {
    override fun onResult(resultList: List<FeatureResult>) {
      // Example: [success, failure with errorCode -7] picks the failure and gives
      // CMD_OP_FAILED_BY_BACKGROUND_RESTRICT. An empty list gives null, which skips every check
      // and ends in the other-reasons retry unless the request is not cancelable.
      val result = resultList.firstOrNull{!it.isSuccess} ?: resultList.getOrNull(0)

      if (DebugConfig.enabled) {
        DynamicLog.log("DFWorkShop", "Task Finish\n excutingOp: ${executingOp?.op}\n  resultData: $result \n")
      }

      logMessage("DFWorkShop", "task Finish $result")
      if (result?.isSuccess == true) {
        sendMessage(CMD_PRE_TASK_FINISH)
        return
      }

      // A request that is not cancelable gets no retry and is discarded on its first failure.
      executingOp?.op?.apply {
        context.request.apply {
          if (!cancelable) {
            logDebug("DFWorkShop", "discard op because backgroundRetryIfFail is false")
            sendMessage(CMD_OP_DISCARD_SO_MOVE_NEXT)
            return
          }
        }
      }

      //不支持后台安装时，等下次回到前台再重试
      if (result?.errorCode == -7) {
        sendMessage(CMD_OP_FAILED_BY_BACKGROUND_RESTRICT)
        return
      }

      if (result?.cancelBySilentInstall == true || result?.finalStatus == 7 ) {
        // 10 * 1024 * 1024 is 10,485,760 bytes. Larger downloads are discarded and smaller ones
        // wait in waitLine.
        if(result.totalBytesToDownload > 10 * 1024 * 1024) {
          logDebug("DFWorkShop", "exceedSilentInstallThreshold")
          sendMessage(CMD_OP_DISCARD_SO_MOVE_NEXT)
        }else {
          //如果静默安装引导的安装，后续任务不需要阻塞
          sendMessage(CMD_OP_FAILED_BY_CONFIRM_DISALLOW_SHOW)
        }
        return
      }
      if (result?.errorCode == -2) {
        logDebug("DFWorkShop", "discard op because MODULE_UNAVAILABLE")
        sendMessage(CMD_OP_DISCARD_SO_MOVE_NEXT)
        return
      }

      logDebug("DFWorkShop", "retry op because FAILED_BY_OTHER_REASONS")
      sendMessage(CMD_OP_FAILED_BY_OTHER_REASONS)

    }
  }

  /**
   * If a command of this kind is already queued, this call does nothing, so repeated failures
   * cannot delay a pending retry further.
   */
  private fun sendMessageDelayed(cmd: Int, delay: Long, removeOther:Boolean = false) {
    if (true == handler.hasMessages(cmd)) {
      logTrace(
        "DFWorkShop",
        "AlREADY HAS, SO DISCARD sendMessageDelayed msgType: ${CMD_NAMES[cmd]}, delayTime: $delay"
      )
      return
    }
    handler.removeMessages(cmd)

    handler.sendEmptyMessageDelayed(cmd, delay)
    logTrace(
      "DFWorkShop",
      "sendMessageDelayed msgType: ${CMD_NAMES[cmd]}, delayTime: $delay"
    )
  }
}
