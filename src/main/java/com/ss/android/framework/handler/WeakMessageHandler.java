/*
 * Handler that passes each message to a listener held only through a WeakReference, so the handler
 * does not keep the listener alive. Once the listener is collected, messages are dropped without
 * effect.
 */
package com.ss.android.framework.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakMessageHandler extends Handler {
    public WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void onMessage(Message message);
    }

    /**
     * Without a looper argument, the base Handler constructor binds to the calling thread's
     * looper.
     */
    public WeakMessageHandler(MessageListener messageListener) {
        this.listenerRef = new WeakReference<>(messageListener);
    }

    public WeakMessageHandler(Looper looper, MessageListener messageListener) {
        super(looper);
        this.listenerRef = new WeakReference<>(messageListener);
    }

    @Override
    public void handleMessage(Message message) {
        MessageListener messageListener = this.listenerRef.get();
        // Both a collected listener and a null message make the call a no-op.
        if (messageListener != null && message != null) {
            messageListener.onMessage(message);
        }
    }
}
