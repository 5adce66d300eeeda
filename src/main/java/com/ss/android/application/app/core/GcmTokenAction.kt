/*
 * Rx OnSubscribe that marks the controller ready, uploads the GCM token with code 101 and the
 * retry flag, then emits the upload result and completes.
 */
package com.ss.android.application.app.core

import rx.Observable
import rx.Subscriber

class GcmTokenAction(private val controller: AppController, code: Int, private val isIgnoreRetry: Boolean) : Observable.OnSubscribe<Boolean> {
    private val code: Int

    init {
        // The code passed in is not used; the action always runs with 101
        this.code = 101
    }

    override fun call(subscriber: Subscriber<in Boolean>?) {
        controller.isReady = true
        val result = AppController.uploadGcmToken(controller, code, isIgnoreRetry)
        // The result is emitted only to a live subscriber.
        if (subscriber != null && !subscriber.isUnsubscribed) {
            subscriber.onNext(result)
        }
        subscriber!!.onCompleted()
    }
}
