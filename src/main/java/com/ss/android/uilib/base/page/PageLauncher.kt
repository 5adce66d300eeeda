/*
 * Declares a lifecycle-bound page that can start activities and wait for their results.
 * ResultDelegate holds at most one pending CompletableDeferred, drops it when the bound owner
 * resumes, and completes it from onActivityResult with the result code and data intent.
 */
package com.ss.android.uilib.base.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred

interface PageLauncher : LifecycleOwner {

    class ResultDelegate {
        /**
         * Completed at most once and then cleared, so a second result with the same code finds
         * nothing to complete.
         */
        private var pendingResult: CompletableDeferred<Result>? = null
        private val observers: MutableSet<Observer> = mutableSetOf()

        fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // A pending result that is still open when the bound owner resumes is
                    // discarded without being completed.
                    pendingResult = null
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
            })
        }

        fun onActivityResult(launcher: PageLauncher, requestCode: Int, resultCode: Int, intent: Intent?) {
            // Only request code 31966 completes the pending result; the result code and intent are
            // wrapped unchanged in Result.
            if (requestCode == 31966) {
                pendingResult?.run {
                    pendingResult = null
                    complete(Result(resultCode, intent))
                }
            }
            observers.toList().forEach {
            }
        }

        companion object {
        }
    }

    interface Observer

    data class Result(val resultCode: Int, val data: Intent?)

    val context: Context?

    fun startActivity(intent: Intent, options: Bundle?)

}
