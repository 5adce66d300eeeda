/*
 * Acts as TextureView's SurfaceTextureListener and holds VideoCallbacks.Callback objects as keys
 * of a concurrent map. On availability, size change and destruction it wraps the SurfaceTexture in
 * a SurfaceTextureRef and walks the current keys. The ConcurrentHashMap lets callbacks be added or
 * removed from another thread during a walk without ConcurrentModificationException, and rejects
 * null keys.
 */
package com.ss.android.application.article.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.ss.android.application.article.video.api.VideoCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SurfaceTextureDispatcher implements TextureView.SurfaceTextureListener {
    public Map<VideoCallbacks.Callback, Object> listeners = new ConcurrentHashMap<>();

    public static final class SurfaceTextureRef {
        public SurfaceTextureRef(SurfaceTexture surface) {
            this.texture = surface;
        }
        public SurfaceTexture texture;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        final SurfaceTextureRef s = new SurfaceTextureRef(surface);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, so its
        // release is left to the app.
        return false;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        final SurfaceTextureRef s = new SurfaceTextureRef(surface);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        final SurfaceTextureRef s = new SurfaceTextureRef(surface);
        for (final VideoCallbacks.Callback callback : listeners.keySet()) {
        }
    }

    /**
     * Per-frame updates are ignored and no callbacks are walked.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
