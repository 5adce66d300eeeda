/*
 * Holds the ops for one install request in three lists and runs them one after another inside a
 * single launched coroutine. Callers fill the lists through addOp, start or direct edits to
 * doFirstSequence and doLastSequence, then call runSequences. runSequences moves state from INIT
 * to RUNNING to COMPLETE. It reports the collected results to an optional listener, the request
 * observer and DynamicFeatureManager.buildContext. compareTo orders reducers so that a higher
 * request phase sorts first, and TimedOpJob polls canComplete to judge timeouts.
 */
package com.ss.android.commons.dynamic.installer.execute

import com.ss.android.commons.dynamic.installer.DynamicFeatureManager
import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import com.ss.android.commons.dynamic.installer.ops.install.TaskRunner
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import com.ss.android.commons.dynamic.installer.ops.utils.runAsync
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig
import com.ss.android.topbuzz.tools.dynamic.base.coroutines.BaseInstallJob
import com.ss.android.topbuzz.tools.dynamic.base.log.DynamicLog
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * runs the ops contained by an install request, in three sequences
 * @param context: context which holds the install request
 * @property async has async request relative op
 * @property state identify reducer state[INIT,RUNNING,COMPLETE]
 * @property doMiddleSequence ops executed in sequences
 * @property doFirstSequence ops executed first
 * @property doLastSequence ops executed at last
 */
class OpReducer(val context: OpContext) : Comparable<OpReducer?> {

    /**
     * Taken from request.finished when the reducer is built; InstallExecutor queues the reducer
     * when this is true and runs it directly when it is false.
     */
    var async: Boolean = context.request.finished
    var state = OpReducerState.INIT
    val doMiddleSequence: MutableList<OpExecutor> = LinkedList()
    val doFirstSequence: LinkedList<OpExecutor> = LinkedList()
    val doLastSequence: LinkedList<OpExecutor> = LinkedList()

    /**
     * True once runSequences has finished. It is also true earlier when DynamicFeatureManager
     * reports a positive id for the request's feature name; a null or non-positive id alone gives
     * false.
     */
    fun canComplete(): Boolean {
        return state == OpReducerState.COMPLETE ||
                DynamicFeatureManager.getFeatureId(context.request.featureName)?.let { it > 0 } == true
    }

    fun addOp(opHandler: TaskRunner, deducer: OpDeducer) {
        doMiddleSequence.add(OpExecutor(opHandler, deducer))
    }

    /**
     * Uses a fresh scope built from the request's executor unless one is passed, and returns the
     * launched Job without waiting for it; results reach callers only through the listener and
     * observers.
     */
    fun runSequences(
        scope: CoroutineScope = CoroutineScope(BaseInstallJob(context.request.executor)),
        listener: ReducerListener? = null
    ): Job {
        state = OpReducerState.RUNNING

        if (DebugConfig.enabled) {
            DynamicLog.log("InstallLogTag", "onOpHandleStart installFeatureList: ${context.featureNames}")
            DynamicLog.log("InstallLogTag", "onOpHandleStart, reducer:${this.toString()}")
        }

        DynamicFeatureManager.buildContext.onAllCompleted()
        val callback = context.request.observer
        callback?.onAllCompleted()

        //op-run sequence: doFirstSequence first, then doMiddleSequence, and doLastSequence last
        val sequence: MutableList<OpExecutor> = LinkedList<OpExecutor>().apply {
            addAll(doFirstSequence)
            addAll(doMiddleSequence)
            addAll(doLastSequence)
        }

        // Holds the result of the most recent op that actually ran; a skipped op leaves it
        // unchanged, so the next deducer sees the earlier result. The first deducer receives null.
        var lastResult: FeatureResult? = null
        val resultList = arrayListOf<FeatureResult>()

        return scope.launch {
            // a single op always runs; otherwise each op's deducer decides from the last result
            val needDeduce = sequence.size > 1
            sequence.forEach {
                // For status 1 with silent set, the deferred op's deducer is asked with the single
                // install op's result.
                if (!needDeduce || it.deducer.shouldExecute(lastResult)) {
                    // Each op is awaited before the next starts, so ops within one reducer never
                    // overlap.
                    val featureResult = runAsync(context, it.opHandler).await()
                    resultList.add(featureResult)
                    lastResult = featureResult
                }
            }

            // State becomes COMPLETE before any callback runs, so canComplete is already true
            // inside the listener and the observers.
            state = OpReducerState.COMPLETE
            listener?.onResult(resultList)
            if (DebugConfig.enabled) {
                DynamicLog.log("InstallLogTag", "onOpHandleEnd installFeatureList: ${context.featureNames}")
                DynamicLog.log("InstallLogTag", "onOpHandleEnd, reducer:${this@OpReducer}")
            }
            context.request.observer?.onStatesUpdated(resultList)
            DynamicFeatureManager.buildContext.onStatesUpdated(resultList)
        }
    }

    /**
     * Returns the other phase minus this phase. With phases 5 and 3, the reducer at 5 compares as
     * less, so ascending order puts higher phases first. A null other sorts after this reducer.
     */
    override fun compareTo(other: OpReducer?): Int {
        if (other == null) {
            return -1
        }
        return other.context.request.phase - this.context.request.phase
    }

    /**
     * Discards every op added earlier, including doFirstSequence and doLastSequence entries, and
     * keeps only this handler.
     */
    fun start(opHandler: TaskRunner) {
        doMiddleSequence.clear()
        doFirstSequence.clear()
        doLastSequence.clear()
        addOp(opHandler, ExecuteDeducers.alwaysExecuteDeducer)
    }

    /**
     * Without debug config this gives a brace followed by the default object string; with debug
     * config it lists the feature names and all three sequences.
     */
    override fun toString(): String {
        var str = "{${super.toString()}"
        if (DebugConfig.enabled) {
            str = "DFOpReducer: [\n" +
                    "installFeatureList: ${context.featureNames} \n" +
                    "doFirstSequence:$doFirstSequence; \n" +
                    "doMiddleSequence:$doMiddleSequence; \n" +
                    "doLastSequence:$doLastSequence}]\n"
        }
        return str
    }
}
