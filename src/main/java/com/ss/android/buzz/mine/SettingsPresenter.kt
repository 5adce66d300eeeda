package com.ss.android.buzz.mine

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import com.bytedance.i18n.business.framework.legacy.service.task.TaskController
import com.bytedance.i18n.cache.ServiceRegistry
import java.lang.ref.WeakReference

/**
 * The settings page's work off the view: clearing the cache behind its progress dialog.
 */
class SettingsPresenter(val context: Context?, val settingsView: SettingsView, val progressListener: TaskController.ProgressListener) {
    /** The progress dialog shown while the cache is cleared. */
    var dialogRef: WeakReference<Dialog>? = null

    interface SettingsView {
        fun isPageActive(): Boolean
    }

    /**
     * Clears the cache (the cache task's cancel deletes the cached files) in the background, then
     * closes the progress dialog and has the size worked out again, which the page shows.
     */
    class ClearCacheTask(val presenter: SettingsPresenter) : AsyncTask<Void, Void, Unit>() {
        override fun doInBackground(vararg params: Void?) {
            ServiceRegistry.getFirst(TaskController::class.java).cancel()
        }

        override fun onPostExecute(result: Unit) {
            if ((presenter.context as? Activity)?.isDestroyed != true) {
                presenter.dialogRef?.get()?.dismiss()
            }
            ServiceRegistry.getFirst(TaskController::class.java).getState()
        }
    }
}
