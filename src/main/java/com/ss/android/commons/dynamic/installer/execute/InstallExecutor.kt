/*
 * Builds an OpReducer for an install request and fills it with ops that depend on the request
 * status. It then either hands the reducer to InstallerRegistry.workShop or runs its sequences
 * right away, depending on reducer.async. A status outside 1 to 4 adds no ops, so the reducer runs
 * an empty sequence and still reports completion.
 */
package com.ss.android.commons.dynamic.installer.execute

import com.ss.android.commons.dynamic.installer.lifecycle.InstallerRegistry
import com.ss.android.commons.dynamic.installer.ops.handlers.CancelInstallOpHandler
import com.ss.android.commons.dynamic.installer.ops.handlers.DeferredInstallOpHandler
import com.ss.android.commons.dynamic.installer.ops.handlers.SingleInstallOpHandler
import com.ss.android.commons.dynamic.installer.ops.handlers.UninstallOpHandler
import com.ss.android.commons.dynamic.installer.ops.utils.context.OpContext
import com.ss.android.commons.dynamic.installer.requests.InstallRequest

internal object InstallExecutor {
    fun execute(request: InstallRequest) {
        val reducer = OpReducer(OpContext(request))
        when (request.status) {
            1 -> {                                           //response for a common async or blocking install request
                reducer.addOp(SingleInstallOpHandler(), ExecuteDeducers.failFallbackDeducer)
                if (request.silent) {                        //response for request behaviored defer-installing when downloading
                    // The deferred op sits in doLastSequence, so it runs after the single install
                    // op. It runs only if the fail-fallback deducer accepts the install op's
                    // result.
                    reducer.doLastSequence.add(OpExecutor(DeferredInstallOpHandler(), ExecuteDeducers.failFallbackDeducer))
                }
            }
            // start clears all three sequences and adds one op with alwaysExecuteDeducer, so only
            // this handler runs.
            2 -> reducer.start(DeferredInstallOpHandler())   // deferred install
            3 -> reducer.start(UninstallOpHandler())         // uninstall
            4 -> reducer.start(CancelInstallOpHandler())     // cancel
        }

        when (reducer.async) {
            true -> InstallerRegistry.workShop.enqueueOp(reducer)
            false -> reducer.runSequences()
        }
    }
}
