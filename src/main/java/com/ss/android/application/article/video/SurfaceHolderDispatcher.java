/*
 * Acts as a SurfaceHolder.Callback and holds VideoCallbacks.Callback objects as keys of a
 * concurrent map. On each surface create, change or destroy event it wraps the holder in a
 * SurfaceHolderRef and walks the current keys. Since the map is a ConcurrentHashMap, callbacks can
 * be added or removed from another thread during a walk without ConcurrentModificationException,
 * and null keys are rejected.
 */
package com.ss.android.application.article.video;

import android.view.SurfaceHolder;

import com.ss.android.application.article.video.api.VideoCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SurfaceHolderDispatcher implements SurfaceHolder.Callback {
    public Map<VideoCallbacks.Callback, Object> listeners = new ConcurrentHashMap<>();

    /**
     * Mutable box around a SurfaceHolder; the public field can be read or replaced by whoever
     * receives it.
     */
    public static final class SurfaceHolderRef {
        public SurfaceHolderRef(SurfaceHolder holder) {
            this.holder = holder;
        }
        public SurfaceHolder holder;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        final SurfaceHolderRef h = new SurfaceHolderRef(holder);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        final SurfaceHolderRef h = new SurfaceHolderRef(holder);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        final SurfaceHolderRef h = new SurfaceHolderRef(holder);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
    }
}
