/*
 * Presents a RemoteChunkHandler as a local ChunkHandler. The two long arguments go across
 * unchanged, and the Action argument is itself wrapped in an ActionStub so the remote side can
 * call back into it.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.Action;
import com.ss.android.socialbase.downloader.listener.ChunkHandler;
import com.ss.android.socialbase.downloader.b.RemoteChunkHandler;

public final class ChunkHandlerAdapter implements ChunkHandler {
    private final RemoteChunkHandler delegate;

    public ChunkHandlerAdapter(RemoteChunkHandler remoteChunkHandler) {
        this.delegate = remoteChunkHandler;
    }

    @Override
    public final boolean handle(long j, long j2, Action action) {
        try {
            return this.delegate.handle(j, j2, action == null ? null : new ActionStub(action));
        } catch (RemoteException e) {
            e.printStackTrace();
            // On a RemoteException the handler reports false, which callers cannot tell apart from
            // the remote side returning false.
            return false;
        }
    }
}
