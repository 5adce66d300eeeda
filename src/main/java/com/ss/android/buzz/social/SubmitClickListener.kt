/*
 * Shows the progress dialog, then runs submitProfile on the API dispatcher.
 */
package com.ss.android.buzz.social

import android.view.View
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitClickListener(val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.progressDialog.show()
        val viewModel = activity.viewModel
        // This new scope has its own job and is not tied to the activity, so destroying the
        // activity does not cancel the submit.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            submitProfile(viewModel)
        }
    }
}
