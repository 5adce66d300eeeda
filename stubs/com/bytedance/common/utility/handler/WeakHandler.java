// Stand-in for the base utility library's WeakHandler (not on the class path): a Handler that
// holds its callback weakly and hands each message to it.
package com.bytedance.common.utility.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> callback;

    /** On the calling thread's looper. */
    public WeakHandler(IHandler callback) {
        this(Looper.myLooper(), callback);
    }

    public WeakHandler(Looper looper, IHandler callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler target = callback.get();
        if (target != null && msg != null) {
            target.handleMsg(msg);
        }
    }
}
