package com.ss.android.topbuzz.tools.dynamic.base.coroutines

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Coroutine context for install work: runs on the given executor, and one failed child does not
 * cancel the others.
 */
@Suppress("FunctionName")
fun BaseInstallJob(executor: Executor): CoroutineContext = SupervisorJob() + executor.asCoroutineDispatcher()
