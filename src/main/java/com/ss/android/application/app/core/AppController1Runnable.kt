/*
 * Runnable that passes its AppController to AppController.addNotifyMessage when run.
 */
package com.ss.android.application.app.core

class AppController1Runnable(private val appController: AppController) : Runnable {
    override fun run() {
        AppController.addNotifyMessage(appController)
    }
}
